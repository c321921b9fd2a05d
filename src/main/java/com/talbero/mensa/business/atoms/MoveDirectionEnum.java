package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of three move directions. Keys match the field names, including their mixed case.
 */
public class MoveDirectionEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing move direction, retrieved from the corresponding enum key.
	 */
	public static MoveDirectionEnum getEnum(String inName) {
		// The shared lookup is keyed by this class, so its result is cast back to this type.
		return (MoveDirectionEnum)getEnum(MoveDirectionEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing move directions enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(MoveDirectionEnum.class);
	}

	/**
	 *  Method that returns a list with all existing move directions enumerated
	 */
	public static List getEnumList() {
		return getEnumList(MoveDirectionEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing move directions
	 */
	public static Collection getList() {
		return getEnumList(MoveDirectionEnum.class);
	}

	/**
	 *  Method for returning the move direction iterator.
	 */
	public static Iterator iterator() {
		return iterator(MoveDirectionEnum.class);
	}

	/**
	 * Each key is repeated in its description and code resource keys. Colors and icon path are
	 * empty.
	 */
	public static final MoveDirectionEnum FromTZ   = new MoveDirectionEnum("FromTZ",
			"atom.MoveDirectionEnum.FromTZ.description", "atom.MoveDirectionEnum.FromTZ.code", "","", "");
	public static final MoveDirectionEnum ToTZ    = new MoveDirectionEnum("ToTZ",
			"atom.MoveDirectionEnum.ToTZ.description", "atom.MoveDirectionEnum.ToTZ.code", "","", "");
	public static final MoveDirectionEnum IntraStack   = new MoveDirectionEnum("IntraStack",
			"atom.MoveDirectionEnum.IntraStack.description", "atom.MoveDirectionEnum.IntraStack.code", "","", "");

	protected MoveDirectionEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so the compiler does not check that it exists.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeMoveDirectionEnum";
	}
}
