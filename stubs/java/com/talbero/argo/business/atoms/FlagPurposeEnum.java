package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's FlagPurposeEnum, with the values the module uses; a value's key is its name.
 */
public class FlagPurposeEnum extends AtomizedEnum {

	public static final FlagPurposeEnum PERMISSION = new FlagPurposeEnum("PERMISSION");

	protected FlagPurposeEnum(String inKey) {
		super(inKey, "atom.FlagPurposeEnum." + inKey + ".description", "atom.FlagPurposeEnum." + inKey + ".code", "", "", "");
	}

	public static FlagPurposeEnum getEnum(String inKey) {
		return (FlagPurposeEnum) getEnum(FlagPurposeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
