package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Closed set of four container stops, each with a one-letter key.
 */
public class ContainerStopEnum extends AtomizedEnum {

	/**
	 *  Method to return the existing container stop, retrieved from the corresponding enum key.
	 */
	public static ContainerStopEnum getEnum(String inName) {
		// The shared lookup takes this class, so its result is cast back to this type.
		return (ContainerStopEnum)getEnum(ContainerStopEnum.class, inName);
	}

	/**
	 *  Method that returns a map with all existing container stops enumerated
	 */
	public static Map getEnumMap() {
		return getEnumMap(ContainerStopEnum.class);
	}

	/**
	 *  Method that returns a list with all existing container stops enumerated
	 */
	public static List getEnumList() {
		return getEnumList(ContainerStopEnum.class);
	}

	/**
	 *  Method that returns a collection with all existing container stops
	 */
	public static Collection getList() {
		return getEnumList(ContainerStopEnum.class);
	}

	/**
	 *  Method for returning the container stop iterator.
	 */
	public static Iterator iterator() {
		return iterator(ContainerStopEnum.class);
	}

	/**
	 * Each one-letter key is repeated in its two resource keys. The three trailing empty strings
	 * are background color, foreground color and icon path.
	 */
	public static final ContainerStopEnum S   = new ContainerStopEnum("S",
			"atom.ContainerStopEnum.S.description", "atom.ContainerStopEnum.S.code", "","", "");
	public static final ContainerStopEnum V   = new ContainerStopEnum("V",
			"atom.ContainerStopEnum.V.description", "atom.ContainerStopEnum.V.code", "","", "");
	public static final ContainerStopEnum R    = new ContainerStopEnum("R",
			"atom.ContainerStopEnum.R.description", "atom.ContainerStopEnum.R.code", "","", "");
	public static final ContainerStopEnum G    = new ContainerStopEnum("G",
			"atom.ContainerStopEnum.G.description", "atom.ContainerStopEnum.G.code", "","", "");

	protected ContainerStopEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
							String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * The class is named in a string, so the compiler does not check it.
	 */
	public String getMappingClassName() {
		return "com.talbero.mensa.persistence.atoms.UserTypeContainerStopEnum";
	}
}
