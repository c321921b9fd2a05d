package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CheOperatingModeEnum, with the values the module uses; a value's key is its name.
 */
public class CheOperatingModeEnum extends AtomizedEnum {

	public static final CheOperatingModeEnum CRANE = new CheOperatingModeEnum("CRANE");

	protected CheOperatingModeEnum(String inKey) {
		super(inKey, "atom.CheOperatingModeEnum." + inKey + ".description", "atom.CheOperatingModeEnum." + inKey + ".code", "", "", "");
	}

	public static CheOperatingModeEnum getEnum(String inKey) {
		return (CheOperatingModeEnum) getEnum(CheOperatingModeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
