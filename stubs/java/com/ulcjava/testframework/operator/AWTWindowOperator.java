package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's window operator; the window's title is its name.
 */
public class AWTWindowOperator extends AWTContainerOperator {

	public AWTWindowOperator(ULCComponent inSource) {
		super(inSource);
	}

	public String getTitle() {
		return getSource().getName();
	}
}
