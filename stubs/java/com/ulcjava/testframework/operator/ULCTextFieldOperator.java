package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCTextField;

/**
 * Stand-in for the UI test framework's text field operator: reads and types the field's text.
 */
public class ULCTextFieldOperator extends ULCComponentOperator {

	public ULCTextFieldOperator(ULCComponent inSource) {
		super(inSource);
	}

	public String getText() {
		return ((ULCTextField) getSource()).getText();
	}

	public void setText(String inText) {
		((ULCTextField) getSource()).setText(inText);
	}
}
