package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's LifeCycleStateEnum, with the values the module uses; a value's key is its name.
 */
public class LifeCycleStateEnum extends AtomizedEnum {

	public static final LifeCycleStateEnum ACTIVE = new LifeCycleStateEnum("ACTIVE");

	protected LifeCycleStateEnum(String inKey) {
		super(inKey, "atom.LifeCycleStateEnum." + inKey + ".description", "atom.LifeCycleStateEnum." + inKey + ".code", "", "", "");
	}

	public static LifeCycleStateEnum getEnum(String inKey) {
		return (LifeCycleStateEnum) getEnum(LifeCycleStateEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
