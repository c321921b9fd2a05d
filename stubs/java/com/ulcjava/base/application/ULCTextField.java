package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's text field: its text (the test framework's form fields, named by
 * their field id).
 */
public class ULCTextField extends ULCComponent {

	private String _text;

	public void setText(String inText) {
		_text = inText;
	}

	public String getText() {
		return _text;
	}
}
