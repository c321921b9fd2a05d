package com.talbero.framework.configuration.dashboard;

import java.io.Serializable;

/**
 * Stand-in for the host's gadget window placement on a dashboard.
 */
public class GadgetWndView implements Serializable {

	private final int _x;
	private final int _y;
	private final int _width;
	private final int _height;

	public GadgetWndView(int inX, int inY, int inWidth, int inHeight) {
		_x = inX;
		_y = inY;
		_width = inWidth;
		_height = inHeight;
	}

	public String toString() {
		return _x + "," + _y + "," + _width + "x" + _height;
	}
}
