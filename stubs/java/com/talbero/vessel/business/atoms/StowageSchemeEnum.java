package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's StowageSchemeEnum, with the values the module uses; a value's key is its name.
 */
public class StowageSchemeEnum extends AtomizedEnum {

	public static final StowageSchemeEnum UNKNOWN = new StowageSchemeEnum("UNKNOWN");

	protected StowageSchemeEnum(String inKey) {
		super(inKey, "atom.StowageSchemeEnum." + inKey + ".description", "atom.StowageSchemeEnum." + inKey + ".code", "", "", "");
	}

	public static StowageSchemeEnum getEnum(String inKey) {
		return (StowageSchemeEnum) getEnum(StowageSchemeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
