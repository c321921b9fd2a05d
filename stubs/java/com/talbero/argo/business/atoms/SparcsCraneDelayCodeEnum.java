package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's SparcsCraneDelayCodeEnum, with the values the module uses; a value's key is its name.
 */
public class SparcsCraneDelayCodeEnum extends AtomizedEnum {

	public static final SparcsCraneDelayCodeEnum US = new SparcsCraneDelayCodeEnum("US");

	protected SparcsCraneDelayCodeEnum(String inKey) {
		super(inKey, "atom.SparcsCraneDelayCodeEnum." + inKey + ".description", "atom.SparcsCraneDelayCodeEnum." + inKey + ".code", "", "", "");
	}

	public static SparcsCraneDelayCodeEnum getEnum(String inKey) {
		return (SparcsCraneDelayCodeEnum) getEnum(SparcsCraneDelayCodeEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
