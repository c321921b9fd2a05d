package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's VesselTypeEnum, with the values the module uses; a value's key is its name.
 */
public class VesselTypeEnum extends AtomizedEnum {

	public static final VesselTypeEnum CELL = new VesselTypeEnum("CELL");
	public static final VesselTypeEnum UNKNOWN = new VesselTypeEnum("UNKNOWN");

	protected VesselTypeEnum(String inKey) {
		super(inKey, "atom.VesselTypeEnum." + inKey + ".description", "atom.VesselTypeEnum." + inKey + ".code", "", "", "");
	}

	public static VesselTypeEnum getEnum(String inKey) {
		return (VesselTypeEnum) getEnum(VesselTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
