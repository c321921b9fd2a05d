package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of three crane activity statuses. NONE is a value of its own, distinct from null.
 */
public class CraneActivityStatusEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing crane activity status, retrieved from the corresponding enum key.
	 */
	public static CraneActivityStatusEnum getEnum(String inName) {
		// The shared lookup is keyed by this class, so its result is cast back to this type.
		return (CraneActivityStatusEnum)getEnum(CraneActivityStatusEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing crane activity statuses enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(CraneActivityStatusEnum.class);
	}

	/**
	 *  Method that returns a list with all existing crane activity statuses enumerated
	 */
	public static List getEnumList() {
		return getEnumList(CraneActivityStatusEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing crane activity statuses
	 */
	public static Collection getList() {
		return getEnumList(CraneActivityStatusEnum.class);
	}

	/**
	 *  Method for returning the crane activity status iterator.
	 */
	public static Iterator iterator() {
		return iterator(CraneActivityStatusEnum.class);
	}

	/**
	 * Each value passes its key, description and code resource keys, then empty background color,
	 * foreground color and icon path.
	 */
	public static final CraneActivityStatusEnum NONE   = new CraneActivityStatusEnum("NONE",
			"atom.CraneActivityStatusEnum.NONE.description", "atom.CraneActivityStatusEnum.NONE.code", "","", "");
	public static final CraneActivityStatusEnum STARTED    = new CraneActivityStatusEnum("STARTED",
			"atom.CraneActivityStatusEnum.STARTED.description", "atom.CraneActivityStatusEnum.STARTED.code", "","", "");
	public static final CraneActivityStatusEnum STOPPED   = new CraneActivityStatusEnum("STOPPED",
			"atom.CraneActivityStatusEnum.STOPPED.description", "atom.CraneActivityStatusEnum.STOPPED.code", "","", "");

	protected CraneActivityStatusEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so renaming that class is not caught at compile time.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeCraneActivityStatusEnum";
	}
}
