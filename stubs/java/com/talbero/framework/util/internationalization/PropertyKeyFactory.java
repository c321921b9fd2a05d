package com.talbero.framework.util.internationalization;

/**
 * Stand-in for the host's resource-bundle key factory.
 */
public class PropertyKeyFactory {

	private PropertyKeyFactory() {
	}

	public static PropertyKey valueOf(String inKey) {
		return new PropertyKey(inKey);
	}
}
