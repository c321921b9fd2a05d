package com.talbero.framework.presentation.lovs.key;

/**
 * Stand-in for the host's list-of-values key: a name and an optional filter (the text after a
 * "|" in the key as written).
 */
public class LovKey {

	private final String _name;
	private final String _filter;

	LovKey(String inName, String inFilter) {
		_name = inName;
		_filter = inFilter;
	}

	public String getName() {
		return _name;
	}

	public String getFilter() {
		return _filter;
	}

	public boolean equals(Object inObject) {
		return inObject instanceof LovKey && _name.equals(((LovKey) inObject)._name);
	}

	public int hashCode() {
		return _name.hashCode();
	}

	public String toString() {
		return _name;
	}
}
