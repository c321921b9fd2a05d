/*
 * Defines the fixed set of operator action values as static constants of an AtomizedEnum subclass.
 * Its static lookups each pass this class to the matching AtomizedEnum helper, so results come
 * from this type only. Each constant carries its key, a description and a code resource key, and
 * empty color and icon strings.
 */
package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheOperatorActionEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing operator action, retrieved from the corresponding enum key.
	 */
	public static CheOperatorActionEnum getEnum(String inName) {
		// The helper returns the base type, so the cast narrows it; the name to pass is a
		// constant's first constructor argument, such as "LGON".
		return (CheOperatorActionEnum)getEnum(CheOperatorActionEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing operator actions enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(CheOperatorActionEnum.class);
	}

	/**
	 *  Method that returns a list with all existing operator actions enumerated
	 */
	public static List getEnumList() {
		return getEnumList(CheOperatorActionEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing operator actions
	 */
	public static Collection getList() {
		// Calls the same helper with the same class as getEnumList, so it yields the same values,
		// typed only as a Collection.
		return getEnumList(CheOperatorActionEnum.class);
	}

	/**
	 *  Method for returning the operator action iterator.
	 */
	public static Iterator iterator() {
		return iterator(CheOperatorActionEnum.class);
	}


	/**
	 * Each key equals its field name and is the middle part of both resource keys; keep all three
	 * in step when adding or renaming a value.
	 */
	public static final CheOperatorActionEnum LGON   = new CheOperatorActionEnum("LGON",
			"atom.CheOperatorActionEnum.LGON.description", "atom.CheOperatorActionEnum.LGON.code", "","", "");
	public static final CheOperatorActionEnum LGOF    = new CheOperatorActionEnum("LGOF",
			"atom.CheOperatorActionEnum.LGOF.description", "atom.CheOperatorActionEnum.LGOF.code", "","", "");
	public static final CheOperatorActionEnum AVAL    = new CheOperatorActionEnum("AVAL",
			"atom.CheOperatorActionEnum.AVAL.description", "atom.CheOperatorActionEnum.AVAL.code", "","", "");
	public static final CheOperatorActionEnum UNAV    = new CheOperatorActionEnum("UNAV",
			"atom.CheOperatorActionEnum.UNAV.description", "atom.CheOperatorActionEnum.UNAV.code", "","", "");
	public static final CheOperatorActionEnum PEND    = new CheOperatorActionEnum("PEND",
			"atom.CheOperatorActionEnum.PEND.description", "atom.CheOperatorActionEnum.PEND.code", "","", "");
	public static final CheOperatorActionEnum BKON   = new CheOperatorActionEnum("BKON",
			"atom.CheOperatorActionEnum.BKON.description", "atom.CheOperatorActionEnum.BKON.code", "","", "");
	public static final CheOperatorActionEnum BKOF   = new CheOperatorActionEnum("BKOF",
			"atom.CheOperatorActionEnum.BKOF.description", "atom.CheOperatorActionEnum.BKOF.code", "","", "");


	/**
	 * Protected, so new values come only from constants declared here or in a subclass; all
	 * arguments go to AtomizedEnum unchanged.
	 */
	protected CheOperatorActionEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							 String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * Returns the persistence-side class name as a plain string, so renaming that class is not
	 * caught at compile time.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeCheOperatorActionEnum";
	}
}
