package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's DataSourceEnum, with the values the module uses; a value's key is its name.
 */
public class DataSourceEnum extends AtomizedEnum {

	public static final DataSourceEnum TESTING = new DataSourceEnum("TESTING");

	protected DataSourceEnum(String inKey) {
		super(inKey, "atom.DataSourceEnum." + inKey + ".description", "atom.DataSourceEnum." + inKey + ".code", "", "", "");
	}

	public static DataSourceEnum getEnum(String inKey) {
		return (DataSourceEnum) getEnum(DataSourceEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
