package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of block types. The protected constructor means only this class, its subclasses and
 * this package can add values.
 */
public class BlockTypeEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing block type, retrieved from the corresponding enum key.
	 */
	public static BlockTypeEnum getEnum(String inName) {
		return (BlockTypeEnum)getEnum(BlockTypeEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing block types enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(BlockTypeEnum.class);
	}

	/**
	 *  Method that returns a list with all existing block types enumerated
	 */
	public static List getEnumList() {
		return getEnumList(BlockTypeEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing block types
	 */
	public static Collection getList() {
		return getEnumList(BlockTypeEnum.class);
	}

	/**
	 *  Method for returning the block type iterator.
	 */
	public static Iterator iterator() {
		return iterator(BlockTypeEnum.class);
	}

	/**
	 * Each value passes its key, then description and code resource keys built from it. Colors and
	 * icon path stay empty.
	 */
	public static final BlockTypeEnum STACK = new BlockTypeEnum("STACK",
			"atom.BlockTypeEnum.STACK.description", "atom.BlockTypeEnum.STACK.code", "","", "");
	public static final BlockTypeEnum HEAP   = new BlockTypeEnum("HEAP",
			"atom.BlockTypeEnum.HEAP.description", "atom.BlockTypeEnum.HEAP.code", "","", "");

	protected BlockTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so renaming or moving it is not caught by the compiler.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeBlockTypeEnum";
	}
}
