package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the UI test framework's dialog operator; its content pane is the dialog's container.
 */
public class ULCDialogOperator extends AWTWindowOperator {

	public ULCDialogOperator(ULCComponent inSource) {
		super(inSource);
	}

	public AWTContainerOperator getContentPane() {
		return new AWTContainerOperator(getSource());
	}
}
