/*
 * Defines the three record-set states NEW, PARTIAL and COMPLETE as AtomizedEnum constants, each
 * with its own resource keys and background colour name. The lookup methods pass this class to the
 * inherited helpers, and getMappingClassName names the persistence class that stores the value.
 */
package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordSetStatusEnum extends AtomizedEnum
{

	/**
	 * Colours follow constructor order: background first, then the empty foreground and icon path.
	 * So NEW carries darkgoldenrod as its background, PARTIAL lightcoral and COMPLETE deepskyblue.
	 */
	public static final RecordSetStatusEnum NEW = new RecordSetStatusEnum("NEW",
			"atom.RecordSetStatusEnum.NEW.description",
			"atom.RecordSetStatusEnum.NEW.code",
			"darkgoldenrod", "", "");
	public static final RecordSetStatusEnum PARTIAL = new RecordSetStatusEnum("PARTIAL",
			"atom.RecordSetStatusEnum.PARTIAL.description",
			"atom.RecordSetStatusEnum.PARTIAL.code",
			"lightcoral", "", "");
	public static final RecordSetStatusEnum COMPLETE = new RecordSetStatusEnum("COMPLETE",
			"atom.RecordSetStatusEnum.COMPLETE.description",
			"atom.RecordSetStatusEnum.COMPLETE.code",
			"deepskyblue", "", "");


	public static RecordSetStatusEnum getEnum(String inName) {
		return (RecordSetStatusEnum)getEnum(RecordSetStatusEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(RecordSetStatusEnum.class);
	}

	public static List getEnumList() {
		return getEnumList(RecordSetStatusEnum.class);
	}

	/**
	 * Same list as getEnumList, exposed as a Collection.
	 */
	public static Collection getList() {
		return getEnumList(RecordSetStatusEnum.class);
	}

	public static Iterator iterator() {
		return iterator(RecordSetStatusEnum.class);
	}

	protected RecordSetStatusEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	@Override
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeRecordSetStatusEnum";
	}
}
