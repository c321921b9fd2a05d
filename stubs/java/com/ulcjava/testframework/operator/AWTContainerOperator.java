package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's container operator (a window or pane).
 */
public class AWTContainerOperator extends ULCComponentOperator {

	public AWTContainerOperator(ULCComponent inSource) {
		super(inSource);
	}
}
