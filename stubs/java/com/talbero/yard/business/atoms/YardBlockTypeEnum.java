package com.talbero.yard.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's YardBlockTypeEnum, with the values the module uses; a value's key is its name.
 */
public class YardBlockTypeEnum extends AtomizedEnum {

	public static final YardBlockTypeEnum ASC = new YardBlockTypeEnum("ASC");
	public static final YardBlockTypeEnum BUFFER_PARALLEL = new YardBlockTypeEnum("BUFFER_PARALLEL");
	public static final YardBlockTypeEnum BUILDING = new YardBlockTypeEnum("BUILDING");
	public static final YardBlockTypeEnum CHASSIS = new YardBlockTypeEnum("CHASSIS");
	public static final YardBlockTypeEnum HEAP = new YardBlockTypeEnum("HEAP");
	public static final YardBlockTypeEnum LOGICAL = new YardBlockTypeEnum("LOGICAL");
	public static final YardBlockTypeEnum TRANSFER_ZONE_STRADDLE = new YardBlockTypeEnum("TRANSFER_ZONE_STRADDLE");
	public static final YardBlockTypeEnum TRANSFER_ZONE_WHEELED = new YardBlockTypeEnum("TRANSFER_ZONE_WHEELED");
	public static final YardBlockTypeEnum WHEELED_HEAP = new YardBlockTypeEnum("WHEELED_HEAP");

	protected YardBlockTypeEnum(String inKey) {
		super(inKey, "atom.YardBlockTypeEnum." + inKey + ".description", "atom.YardBlockTypeEnum." + inKey + ".code", "", "", "");
	}

	public static YardBlockTypeEnum getEnum(String inKey) {
		return (YardBlockTypeEnum) getEnum(YardBlockTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
