package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's main frame operator.
 */
public class ULCFrameOperator extends AWTWindowOperator {

	public ULCFrameOperator(ULCComponent inSource) {
		super(inSource);
	}
}
