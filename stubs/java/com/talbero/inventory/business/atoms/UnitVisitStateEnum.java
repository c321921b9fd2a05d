package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's UnitVisitStateEnum, with the values the module uses; a value's key is its name.
 */
public class UnitVisitStateEnum extends AtomizedEnum {

	public static final UnitVisitStateEnum ADVISED = new UnitVisitStateEnum("ADVISED");
	public static final UnitVisitStateEnum ACTIVE = new UnitVisitStateEnum("ACTIVE");
	public static final UnitVisitStateEnum DEPARTED = new UnitVisitStateEnum("DEPARTED");

	protected UnitVisitStateEnum(String inKey) {
		super(inKey, "atom.UnitVisitStateEnum." + inKey + ".description", "atom.UnitVisitStateEnum." + inKey + ".code", "", "", "");
	}

	public static UnitVisitStateEnum getEnum(String inKey) {
		return (UnitVisitStateEnum) getEnum(UnitVisitStateEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
