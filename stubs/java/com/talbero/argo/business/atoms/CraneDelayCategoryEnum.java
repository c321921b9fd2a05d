package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CraneDelayCategoryEnum, with the values the module uses; a value's key is its name.
 */
public class CraneDelayCategoryEnum extends AtomizedEnum {

	public static final CraneDelayCategoryEnum FORCE_MAJEURE = new CraneDelayCategoryEnum("FORCE_MAJEURE");
	public static final CraneDelayCategoryEnum NON_TERMINAL = new CraneDelayCategoryEnum("NON_TERMINAL");
	public static final CraneDelayCategoryEnum TERMINAL = new CraneDelayCategoryEnum("TERMINAL");

	protected CraneDelayCategoryEnum(String inKey) {
		super(inKey, "atom.CraneDelayCategoryEnum." + inKey + ".description", "atom.CraneDelayCategoryEnum." + inKey + ".code", "", "", "");
	}

	public static CraneDelayCategoryEnum getEnum(String inKey) {
		return (CraneDelayCategoryEnum) getEnum(CraneDelayCategoryEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
