package com.ulcjava.base.application.util;

/**
 * Stand-in for the UI toolkit's font: a name, a style and a size.
 */
public class Font {

	public static final int PLAIN = 0;
	public static final int BOLD = 1;

	private final String _name;
	private final int _style;
	private final float _size;

	public Font(String inName, int inStyle, float inSize) {
		_name = inName;
		_style = inStyle;
		_size = inSize;
	}

	public Font deriveFont(int inStyle, float inSize) {
		return new Font(_name, inStyle, inSize);
	}

	public String getName() {
		return _name;
	}

	public int getStyle() {
		return _style;
	}

	public float getSize() {
		return _size;
	}
}
