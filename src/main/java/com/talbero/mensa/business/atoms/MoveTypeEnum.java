/*
 * Defines two move types, EGEAR and OTHER, as AtomizedEnum constants, each with its own key,
 * resource keys and background colour name, and empty foreground and icon values. The static
 * lookups delegate to inherited helpers keyed by this class.
 */
package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoveTypeEnum extends AtomizedEnum
{

	/**
	 * The fourth argument is the background colour, given as a named colour string; the fifth and
	 * sixth, the foreground colour and icon path, are left empty.
	 */
	public static final MoveTypeEnum EGEAR = new MoveTypeEnum("EGEAR",
			"atom.MoveTypeEnum.EGEAR.description",
			"atom.MoveTypeEnum.EGEAR.code",
			"darkgoldenrod", "", "");
	public static final MoveTypeEnum OTHER = new MoveTypeEnum("OTHER",
			"atom.MoveTypeEnum.OTHER.description",
			"atom.MoveTypeEnum.OTHER.code",
			"lightcoral", "", "");


	public static MoveTypeEnum getEnum(String inName) {
		return (MoveTypeEnum)getEnum(MoveTypeEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(MoveTypeEnum.class);
	}

	public static List getEnumList() {
		return getEnumList(MoveTypeEnum.class);
	}

	public static Collection getList() {
		return getEnumList(MoveTypeEnum.class);
	}

	public static Iterator iterator() {
		return iterator(MoveTypeEnum.class);
	}

	protected MoveTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	@Override
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeMoveTypeEnum";
	}
}
