package com.talbero.argo.business.model;

/**
 * Stand-in for the host's numeric CHE kind codes, as stored in a CHE's cheKind. Numbered as the module writes and
 * compares them: a straddle is 1 (MensaBaseLovFactory), a quay crane 4 and an ASC 13 (the QC and ASC trips of
 * CheMetricsManager), an RTG 2 and a truck 3 (the fixed and moving CHE kinds of the CHE statistics suite).
 */
public class CheKindConsts {

	public static final Long UNKNOWN = 0L;
	public static final Long STRAD = 1L;
	public static final Long RTG = 2L;
	public static final Long TRUCK = 3L;
	public static final Long CRANE = 4L;
	public static final Long CLERK = 5L;
	public static final Long FORK = 6L;
	public static final Long RMG = 7L;
	public static final Long MTT = 8L;
	public static final Long MTS = 9L;
	public static final Long TT = 10L;
	public static final Long REACHSTACKER = 11L;
	public static final Long AGV = 12L;
	public static final Long ASC = 13L;
	public static final Long WSV = 14L;

	private static final String[] CODES = {"UNKNOWN", "STRAD", "RTG", "TRUCK", "CRANE", "CLERK", "FORK", "RMG", "MTT", "MTS", "TT",
			"REACHSTACKER", "AGV", "ASC", "WSV"};

	public static String getCode(Long inKind) {
		return inKind == null || inKind < 0 || inKind >= CODES.length ? CODES[0] : CODES[inKind.intValue()];
	}
}
