package com.talbero.framework.presentation.lovs.value;

import com.talbero.framework.presentation.lovs.LovValue;

/**
 * Stand-in for the host's list-of-values entry: the label shown, then the value stored.
 */
public class LocalizedLovValue implements LovValue {

	private final String _label;
	private final String _value;

	public LocalizedLovValue(String inLabel, String inValue) {
		_label = inLabel;
		_value = inValue;
	}

	public String getLabel() {
		return _label;
	}

	public String getValue() {
		return _value;
	}

	public String toString() {
		return _value + " " + _label;
	}
}
