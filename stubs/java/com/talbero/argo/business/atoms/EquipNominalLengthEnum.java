package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's EquipNominalLengthEnum, with the values the module uses; a value's key is its name.
 */
public class EquipNominalLengthEnum extends AtomizedEnum {

	public static final EquipNominalLengthEnum NOM20 = new EquipNominalLengthEnum("NOM20");
	public static final EquipNominalLengthEnum NOM24 = new EquipNominalLengthEnum("NOM24");
	public static final EquipNominalLengthEnum NOM40 = new EquipNominalLengthEnum("NOM40");
	public static final EquipNominalLengthEnum NOM45 = new EquipNominalLengthEnum("NOM45");

	protected EquipNominalLengthEnum(String inKey) {
		super(inKey, "atom.EquipNominalLengthEnum." + inKey + ".description", "atom.EquipNominalLengthEnum." + inKey + ".code", "", "", "");
	}

	public static EquipNominalLengthEnum getEnum(String inKey) {
		return (EquipNominalLengthEnum) getEnum(EquipNominalLengthEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}

	/** The nominal length (the feet in the key, NOM20 = 20 ft) in the given unit. */
	public double getValueInUnits(com.talbero.framework.util.unit.LengthUnit inUnit) {
		return inUnit.fromMillimeters(Integer.parseInt(getKey().replaceAll("\\D", "")) * 304.8d);
	}
}
