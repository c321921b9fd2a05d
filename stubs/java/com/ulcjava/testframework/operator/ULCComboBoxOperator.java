package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's combo box operator (its selected value is its text).
 */
public class ULCComboBoxOperator extends ULCTextFieldOperator {

	public ULCComboBoxOperator(ULCComponent inSource) {
		super(inSource);
	}
}
