package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's TranStatusEnum, with the values the module uses; a value's key is its name.
 */
public class TranStatusEnum extends AtomizedEnum {

	public static final TranStatusEnum CANCEL = new TranStatusEnum("CANCEL");
	public static final TranStatusEnum CLOSED = new TranStatusEnum("CLOSED");
	public static final TranStatusEnum COMPLETE = new TranStatusEnum("COMPLETE");
	public static final TranStatusEnum OK = new TranStatusEnum("OK");
	public static final TranStatusEnum TROUBLE = new TranStatusEnum("TROUBLE");

	protected TranStatusEnum(String inKey) {
		super(inKey, "atom.TranStatusEnum." + inKey + ".description", "atom.TranStatusEnum." + inKey + ".code", "", "", "");
	}

	public static TranStatusEnum getEnum(String inKey) {
		return (TranStatusEnum) getEnum(TranStatusEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
