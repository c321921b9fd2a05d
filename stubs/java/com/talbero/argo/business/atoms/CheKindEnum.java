package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CheKindEnum: a value for every CHE kind code (CheKindConsts), a quay crane's being QC; a
 * value's key is its name.
 */
public class CheKindEnum extends AtomizedEnum {

	public static final CheKindEnum AGV = new CheKindEnum("AGV");
	public static final CheKindEnum ASC = new CheKindEnum("ASC");
	public static final CheKindEnum QC = new CheKindEnum("QC");
	public static final CheKindEnum RMG = new CheKindEnum("RMG");
	public static final CheKindEnum UNKNOWN = new CheKindEnum("UNKNOWN");
	public static final CheKindEnum STRAD = new CheKindEnum("STRAD");
	public static final CheKindEnum RTG = new CheKindEnum("RTG");
	public static final CheKindEnum TRUCK = new CheKindEnum("TRUCK");
	public static final CheKindEnum CLERK = new CheKindEnum("CLERK");
	public static final CheKindEnum FORK = new CheKindEnum("FORK");
	public static final CheKindEnum MTT = new CheKindEnum("MTT");
	public static final CheKindEnum MTS = new CheKindEnum("MTS");
	public static final CheKindEnum TT = new CheKindEnum("TT");
	public static final CheKindEnum REACHSTACKER = new CheKindEnum("REACHSTACKER");
	public static final CheKindEnum WSV = new CheKindEnum("WSV");

	protected CheKindEnum(String inKey) {
		super(inKey, "atom.CheKindEnum." + inKey + ".description", "atom.CheKindEnum." + inKey + ".code", "", "", "");
	}

	public static CheKindEnum getEnum(String inKey) {
		return (CheKindEnum) getEnum(CheKindEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
