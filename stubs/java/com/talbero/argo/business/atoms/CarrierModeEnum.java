package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CarrierModeEnum, with the values the module uses; a value's key is its name.
 */
public class CarrierModeEnum extends AtomizedEnum {

	public static final CarrierModeEnum VESSEL = new CarrierModeEnum("VESSEL");

	protected CarrierModeEnum(String inKey) {
		super(inKey, "atom.CarrierModeEnum." + inKey + ".description", "atom.CarrierModeEnum." + inKey + ".code", "", "", "");
	}

	public static CarrierModeEnum getEnum(String inKey) {
		return (CarrierModeEnum) getEnum(CarrierModeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
