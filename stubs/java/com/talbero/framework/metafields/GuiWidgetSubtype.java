package com.talbero.framework.metafields;

/**
 * Stand-in for the host's variant of a field's widget.
 */
public enum GuiWidgetSubtype {
	LOV_SEARCH_POPUP, LOV_MULTI_ASSIGNMENT, VERIFIED
}
