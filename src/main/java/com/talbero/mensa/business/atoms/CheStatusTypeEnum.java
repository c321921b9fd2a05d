package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of two CHE status types, both created when the class initializes.
 */
public class CheStatusTypeEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing CHE status type, retrieved from the corresponding enum key.
	 */
	public static CheStatusTypeEnum getEnum(String inName) {
		return (CheStatusTypeEnum)getEnum(CheStatusTypeEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing CHE status types enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(CheStatusTypeEnum.class);
	}

	/**
	 *  Method that returns a list with all existing CHE status types enumerated
	 */
	public static List getEnumList() {
		return getEnumList(CheStatusTypeEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing CHE status types
	 */
	public static Collection getList() {
		// Same call as getEnumList; only the declared return type is wider.
		return getEnumList(CheStatusTypeEnum.class);
	}

	/**
	 *  Method for returning the CHE status type iterator.
	 */
	public static Iterator iterator() {
		return iterator(CheStatusTypeEnum.class);
	}

	/**
	 * Key strings equal the field names. Renaming a field leaves its key and resource keys
	 * unchanged.
	 */
	public static final CheStatusTypeEnum BREAKDOWN   = new CheStatusTypeEnum("BREAKDOWN",
			"atom.CheStatusTypeEnum.BREAKDOWN.description", "atom.CheStatusTypeEnum.BREAKDOWN.code", "","", "");
	public static final CheStatusTypeEnum IDLE    = new CheStatusTypeEnum("IDLE",
			"atom.CheStatusTypeEnum.IDLE.description", "atom.CheStatusTypeEnum.IDLE.code", "","", "");

	protected CheStatusTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so a rename of that class is not caught at compile time.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeCheStatusTypeEnum";
	}
}
