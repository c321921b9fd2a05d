package com.talbero.framework.presentation.lovs.key;

/**
 * Stand-in for the host's list-of-values key factory: "name" or "name|filter".
 */
public class LovKeyFactory {

	private LovKeyFactory() {
	}

	public static LovKey valueOf(String inKey) {
		int bar = inKey.indexOf('|');
		return bar < 0 ? new LovKey(inKey, null) : new LovKey(inKey.substring(0, bar), inKey.substring(bar + 1));
	}
}
