package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's WaMovePurposeEnum, with the values the module uses; a value's key is its name.
 */
public class WaMovePurposeEnum extends AtomizedEnum {



	protected WaMovePurposeEnum(String inKey) {
		super(inKey, "atom.WaMovePurposeEnum." + inKey + ".description", "atom.WaMovePurposeEnum." + inKey + ".code", "", "", "");
	}

	public static WaMovePurposeEnum getEnum(String inKey) {
		return (WaMovePurposeEnum) getEnum(WaMovePurposeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
