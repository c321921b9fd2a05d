package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's box pane: a grid of the given columns and rows; children are kept
 * in the order added, their alignment and span are not used.
 */
public class ULCBoxPane extends ULCContainer {

	public static final String BOX_EXPAND_EXPAND = "ee";
	public static final String BOX_RIGHT_BOTTOM = "rb";
	public static final String BOX_CENTER_CENTER = "cc";
	public static final String BOX_EXPAND_TOP = "et";

	public ULCBoxPane(int inColumns, int inRows) {
	}

	public void add(String inAlignment, ULCComponent inComponent) {
		add(inComponent);
	}

	public void add(int inSpan, String inAlignment, ULCComponent inComponent) {
		add(inComponent);
	}
}
