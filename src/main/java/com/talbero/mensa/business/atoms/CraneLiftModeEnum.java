package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of four crane lift modes, all created when the class initializes.
 */
public class CraneLiftModeEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing crane lift mode, retrieved from the corresponding enum key.
	 */
	public static CraneLiftModeEnum getEnum(String inName) {
		return (CraneLiftModeEnum)getEnum(CraneLiftModeEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing crane lift modes enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(CraneLiftModeEnum.class);
	}

	/**
	 *  Method that returns a list with all existing crane lift modes enumerated
	 */
	public static List getEnumList() {
		return getEnumList(CraneLiftModeEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing crane lift modes
	 */
	public static Collection getList() {
		// Same call as getEnumList, declared with the wider Collection type.
		return getEnumList(CraneLiftModeEnum.class);
	}

	/**
	 *  Method for returning the crane lift mode iterator.
	 */
	public static Iterator iterator() {
		return iterator(CraneLiftModeEnum.class);
	}

	/**
	 * Each key matches its field name and is repeated in both resource keys. Colors and icon path
	 * are left empty.
	 */
	public static final CraneLiftModeEnum SINGLE    = new CraneLiftModeEnum("SINGLE",
			"atom.CraneLiftModeEnum.SINGLE.description", "atom.CraneLiftModeEnum.SINGLE.code", "","", "");
	public static final CraneLiftModeEnum TWIN     = new CraneLiftModeEnum("TWIN",
			"atom.CraneLiftModeEnum.TWIN.description", "atom.CraneLiftModeEnum.TWIN.code", "","", "");
	public static final CraneLiftModeEnum TANDEM     = new CraneLiftModeEnum("TANDEM",
			"atom.CraneLiftModeEnum.TANDEM.description", "atom.CraneLiftModeEnum.TANDEM.code", "","", "");
	public static final CraneLiftModeEnum QUAD     = new CraneLiftModeEnum("QUAD",
			"atom.CraneLiftModeEnum.QUAD.description", "atom.CraneLiftModeEnum.QUAD.code", "","", "");

	/**
	 * The constructor is protected, so new modes can come only from this class, its subclasses or
	 * this package.
	 */
	protected CraneLiftModeEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so the compiler does not check it.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeCraneLiftModeEnum";
	}
}
