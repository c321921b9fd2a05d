package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's progress bar: keeps its value.
 */
public class ULCProgressBar extends ULCComponent {

	private int _value;

	public void setValue(int inValue) {
		_value = inValue;
	}

	public int getValue() {
		return _value;
	}
}
