package com.ulcjava.base.application;

import com.ulcjava.base.application.util.ULCIcon;

/**
 * Stand-in for the UI toolkit's label: a text and an icon.
 */
public class ULCLabel extends ULCComponent {

	private String _text;
	private ULCIcon _icon;
	private int _horizontalAlignment;

	public ULCLabel() {
	}

	public ULCLabel(String inText) {
		_text = inText;
	}

	public ULCLabel(ULCIcon inIcon) {
		_icon = inIcon;
	}

	public void setText(String inText) {
		_text = inText;
	}

	public String getText() {
		return _text;
	}

	public void setIcon(ULCIcon inIcon) {
		_icon = inIcon;
	}

	public ULCIcon getIcon() {
		return _icon;
	}

	public void setHorizontalAlignment(int inAlignment) {
		_horizontalAlignment = inAlignment;
	}

	public int getHorizontalAlignment() {
		return _horizontalAlignment;
	}
}
