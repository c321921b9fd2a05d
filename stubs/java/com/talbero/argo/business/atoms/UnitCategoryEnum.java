package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's UnitCategoryEnum, with the values the module uses; a value's key is its name.
 */
public class UnitCategoryEnum extends AtomizedEnum {

	public static final UnitCategoryEnum DOMESTIC = new UnitCategoryEnum("DOMESTIC");
	public static final UnitCategoryEnum EXPORT = new UnitCategoryEnum("EXPORT");
	public static final UnitCategoryEnum IMPORT = new UnitCategoryEnum("IMPORT");
	public static final UnitCategoryEnum STORAGE = new UnitCategoryEnum("STORAGE");
	public static final UnitCategoryEnum THROUGH = new UnitCategoryEnum("THROUGH");
	public static final UnitCategoryEnum TRANSSHIP = new UnitCategoryEnum("TRANSSHIP");

	protected UnitCategoryEnum(String inKey) {
		super(inKey, "atom.UnitCategoryEnum." + inKey + ".description", "atom.UnitCategoryEnum." + inKey + ".code", "", "", "");
	}

	public static UnitCategoryEnum getEnum(String inKey) {
		return (UnitCategoryEnum) getEnum(UnitCategoryEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
