package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of two session period types. The protected constructor limits new values to this
 * class, its subclasses and this package.
 */
public class CheSessionPeriodTypeEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing session period type, retrieved from the corresponding enum key.
	 */
	public static CheSessionPeriodTypeEnum getEnum(String inName) {
		// Calling any static method first runs the class initializer, so the constants declared
		// below are already created.
		return (CheSessionPeriodTypeEnum)getEnum(CheSessionPeriodTypeEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing session period types enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(CheSessionPeriodTypeEnum.class);
	}

	/**
	 *  Method that returns a list with all existing session period types enumerated
	 */
	public static List getEnumList() {
		return getEnumList(CheSessionPeriodTypeEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing session period types
	 */
	public static Collection getList() {
		return getEnumList(CheSessionPeriodTypeEnum.class);
	}

	/**
	 *  Method for returning the session period type iterator.
	 */
	public static Iterator iterator() {
		return iterator(CheSessionPeriodTypeEnum.class);
	}

	/**
	 * Each value repeats its key in the description and code resource keys and leaves colors and
	 * icon path empty.
	 */
	public static final CheSessionPeriodTypeEnum AVAILABILITY   = new CheSessionPeriodTypeEnum("AVAILABILITY",
			"atom.CheSessionPeriodTypeEnum.AVAILABILITY.description", "atom.CheSessionPeriodTypeEnum.AVAILABILITY.code", "","", "");
	public static final CheSessionPeriodTypeEnum BREAK    = new CheSessionPeriodTypeEnum("BREAK",
			"atom.CheSessionPeriodTypeEnum.BREAK.description", "atom.CheSessionPeriodTypeEnum.BREAK.code", "","", "");

	protected CheSessionPeriodTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, which the compiler does not check.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeCheSessionPeriodTypeEnum";
	}
}
