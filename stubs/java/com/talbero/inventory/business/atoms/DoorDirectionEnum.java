package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's DoorDirectionEnum, with the values the module uses; a value's key is its name.
 */
public class DoorDirectionEnum extends AtomizedEnum {

	public static final DoorDirectionEnum NORTH = new DoorDirectionEnum("NORTH");

	protected DoorDirectionEnum(String inKey) {
		super(inKey, "atom.DoorDirectionEnum." + inKey + ".description", "atom.DoorDirectionEnum." + inKey + ".code", "", "", "");
	}

	public static DoorDirectionEnum getEnum(String inKey) {
		return (DoorDirectionEnum) getEnum(DoorDirectionEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
