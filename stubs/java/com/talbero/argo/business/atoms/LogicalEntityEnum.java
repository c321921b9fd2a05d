package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's LogicalEntityEnum, with the values the module uses; a value's key is its name.
 */
public class LogicalEntityEnum extends AtomizedEnum {

	public static final LogicalEntityEnum UNIT = new LogicalEntityEnum("UNIT");

	protected LogicalEntityEnum(String inKey) {
		super(inKey, "atom.LogicalEntityEnum." + inKey + ".description", "atom.LogicalEntityEnum." + inKey + ".code", "", "", "");
	}

	public static LogicalEntityEnum getEnum(String inKey) {
		return (LogicalEntityEnum) getEnum(LogicalEntityEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
