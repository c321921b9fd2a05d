package com.talbero.argo.business.xps.util;

/**
 * Stand-in for the host's reader of a yard stack's status characters. The status string is read
 * by position: 0 = reefer status (' ' none), 1 = 'T' when temporarily blocked, 2 = 'M' when men are
 * working, 3 = the tier limit as a digit ('0' or absent: no limit). Missing positions read as unset.
 */
public class StackStatusUtils {

	private StackStatusUtils() {
	}

	private static char charAt(String inStatusChars, int inIndex) {
		return inStatusChars == null || inStatusChars.length() <= inIndex ? ' ' : inStatusChars.charAt(inIndex);
	}

	public static char getReeferStatus(String inStatusChars) {
		return charAt(inStatusChars, 0);
	}

	public static boolean isTempBlocked(String inStatusChars) {
		return charAt(inStatusChars, 1) == 'T';
	}

	public static boolean isMenWorking(String inStatusChars) {
		return charAt(inStatusChars, 2) == 'M';
	}

	public static int getTierLimitStatusAsNumeric(String inStatusChars) {
		char c = charAt(inStatusChars, 3);
		return Character.isDigit(c) ? c - '0' : 0;
	}
}
