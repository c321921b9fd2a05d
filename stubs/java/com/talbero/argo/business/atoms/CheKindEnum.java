package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CheKindEnum, with the values the module uses; a value's key is its name.
 */
public class CheKindEnum extends AtomizedEnum {

	public static final CheKindEnum AGV = new CheKindEnum("AGV");
	public static final CheKindEnum ASC = new CheKindEnum("ASC");
	public static final CheKindEnum QC = new CheKindEnum("QC");
	public static final CheKindEnum RMG = new CheKindEnum("RMG");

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
