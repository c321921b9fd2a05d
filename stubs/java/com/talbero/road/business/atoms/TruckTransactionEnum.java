package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's TruckTransactionEnum, with the values the module uses; a value's key is its name.
 */
public class TruckTransactionEnum extends AtomizedEnum {

	public static final TruckTransactionEnum OneTransaction = new TruckTransactionEnum("OneTransaction");
	public static final TruckTransactionEnum Others = new TruckTransactionEnum("Others");
	public static final TruckTransactionEnum Total = new TruckTransactionEnum("Total");
	public static final TruckTransactionEnum TwoTransaction = new TruckTransactionEnum("TwoTransaction");

	protected TruckTransactionEnum(String inKey) {
		super(inKey, "atom.TruckTransactionEnum." + inKey + ".description", "atom.TruckTransactionEnum." + inKey + ".code", "", "", "");
	}

	public static TruckTransactionEnum getEnum(String inKey) {
		return (TruckTransactionEnum) getEnum(TruckTransactionEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
