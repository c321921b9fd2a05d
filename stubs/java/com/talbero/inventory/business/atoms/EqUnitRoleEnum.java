package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's EqUnitRoleEnum, with the values the module uses; a value's key is its name.
 */
public class EqUnitRoleEnum extends AtomizedEnum {

	public static final EqUnitRoleEnum PRIMARY = new EqUnitRoleEnum("PRIMARY");

	protected EqUnitRoleEnum(String inKey) {
		super(inKey, "atom.EqUnitRoleEnum." + inKey + ".description", "atom.EqUnitRoleEnum." + inKey + ".code", "", "", "");
	}

	public static EqUnitRoleEnum getEnum(String inKey) {
		return (EqUnitRoleEnum) getEnum(EqUnitRoleEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
