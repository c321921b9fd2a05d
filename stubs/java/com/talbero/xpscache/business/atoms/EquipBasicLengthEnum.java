package com.talbero.xpscache.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's EquipBasicLengthEnum, with the values the module uses; a value's key is its name.
 */
public class EquipBasicLengthEnum extends AtomizedEnum {

	public static final EquipBasicLengthEnum BASIC20 = new EquipBasicLengthEnum("BASIC20");
	public static final EquipBasicLengthEnum BASIC40 = new EquipBasicLengthEnum("BASIC40");

	protected EquipBasicLengthEnum(String inKey) {
		super(inKey, "atom.EquipBasicLengthEnum." + inKey + ".description", "atom.EquipBasicLengthEnum." + inKey + ".code", "", "", "");
	}

	public static EquipBasicLengthEnum getEnum(String inKey) {
		return (EquipBasicLengthEnum) getEnum(EquipBasicLengthEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
