package com.talbero.framework.presentation.variforms.providers;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's VariformTypeEnum, with the values the module uses; a value's key is its name.
 */
public class VariformTypeEnum extends AtomizedEnum {

	public static final VariformTypeEnum GADGET = new VariformTypeEnum("GADGET");

	protected VariformTypeEnum(String inKey) {
		super(inKey, "atom.VariformTypeEnum." + inKey + ".description", "atom.VariformTypeEnum." + inKey + ".code", "", "", "");
	}

	public static VariformTypeEnum getEnum(String inKey) {
		return (VariformTypeEnum) getEnum(VariformTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
