package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCButton;

/**
 * Stand-in for the UI test framework's button operator.
 */
public class ULCAbstractButtonOperator extends ULCComponentOperator {

	public ULCAbstractButtonOperator(ULCComponent inSource) {
		super(inSource);
	}

	public String getText() {
		return ((ULCButton) getSource()).getText();
	}
}
