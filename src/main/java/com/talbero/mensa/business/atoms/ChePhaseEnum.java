package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of CHE phases: six constants, created when the class initializes.
 */
public class ChePhaseEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing CHE phase, retrieved from the corresponding enum key.
	 */
	public static ChePhaseEnum getEnum(String inName) {
		return (ChePhaseEnum)getEnum(ChePhaseEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing CHE phases enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(ChePhaseEnum.class);
	}

	/**
	 *  Method that returns a list with all existing CHE phases enumerated
	 */
	public static List getEnumList() {
		return getEnumList(ChePhaseEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing CHE phases
	 */
	public static Collection getList() {
		// This calls getEnumList, so it returns the same result, declared as a Collection.
		return getEnumList(ChePhaseEnum.class);
	}

	/**
	 *  Method for returning the CHE phase iterator.
	 */
	public static Iterator iterator() {
		return iterator(ChePhaseEnum.class);
	}

	public static final ChePhaseEnum FETCH   = new ChePhaseEnum("FETCH",
			"atom.ChePhaseEnum.FETCH.description", "atom.ChePhaseEnum.FETCH.code", "","", "");
	public static final ChePhaseEnum CARRY   = new ChePhaseEnum("CARRY",
			"atom.ChePhaseEnum.CARRY.description", "atom.ChePhaseEnum.CARRY.code", "","", "");
	public static final ChePhaseEnum PUT     = new ChePhaseEnum("PUT",
			"atom.ChePhaseEnum.PUT.description", "atom.ChePhaseEnum.PUT.code", "","", "");

	/**
	 * Combined phases are values of their own, not built from FETCH, CARRY and PUT. An equality
	 * test against CARRY does not match FETCH_CARRY or CARRY_PUT.
	 */
	public static final ChePhaseEnum FETCH_CARRY   = new ChePhaseEnum("FETCH_CARRY",
			"atom.ChePhaseEnum.FETCH_CARRY.description", "atom.ChePhaseEnum.FETCH_CARRY.code", "","", "");
	public static final ChePhaseEnum CARRY_PUT = new ChePhaseEnum("CARRY_PUT",
			"atom.ChePhaseEnum.CARRY_PUT.description", "atom.ChePhaseEnum.CARRY_PUT.code", "","", "");

	public static final ChePhaseEnum FETCH_CARRY_PUT = new ChePhaseEnum("FETCH_CARRY_PUT",
			"atom.ChePhaseEnum.FETCH_CARRY_PUT.description", "atom.ChePhaseEnum.FETCH_CARRY_PUT.code", "","", "");

	protected ChePhaseEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
									String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so the compiler does not check that it exists.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeChePhaseEnum";
	}
}
