package com.talbero.framework.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's atomized enum: a closed set of keyed values per subclass, registered as
 * each value is created, in declaration order.
 */
public abstract class AtomizedEnum implements java.io.Serializable {

	private static final Map<Class, Map<String, AtomizedEnum>> VALUES = new ConcurrentHashMap<Class, Map<String, AtomizedEnum>>();

	private final String _key;
	private final String _descriptionResKey;
	private final String _codeResKey;
	private final String _iconIdPath;

	protected AtomizedEnum(String inKey, String inDescriptionResKey, String inCodeResKey,
						   String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
		_key = inKey;
		_descriptionResKey = inDescriptionResKey;
		_codeResKey = inCodeResKey;
		_iconIdPath = inIconIdPath;
		_backgroundColor = inBackgroundColor;
		valuesOf(getClass(), false).put(inKey, this);
	}

	private static synchronized Map<String, AtomizedEnum> valuesOf(Class inClass, boolean inInitialize) {
		if (inInitialize) {
			try {
				Class.forName(inClass.getName(), true, inClass.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		Map<String, AtomizedEnum> values = VALUES.get(inClass);
		if (values == null) {
			VALUES.put(inClass, values = new LinkedHashMap<String, AtomizedEnum>());
		}
		return values;
	}

	protected static AtomizedEnum getEnum(Class inClass, String inKey) {
		return inKey == null ? null : valuesOf(inClass, true).get(inKey);
	}

	/** The value of an enum class with this key, or null. */
	public static AtomizedEnum resolve(Class inClass, String inKey) {
		return getEnum(inClass, inKey);
	}

	protected static Map getEnumMap(Class inClass) {
		return Collections.unmodifiableMap(valuesOf(inClass, true));
	}

	protected static List getEnumList(Class inClass) {
		return new ArrayList<AtomizedEnum>(valuesOf(inClass, true).values());
	}

	protected static Iterator iterator(Class inClass) {
		return getEnumList(inClass).iterator();
	}

	public String getKey() {
		return _key;
	}

	public String getName() {
		return _key;
	}

	public String getDescriptionPropertyKey() {
		return _descriptionResKey;
	}

	public String getCodePropertyKey() {
		return _codeResKey;
	}

	public String getIconIdPath() {
		return _iconIdPath;
	}

	/** The class of the ORM user type that stores values of this enum. */
	public abstract String getMappingClassName();

	public String toString() {
		return _key;
	}

	private final String _backgroundColor;

	/** The colour the value is shown in (empty where it has none). */
	public String getBackgroundColor() {
		return _backgroundColor;
	}
}
