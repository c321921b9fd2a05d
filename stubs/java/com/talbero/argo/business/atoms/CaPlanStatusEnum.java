package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's CaPlanStatusEnum, with the values the module uses; a value's key is its name.
 */
public class CaPlanStatusEnum extends AtomizedEnum {

	public static final CaPlanStatusEnum CLERK_STARTED = new CaPlanStatusEnum("CLERK_STARTED");
	public static final CaPlanStatusEnum CLERK_STOPPED = new CaPlanStatusEnum("CLERK_STOPPED");

	protected CaPlanStatusEnum(String inKey) {
		super(inKey, "atom.CaPlanStatusEnum." + inKey + ".description", "atom.CaPlanStatusEnum." + inKey + ".code", "", "", "");
	}

	public static CaPlanStatusEnum getEnum(String inKey) {
		return (CaPlanStatusEnum) getEnum(CaPlanStatusEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
