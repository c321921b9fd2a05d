/*
 * Defines a fixed set of move purposes as typed constants on AtomizedEnum, each built from a key,
 * resource keys for its description and code, and empty colour and icon values. The static lookups
 * pass this class to the inherited class-keyed helpers, so callers only get members of this set.
 * getMappingClassName names the persistence-side class that maps these values.
 */
package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MovePurposeEnum extends AtomizedEnum
{

	/**
	 * Each constant's resource keys follow the pattern atom.MovePurposeEnum.<KEY>.description and
	 * .code. A new constant should keep that pattern and pass the same key as its first argument.
	 */
	public static final MovePurposeEnum HOUSEKEEPING = new MovePurposeEnum("HOUSEKEEPING",
			"atom.MovePurposeEnum.HOUSEKEEPING.description",
			"atom.MovePurposeEnum.HOUSEKEEPING.code",
			"", "", "");
	public static final MovePurposeEnum PREPOSITION = new MovePurposeEnum("PREPOSITION",
			"atom.MovePurposeEnum.PREPOSITION.description",
			"atom.MovePurposeEnum.PREPOSITION.code",
			"", "", "");
	public static final MovePurposeEnum REHANDLE = new MovePurposeEnum("REHANDLE",
			"atom.MovePurposeEnum.REHANDLE.description",
			"atom.MovePurposeEnum.REHANDLE.code",
			"", "", "");
	public static final MovePurposeEnum TRANSFER_IN = new MovePurposeEnum("TRANSFER_IN",
			"atom.MovePurposeEnum.TRANSFER_IN.description",
			"atom.MovePurposeEnum.TRANSFER_IN.code",
			"", "", "");
	public static final MovePurposeEnum TRANSFER_OUT = new MovePurposeEnum("TRANSFER_OUT",
			"atom.MovePurposeEnum.TRANSFER_OUT.description",
			"atom.MovePurposeEnum.TRANSFER_OUT.code",
			"", "", "");
	public static final MovePurposeEnum SPLIT_TRANSFER_IN = new MovePurposeEnum("SPLIT_TRANSFER_IN",
			"atom.MovePurposeEnum.SPLIT_TRANSFER_IN.description",
			"atom.MovePurposeEnum.SPLIT_TRANSFER_IN.code",
			"", "", "");
	public static final MovePurposeEnum SPLIT_TRANSFER_OUT = new MovePurposeEnum("SPLIT_TRANSFER_OUT",
			"atom.MovePurposeEnum.SPLIT_TRANSFER_OUT.description",
			"atom.MovePurposeEnum.SPLIT_TRANSFER_OUT.code",
			"", "", "");
	public static final MovePurposeEnum SPLIT_INTRASTACK = new MovePurposeEnum("SPLIT_INTRASTACK",
			"atom.MovePurposeEnum.SPLIT_INTRASTACK.description",
			"atom.MovePurposeEnum.SPLIT_INTRASTACK.code",
			"", "", "");
	public static final MovePurposeEnum INTRASTACK = new MovePurposeEnum("INTRASTACK",
			"atom.MovePurposeEnum.INTRASTACK.description",
			"atom.MovePurposeEnum.INTRASTACK.code",
			"", "", "");
	public static final MovePurposeEnum UNKNOWN = new MovePurposeEnum("UNKNOWN",
			"atom.MovePurposeEnum.UNKNOWN.description",
			"atom.MovePurposeEnum.UNKNOWN.code",
			"", "", "");


	/**
	 * Narrows the result of the inherited lookup, which is keyed by this class, to
	 * MovePurposeEnum.
	 */
	public static MovePurposeEnum getEnum(String inName) {
		return (MovePurposeEnum)getEnum(MovePurposeEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(MovePurposeEnum.class);
	}

	public static List getEnumList() {
		return getEnumList(MovePurposeEnum.class);
	}

	/**
	 * Returns the same result as getEnumList, typed as a Collection.
	 */
	public static Collection getList() {
		return getEnumList(MovePurposeEnum.class);
	}

	public static Iterator iterator() {
		return iterator(MovePurposeEnum.class);
	}

	/**
	 * Protected, so new members come only from this class or a subclass; the three trailing empty
	 * strings leave every purpose without colours or an icon.
	 */
	protected MovePurposeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	@Override
	public String getMappingClassName() {
		// The class is named as text rather than as a class reference, so the compiler does not
		// catch a rename of that persistence class.
		return "com.talbero.mensa.persistence.atoms.UserTypeMovePurposeEnum";
	}
}
