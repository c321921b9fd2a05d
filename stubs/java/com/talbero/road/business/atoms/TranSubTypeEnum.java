package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's TranSubTypeEnum, with the values the module uses; a value's key is its name.
 */
public class TranSubTypeEnum extends AtomizedEnum {

	public static final TranSubTypeEnum UK = new TranSubTypeEnum("UK");

	protected TranSubTypeEnum(String inKey) {
		super(inKey, "atom.TranSubTypeEnum." + inKey + ".description", "atom.TranSubTypeEnum." + inKey + ".code", "", "", "");
	}

	public static TranSubTypeEnum getEnum(String inKey) {
		return (TranSubTypeEnum) getEnum(TranSubTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
