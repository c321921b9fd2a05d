package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's TruckTranStatusEnum, with the values the module uses; a value's key is its name.
 */
public class TruckTranStatusEnum extends AtomizedEnum {

	public static final TruckTranStatusEnum ApproachThreshold = new TruckTranStatusEnum("ApproachThreshold");
	public static final TruckTranStatusEnum ExceedThreshold = new TruckTranStatusEnum("ExceedThreshold");
	public static final TruckTranStatusEnum UnderThreshold = new TruckTranStatusEnum("UnderThreshold");

	protected TruckTranStatusEnum(String inKey) {
		super(inKey, "atom.TruckTranStatusEnum." + inKey + ".description", "atom.TruckTranStatusEnum." + inKey + ".code", "", "", "");
	}

	public static TruckTranStatusEnum getEnum(String inKey) {
		return (TruckTranStatusEnum) getEnum(TruckTranStatusEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
