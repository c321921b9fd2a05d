package com.talbero.framework.presentation.charting;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's gadget configuration property: a field id and its value.
 */
public class ConfigProperty {

	private final MetafieldId _fieldId;
	private final Object _value;

	public ConfigProperty(MetafieldId inFieldId, Object inValue) {
		_fieldId = inFieldId;
		_value = inValue;
	}

	public MetafieldId getFieldId() {
		return _fieldId;
	}

	public Object getValue() {
		return _value;
	}

	public String toString() {
		return String.valueOf(_value);
	}
}
