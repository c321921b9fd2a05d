package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's TruckVisitStatusEnum, with the values the module uses; a value's key is its name.
 */
public class TruckVisitStatusEnum extends AtomizedEnum {

	public static final TruckVisitStatusEnum CANCEL = new TruckVisitStatusEnum("CANCEL");
	public static final TruckVisitStatusEnum CLOSED = new TruckVisitStatusEnum("CLOSED");
	public static final TruckVisitStatusEnum COMPLETE = new TruckVisitStatusEnum("COMPLETE");
	public static final TruckVisitStatusEnum OK = new TruckVisitStatusEnum("OK");
	public static final TruckVisitStatusEnum TROUBLE = new TruckVisitStatusEnum("TROUBLE");

	protected TruckVisitStatusEnum(String inKey) {
		super(inKey, "atom.TruckVisitStatusEnum." + inKey + ".description", "atom.TruckVisitStatusEnum." + inKey + ".code", "", "", "");
	}

	public static TruckVisitStatusEnum getEnum(String inKey) {
		return (TruckVisitStatusEnum) getEnum(TruckVisitStatusEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
