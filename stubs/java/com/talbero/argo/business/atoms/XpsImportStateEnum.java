package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's XpsImportStateEnum, with the values the module uses; a value's key is its name.
 */
public class XpsImportStateEnum extends AtomizedEnum {

	public static final XpsImportStateEnum READY = new XpsImportStateEnum("READY");

	protected XpsImportStateEnum(String inKey) {
		super(inKey, "atom.XpsImportStateEnum." + inKey + ".description", "atom.XpsImportStateEnum." + inKey + ".code", "", "", "");
	}

	public static XpsImportStateEnum getEnum(String inKey) {
		return (XpsImportStateEnum) getEnum(XpsImportStateEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
