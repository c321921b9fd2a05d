package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's PredicateParmEnum, with the values the module uses; a value's key is its name.
 */
public class PredicateParmEnum extends AtomizedEnum {

	public static final PredicateParmEnum NO_PARM = new PredicateParmEnum("NO_PARM");
	public static final PredicateParmEnum OPTIONAL_PARM = new PredicateParmEnum("OPTIONAL_PARM");
	public static final PredicateParmEnum REQUIRED_PARM = new PredicateParmEnum("REQUIRED_PARM");

	protected PredicateParmEnum(String inKey) {
		super(inKey, "atom.PredicateParmEnum." + inKey + ".description", "atom.PredicateParmEnum." + inKey + ".code", "", "", "");
	}

	public static PredicateParmEnum getEnum(String inKey) {
		return (PredicateParmEnum) getEnum(PredicateParmEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
