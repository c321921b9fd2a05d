package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's PowDispatchModeEnum, with the values the module uses; a value's key is its name.
 */
public class PowDispatchModeEnum extends AtomizedEnum {

	public static final PowDispatchModeEnum A4 = new PowDispatchModeEnum("A4");

	protected PowDispatchModeEnum(String inKey) {
		super(inKey, "atom.PowDispatchModeEnum." + inKey + ".description", "atom.PowDispatchModeEnum." + inKey + ".code", "", "", "");
	}

	public static PowDispatchModeEnum getEnum(String inKey) {
		return (PowDispatchModeEnum) getEnum(PowDispatchModeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
