package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's FreightKindEnum, with the values the module uses; a value's key is its name.
 */
public class FreightKindEnum extends AtomizedEnum {

	public static final FreightKindEnum BBK = new FreightKindEnum("BBK");
	public static final FreightKindEnum FCL = new FreightKindEnum("FCL");
	public static final FreightKindEnum MTY = new FreightKindEnum("MTY");

	protected FreightKindEnum(String inKey) {
		super(inKey, "atom.FreightKindEnum." + inKey + ".description", "atom.FreightKindEnum." + inKey + ".code", "", "", "");
	}

	public static FreightKindEnum getEnum(String inKey) {
		return (FreightKindEnum) getEnum(FreightKindEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
