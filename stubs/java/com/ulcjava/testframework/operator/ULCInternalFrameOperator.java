package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's internal frame operator (a gadget's frame on a dashboard).
 */
public class ULCInternalFrameOperator extends AWTWindowOperator {

	public ULCInternalFrameOperator(ULCComponent inSource) {
		super(inSource);
	}
}
