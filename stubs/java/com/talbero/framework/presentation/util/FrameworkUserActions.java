package com.talbero.framework.presentation.util;

/**
 * Stand-in for the host's standard screen actions.
 */
public class FrameworkUserActions {

	public static final UserAction CREATE = UserAction.valueOf("CREATE");
	public static final UserAction UPDATE = UserAction.valueOf("UPDATE");
	public static final UserAction DELETE = UserAction.valueOf("DELETE");
	public static final UserAction VIEW = UserAction.valueOf("VIEW");
	public static final UserAction REFRESH = UserAction.valueOf("REFRESH");
	public static final UserAction FILTER_CRITERIA = UserAction.valueOf("FILTER_CRITERIA");
	public static final UserAction SELECT_ACTION = UserAction.valueOf("SELECT_ACTION");
	public static final UserAction SELECT_DISPLAY = UserAction.valueOf("SELECT_DISPLAY");

	private FrameworkUserActions() {
	}
}
