package com.talbero.argo.business.model;

/**
 * Stand-in for the host's numeric CHE kind codes, as stored in a CHE's cheKind.
 */
public class CheKindConsts {

	public static final Long UNKNOWN = 0L;
	public static final Long CLERK = 1L;
	public static final Long STRAD = 2L;
	public static final Long RTG = 3L;
	public static final Long TRUCK = 4L;
	public static final Long CRANE = 5L;
	public static final Long FORK = 6L;
	public static final Long RMG = 7L;
	public static final Long MTT = 8L;
	public static final Long MTS = 9L;
	public static final Long TT = 10L;
	public static final Long REACHSTACKER = 11L;
	public static final Long AGV = 12L;
	public static final Long ASC = 13L;
	public static final Long WSV = 14L;

	private static final String[] CODES = {"UNKNOWN", "CLERK", "STRAD", "RTG", "TRUCK", "CRANE", "FORK", "RMG", "MTT", "MTS", "TT",
			"REACHSTACKER", "AGV", "ASC", "WSV"};

	public static String getCode(Long inKind) {
		return inKind == null || inKind < 0 || inKind >= CODES.length ? CODES[0] : CODES[inKind.intValue()];
	}
}
