package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's HTML pane: keeps its HTML text.
 */
public class ULCHtmlPane extends ULCComponent {

	private String _text;

	public void setText(String inText) {
		_text = inText;
	}

	public String getText() {
		return _text;
	}
}
