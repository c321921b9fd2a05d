package com.talbero.framework.ulc.server.application.controller;

import com.ulcjava.base.application.ULCRootPane;

/**
 * Stand-in for the host's controller helpers: the application's main window.
 */
public class ControllerHelper {

	private static final ULCRootPane MAIN_FRAME = new ULCRootPane();

	private ControllerHelper() {
	}

	public static ULCRootPane getMainFrame() {
		return MAIN_FRAME;
	}
}
