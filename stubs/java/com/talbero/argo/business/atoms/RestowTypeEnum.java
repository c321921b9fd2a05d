package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's RestowTypeEnum, with the values the module uses; a value's key is its name.
 */
public class RestowTypeEnum extends AtomizedEnum {

	public static final RestowTypeEnum NONE = new RestowTypeEnum("NONE");
	public static final RestowTypeEnum RESTOW = new RestowTypeEnum("RESTOW");
	public static final RestowTypeEnum SHIFT = new RestowTypeEnum("SHIFT");

	protected RestowTypeEnum(String inKey) {
		super(inKey, "atom.RestowTypeEnum." + inKey + ".description", "atom.RestowTypeEnum." + inKey + ".code", "", "", "");
	}

	public static RestowTypeEnum getEnum(String inKey) {
		return (RestowTypeEnum) getEnum(RestowTypeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
