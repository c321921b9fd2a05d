package com.talbero.framework.metafields;

/**
 * Stand-in for the host's kind of a field's widget.
 */
public enum GuiWidgetType {
	TEXT, TEXT_MEASUREMENT, DECIMAL, INTEGER, DATE, DATE_TIME, TIME, XML, CHECKBOX, LOV, PASSWORD
}
