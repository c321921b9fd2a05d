package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's ScopeEnum, with the values the module uses; a value's key is its name.
 */
public class ScopeEnum extends AtomizedEnum {

	public static final ScopeEnum OPERATOR = new ScopeEnum("OPERATOR");
	public static final ScopeEnum YARD = new ScopeEnum("YARD");
	public static final ScopeEnum GLOBAL = new ScopeEnum("GLOBAL");

	protected ScopeEnum(String inKey) {
		super(inKey, "atom.ScopeEnum." + inKey + ".description", "atom.ScopeEnum." + inKey + ".code", "", "", "");
	}

	public static ScopeEnum getEnum(String inKey) {
		return (ScopeEnum) getEnum(ScopeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
