package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's WqTypeEnum, with the values the module uses; a value's key is its name.
 */
public class WqTypeEnum extends AtomizedEnum {

	public static final WqTypeEnum DISCH = new WqTypeEnum("DISCH");
	public static final WqTypeEnum LOAD = new WqTypeEnum("LOAD");
	public static final WqTypeEnum YARD = new WqTypeEnum("YARD");

	protected WqTypeEnum(String inKey) {
		super(inKey, "atom.WqTypeEnum." + inKey + ".description", "atom.WqTypeEnum." + inKey + ".code", "", "", "");
	}

	public static WqTypeEnum getEnum(String inKey) {
		return (WqTypeEnum) getEnum(WqTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
