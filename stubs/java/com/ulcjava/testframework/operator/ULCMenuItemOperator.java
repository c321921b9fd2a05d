package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's menu item operator (a menu item is a button).
 */
public class ULCMenuItemOperator extends ULCAbstractButtonOperator {

	public ULCMenuItemOperator(ULCComponent inSource) {
		super(inSource);
	}
}
