package com.talbero.framework.portal;

/**
 * Stand-in for the host's attribute conversions.
 */
public class AttributeUtils {

	private AttributeUtils() {
	}

	/** The attribute text as a number, else the default. */
	public static Long getAttributeAsLong(String inValue, Long inDefault) {
		try {
			return inValue == null ? inDefault : Long.valueOf(inValue.trim());
		} catch (NumberFormatException e) {
			return inDefault;
		}
	}
}
