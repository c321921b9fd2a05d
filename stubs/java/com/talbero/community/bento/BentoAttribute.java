package com.talbero.community.bento;

/**
 * Stand-in for the host's bento attribute: a named value of a bento node.
 */
public class BentoAttribute implements java.io.Serializable {

	private final String _name;
	private final Object _value;

	public BentoAttribute(String inName, Object inValue) {
		_name = inName;
		_value = inValue;
	}

	public String getName() {
		return _name;
	}

	public Object getValueAsObject() {
		return _value;
	}
}
