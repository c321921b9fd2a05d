package com.talbero.framework.util.internationalization;

/**
 * Stand-in for the host's resource-bundle key.
 */
public class PropertyKey {

	private final String _key;

	PropertyKey(String inKey) {
		_key = inKey;
	}

	public String getKey() {
		return _key;
	}

	public boolean equals(Object inObject) {
		return inObject instanceof PropertyKey && _key.equals(((PropertyKey) inObject)._key);
	}

	public int hashCode() {
		return _key.hashCode();
	}

	public String toString() {
		return _key;
	}
}
