package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's window: a titled container.
 */
public class ULCRootPane extends ULCContainer {

	private String _title;

	public void setTitle(String inTitle) {
		_title = inTitle;
	}

	public String getTitle() {
		return _title;
	}
}
