package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Stand-in for the host's PredicateVerbEnum, with the values the module uses; a value's key is its name.
 */
public class PredicateVerbEnum extends AtomizedEnum {

	public static final PredicateVerbEnum AFTER = new PredicateVerbEnum("AFTER");
	public static final PredicateVerbEnum AND = new PredicateVerbEnum("AND");
	public static final PredicateVerbEnum BEFORE = new PredicateVerbEnum("BEFORE");
	public static final PredicateVerbEnum EQ = new PredicateVerbEnum("EQ");
	public static final PredicateVerbEnum GT = new PredicateVerbEnum("GT");
	public static final PredicateVerbEnum IN = new PredicateVerbEnum("IN");
	public static final PredicateVerbEnum LT = new PredicateVerbEnum("LT");
	public static final PredicateVerbEnum NE = new PredicateVerbEnum("NE");
	public static final PredicateVerbEnum OR = new PredicateVerbEnum("OR");
	public static final PredicateVerbEnum TIME_IS = new PredicateVerbEnum("TIME_IS");

	protected PredicateVerbEnum(String inKey) {
		super(inKey, "atom.PredicateVerbEnum." + inKey + ".description", "atom.PredicateVerbEnum." + inKey + ".code", "", "", "");
	}

	public static PredicateVerbEnum getEnum(String inKey) {
		return (PredicateVerbEnum) getEnum(PredicateVerbEnum.class, inKey);
	}

	public String getMappingClassName() {
		return "com.talbero.framework.persistence.AtomizedEnumUserType";
	}
}
