package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's EsbConfigurationTypeEnum, with the values the module uses; a value's key is its name.
 */
public class EsbConfigurationTypeEnum extends AtomizedEnum {

	public static final EsbConfigurationTypeEnum EVENT_BUS = new EsbConfigurationTypeEnum("EVENT_BUS");

	protected EsbConfigurationTypeEnum(String inKey) {
		super(inKey, "atom.EsbConfigurationTypeEnum." + inKey + ".description", "atom.EsbConfigurationTypeEnum." + inKey + ".code", "", "", "");
	}

	public static EsbConfigurationTypeEnum getEnum(String inKey) {
		return (EsbConfigurationTypeEnum) getEnum(EsbConfigurationTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
