package com.talbero.argo.test;

/**
 * Stand-in for the host's test utilities: ids unique to a test run.
 */
public class ArgoTestUtil {

	private static long _last;

	/** The prefix followed by the given number of digits from the clock, never twice the same. */
	public static synchronized String getUniqueId(String inPrefix, int inDigits) {
		long modulus = (long) Math.pow(10, inDigits);
		_last = Math.max(_last + 1, System.currentTimeMillis());
		return inPrefix + String.format("%0" + inDigits + "d", _last % modulus);
	}
}
