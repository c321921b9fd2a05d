/*
 * Defines fourteen move category values as static constants of an AtomizedEnum subclass, with
 * static lookups that pass this class to the matching AtomizedEnum helper. Each constant is built
 * from a key equal to its field name, resource keys of the form
 * atom.MoveCategoryEnum.<key>.description and .code, and empty color and icon strings. Unlike the
 * upper-case keys of the sibling enums, these keys keep mixed case.
 */
package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances exist only as the constants below; callers compare against them or fetch them through
 * the static lookups.
 */
public class MoveCategoryEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing move category, retrieved from the corresponding enum key.
	 */
	public static MoveCategoryEnum getEnum(String inName) {
		// The name must match a key exactly as declared, for example "WSInSplit1" and not an
		// upper-case form; the result is cast from the base type.
		return (MoveCategoryEnum)getEnum(MoveCategoryEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing move categories enumerated
	 */
	public static Map getEnumMap() {
		// The map is built by the base helper for this class alone, so it holds only the fourteen
		// values declared here.
		return getEnumMap(MoveCategoryEnum.class);
	}

	/**
	 *  Method that returns a list with all existing move categories enumerated
	 */
	public static List getEnumList() {
		// Passing this class, rather than relying on the caller's type, keeps values of other
		// AtomizedEnum subclasses out of the list.
		return getEnumList(MoveCategoryEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing move categories
	 */
	public static Collection getList() {
		// Same helper and argument as getEnumList, so the elements match; only the declared return
		// type is narrower.
		return getEnumList(MoveCategoryEnum.class);
	}

	/**
	 *  Method for returning the move category iterator.
	 */
	public static Iterator iterator() {
		// Iterates the values of this class only, by the same per-class lookup as the other static
		// methods.
		return iterator(MoveCategoryEnum.class);
	}


	/**
	 * Each field name doubles as the key and as the middle segment of both resource keys; renaming
	 * a field means updating all three strings.
	 */
	public static final MoveCategoryEnum HouseKeeping = new MoveCategoryEnum("HouseKeeping",
			"atom.MoveCategoryEnum.HouseKeeping.description", "atom.MoveCategoryEnum.HouseKeeping.code", "", "", "");
	public static final MoveCategoryEnum Preposition = new MoveCategoryEnum("Preposition",
			"atom.MoveCategoryEnum.Preposition.description", "atom.MoveCategoryEnum.Preposition.code", "", "", "");
	public static final MoveCategoryEnum Rehandle = new MoveCategoryEnum("Rehandle",
			"atom.MoveCategoryEnum.Rehandle.description", "atom.MoveCategoryEnum.Rehandle.code", "", "", "");
	public static final MoveCategoryEnum WSIn = new MoveCategoryEnum("WSIn",
			"atom.MoveCategoryEnum.WSIn.description", "atom.MoveCategoryEnum.WSIn.code", "", "", "");
	/**
	 * Every Split1 value is declared right after the value whose key it extends, for example WSIn
	 * then WSInSplit1.
	 */
	public static final MoveCategoryEnum WSInSplit1 = new MoveCategoryEnum("WSInSplit1",
			"atom.MoveCategoryEnum.WSInSplit1.description", "atom.MoveCategoryEnum.WSInSplit1.code", "", "", "");
	public static final MoveCategoryEnum WSOut = new MoveCategoryEnum("WSOut",
			"atom.MoveCategoryEnum.WSOut.description", "atom.MoveCategoryEnum.WSOut.code", "", "", "");
	public static final MoveCategoryEnum WSOutSplit1 = new MoveCategoryEnum("WSOutSplit1",
			"atom.MoveCategoryEnum.WSOutSplit1.description", "atom.MoveCategoryEnum.WSOutSplit1.code", "", "", "");
	public static final MoveCategoryEnum LSIn = new MoveCategoryEnum("LSIn",
			"atom.MoveCategoryEnum.LSIn.description", "atom.MoveCategoryEnum.LSIn.code", "", "", "");
	public static final MoveCategoryEnum LSInSplit1 = new MoveCategoryEnum("LSInSplit1",
			"atom.MoveCategoryEnum.LSInSplit1.description", "atom.MoveCategoryEnum.LSInSplit1.code", "", "", "");
	public static final MoveCategoryEnum LSOut = new MoveCategoryEnum("LSOut",
			"atom.MoveCategoryEnum.LSOut.description", "atom.MoveCategoryEnum.LSOut.code", "", "", "");
	public static final MoveCategoryEnum LSOutSplit1 = new MoveCategoryEnum("LSOutSplit1",
			"atom.MoveCategoryEnum.LSOutSplit1.description", "atom.MoveCategoryEnum.LSOutSplit1.code", "", "", "");
	public static final MoveCategoryEnum Intra = new MoveCategoryEnum("Intra",
			"atom.MoveCategoryEnum.Intra.description", "atom.MoveCategoryEnum.Intra.code", "", "", "");
	public static final MoveCategoryEnum IntraSplit1 = new MoveCategoryEnum("IntraSplit1",
			"atom.MoveCategoryEnum.IntraSplit1.description", "atom.MoveCategoryEnum.IntraSplit1.code", "", "", "");
	/**
	 * Declared last, after the paired values; it has no Split1 counterpart.
	 */
	public static final MoveCategoryEnum NotOptimized = new MoveCategoryEnum("NotOptimized",
			"atom.MoveCategoryEnum.NotOptimized.description", "atom.MoveCategoryEnum.NotOptimized.code", "", "", "");

	/**
	 * Protected, so only this class or a subclass can add values; the colors and icon path are
	 * passed through unchanged.
	 */
	protected MoveCategoryEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * Names the persistence-side mapping class as a string literal that must match that class's
	 * real package and name.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeMoveCategoryEnum";
	}
}
