/*
 * Keeps a column's header value and two widths, which start at zero.
 */
package com.ulcjava.base.application.table;

/**
 * Stand-in for the UI toolkit's table column: header value and widths.
 */
public class ULCTableColumn {

	private Object _headerValue;
	private int _minWidth;
	private int _preferredWidth;

	public ULCTableColumn(Object inHeaderValue) {
		_headerValue = inHeaderValue;
	}

	public Object getHeaderValue() {
		return _headerValue;
	}

	public void setHeaderValue(Object inHeaderValue) {
		_headerValue = inHeaderValue;
	}

	public void setMinWidth(int inWidth) {
		_minWidth = inWidth;
	}

	public int getMinWidth() {
		return _minWidth;
	}

	public void setPreferredWidth(int inWidth) {
		_preferredWidth = inWidth;
	}

	public int getPreferredWidth() {
		return _preferredWidth;
	}
}
