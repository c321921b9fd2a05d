package com.ulcjava.testframework.operator;

import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.util.Dimension;

/**
 * Stand-in for the UI test framework's component operator: drives one component of the toolkit
 * stand-in's tree (a click runs an enabled button's listeners).
 */
public class ULCComponentOperator {

	private final ULCComponent _source;

	public ULCComponentOperator(ULCComponent inSource) {
		_source = inSource;
	}

	public ULCComponent getSource() {
		return _source;
	}

	public boolean isEnabled() {
		return _source.isEnabled();
	}

	public void clickMouse() {
		if (_source instanceof ULCButton && _source.isEnabled()) {
			((ULCButton) _source).doClick();
		}
	}

	/** A right click: the component's popup items are its own buttons, found by their labels. */
	public void clickForPopup() {
	}

	public ULCComponent getComponent(int inIndex) {
		return ((ULCContainer) _source).getChildren().get(inIndex);
	}

	public void resize(int inWidth, int inHeight) {
		_source.setPreferredSize(new Dimension(inWidth, inHeight));
	}
}
