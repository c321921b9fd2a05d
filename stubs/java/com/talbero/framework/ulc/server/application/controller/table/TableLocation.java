package com.talbero.framework.ulc.server.application.controller.table;

import java.util.ArrayList;

/**
 * Stand-in for the host's places where a table action is offered.
 */
public class TableLocation {

	public static final TableLocation CONTEXT_MENU = new TableLocation("CONTEXT_MENU");
	public static final TableLocation DOUBLE_CLICK = new TableLocation("DOUBLE_CLICK");
	public static final TableLocation DROP_DOWN_BUTTON_PANE = new TableLocation("DROP_DOWN_BUTTON_PANE");
	public static final TableLocation BUTTON_PANE = new TableLocation("BUTTON_PANE");

	/** A list of locations. */
	public static class TableLocationList extends ArrayList<TableLocation> {
	}

	private final String _name;

	private TableLocation(String inName) {
		_name = inName;
	}

	public String toString() {
		return _name;
	}
}
