package com.talbero.framework.dashboard.portal;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's GadgetSourceTypeEnum, with the values the module uses; a value's key is its name.
 */
public class GadgetSourceTypeEnum extends AtomizedEnum {

	public static final GadgetSourceTypeEnum VARIFORM = new GadgetSourceTypeEnum("VARIFORM");

	protected GadgetSourceTypeEnum(String inKey) {
		super(inKey, "atom.GadgetSourceTypeEnum." + inKey + ".description", "atom.GadgetSourceTypeEnum." + inKey + ".code", "", "", "");
	}

	public static GadgetSourceTypeEnum getEnum(String inKey) {
		return (GadgetSourceTypeEnum) getEnum(GadgetSourceTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
