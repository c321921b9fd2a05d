package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's EquipClassEnum, with the values the module uses; a value's key is its name.
 */
public class EquipClassEnum extends AtomizedEnum {

	public static final EquipClassEnum CONTAINER = new EquipClassEnum("CONTAINER");

	protected EquipClassEnum(String inKey) {
		super(inKey, "atom.EquipClassEnum." + inKey + ".description", "atom.EquipClassEnum." + inKey + ".code", "", "", "");
	}

	public static EquipClassEnum getEnum(String inKey) {
		return (EquipClassEnum) getEnum(EquipClassEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
