package com.talbero.framework.presentation.command;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's DestinationEnum, with the values the module uses; a value's key is its name.
 */
public class DestinationEnum extends AtomizedEnum {

	public static final DestinationEnum DIALOG = new DestinationEnum("DIALOG");

	protected DestinationEnum(String inKey) {
		super(inKey, "atom.DestinationEnum." + inKey + ".description", "atom.DestinationEnum." + inKey + ".code", "", "", "");
	}

	public static DestinationEnum getEnum(String inKey) {
		return (DestinationEnum) getEnum(DestinationEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
