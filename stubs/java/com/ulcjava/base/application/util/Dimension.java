package com.ulcjava.base.application.util;

/**
 * Stand-in for the UI toolkit's size value: a width and a height.
 */
public class Dimension {

	private final int _width;
	private final int _height;

	public Dimension(int inWidth, int inHeight) {
		_width = inWidth;
		_height = inHeight;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	public String toString() {
		return _width + "x" + _height;
	}
}
