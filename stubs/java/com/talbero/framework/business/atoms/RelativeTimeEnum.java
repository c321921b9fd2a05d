package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's RelativeTimeEnum, with the values the module uses; a value's key is its name.
 */
public class RelativeTimeEnum extends AtomizedEnum {

	public static final RelativeTimeEnum LAST_SEVEN_DAYS = new RelativeTimeEnum("LAST_SEVEN_DAYS");

	protected RelativeTimeEnum(String inKey) {
		super(inKey, "atom.RelativeTimeEnum." + inKey + ".description", "atom.RelativeTimeEnum." + inKey + ".code", "", "", "");
	}

	public static RelativeTimeEnum getEnum(String inKey) {
		return (RelativeTimeEnum) getEnum(RelativeTimeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
