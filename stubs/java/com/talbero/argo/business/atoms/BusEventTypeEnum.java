package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's BusEventTypeEnum, with the values the module uses; a value's key is its name.
 */
public class BusEventTypeEnum extends AtomizedEnum {

	public static final BusEventTypeEnum DB_ENTITY_CREATED = new BusEventTypeEnum("DB_ENTITY_CREATED");
	public static final BusEventTypeEnum DB_ENTITY_DELETED = new BusEventTypeEnum("DB_ENTITY_DELETED");
	public static final BusEventTypeEnum DB_ENTITY_UPDATED = new BusEventTypeEnum("DB_ENTITY_UPDATED");
	public static final BusEventTypeEnum DB_EVENT_GROUP_CLOSED = new BusEventTypeEnum("DB_EVENT_GROUP_CLOSED");

	protected BusEventTypeEnum(String inKey) {
		super(inKey, "atom.BusEventTypeEnum." + inKey + ".description", "atom.BusEventTypeEnum." + inKey + ".code", "", "", "");
	}

	public static BusEventTypeEnum getEnum(String inKey) {
		return (BusEventTypeEnum) getEnum(BusEventTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
