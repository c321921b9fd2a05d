package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's LocTypeEnum, with the values the module uses; a value's key is its name.
 */
public class LocTypeEnum extends AtomizedEnum {

	public static final LocTypeEnum COMMUNITY = new LocTypeEnum("COMMUNITY");
	public static final LocTypeEnum TRAIN = new LocTypeEnum("TRAIN");
	public static final LocTypeEnum TRUCK = new LocTypeEnum("TRUCK");
	public static final LocTypeEnum UNKNOWN = new LocTypeEnum("UNKNOWN");
	public static final LocTypeEnum VESSEL = new LocTypeEnum("VESSEL");
	public static final LocTypeEnum YARD = new LocTypeEnum("YARD");

	protected LocTypeEnum(String inKey) {
		super(inKey, "atom.LocTypeEnum." + inKey + ".description", "atom.LocTypeEnum." + inKey + ".code", "", "", "");
	}

	public static LocTypeEnum getEnum(String inKey) {
		return (LocTypeEnum) getEnum(LocTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
