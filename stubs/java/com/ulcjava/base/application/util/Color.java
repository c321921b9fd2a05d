/*
 * Keeps red, green and blue as given and bases equality, the hash code and the text form on those
 * three values alone.
 */
package com.ulcjava.base.application.util;

/**
 * Stand-in for the UI toolkit's colour: red, green and blue components, nothing drawn.
 */
public class Color {

	public static final Color white = new Color(255, 255, 255);
	public static final Color black = new Color(0, 0, 0);
	public static final Color blue = new Color(0, 0, 255);
	public static final Color red = new Color(255, 0, 0);
	public static final Color green = new Color(0, 255, 0);
	public static final Color yellow = new Color(255, 255, 0);
	public static final Color gray = new Color(128, 128, 128);
	public static final Color darkGray = new Color(64, 64, 64);
	public static final Color lightGray = new Color(192, 192, 192);

	private final int _red;
	private final int _green;
	private final int _blue;

	public Color(int inRed, int inGreen, int inBlue) {
		_red = inRed;
		_green = inGreen;
		_blue = inBlue;
	}

	public int getRed() {
		return _red;
	}

	public int getGreen() {
		return _green;
	}

	public int getBlue() {
		return _blue;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof Color && ((Color) inOther)._red == _red && ((Color) inOther)._green == _green
				&& ((Color) inOther)._blue == _blue;
	}

	public int hashCode() {
		return (_red << 16) | (_green << 8) | _blue;
	}

	public String toString() {
		return "Color[" + _red + "," + _green + "," + _blue + "]";
	}
}
