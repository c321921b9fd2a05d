package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCTable;

/**
 * Stand-in for the UI test framework's table operator.
 */
public class ULCTableOperator extends ULCComponentOperator {

	public ULCTableOperator(ULCComponent inSource) {
		super(inSource);
	}

	public ULCTable getTable() {
		return (ULCTable) getSource();
	}
}
