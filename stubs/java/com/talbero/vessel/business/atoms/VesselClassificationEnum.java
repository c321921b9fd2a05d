package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's VesselClassificationEnum, with the values the module uses; a value's key is its name.
 */
public class VesselClassificationEnum extends AtomizedEnum {

	public static final VesselClassificationEnum FEEDER = new VesselClassificationEnum("FEEDER");



	protected VesselClassificationEnum(String inKey) {
		super(inKey, "atom.VesselClassificationEnum." + inKey + ".description", "atom.VesselClassificationEnum." + inKey + ".code", "", "", "");
	}

	public static VesselClassificationEnum getEnum(String inKey) {
		return (VesselClassificationEnum) getEnum(VesselClassificationEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
