package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CarrierVisitPhaseEnum, with the values the module uses; a value's key is its name.
 */
public class CarrierVisitPhaseEnum extends AtomizedEnum {

	public static final CarrierVisitPhaseEnum ARCHIVED = new CarrierVisitPhaseEnum("ARCHIVED");
	public static final CarrierVisitPhaseEnum ARRIVED = new CarrierVisitPhaseEnum("ARRIVED");
	public static final CarrierVisitPhaseEnum CLOSED = new CarrierVisitPhaseEnum("CLOSED");
	public static final CarrierVisitPhaseEnum COMPLETE = new CarrierVisitPhaseEnum("COMPLETE");
	public static final CarrierVisitPhaseEnum DEPARTED = new CarrierVisitPhaseEnum("DEPARTED");
	public static final CarrierVisitPhaseEnum INBOUND = new CarrierVisitPhaseEnum("INBOUND");
	public static final CarrierVisitPhaseEnum WORKING = new CarrierVisitPhaseEnum("WORKING");

	protected CarrierVisitPhaseEnum(String inKey) {
		super(inKey, "atom.CarrierVisitPhaseEnum." + inKey + ".description", "atom.CarrierVisitPhaseEnum." + inKey + ".code", "", "", "");
	}

	public static CarrierVisitPhaseEnum getEnum(String inKey) {
		return (CarrierVisitPhaseEnum) getEnum(CarrierVisitPhaseEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
