package com.talbero.framework.ulc.server.application.help;

/**
 * Stand-in for the host's help manager. The host's help pages are not here: there is no help to give.
 */
public class HelpManager {

	private HelpManager() {
	}

	public static HelpManager getHelp() {
		return null;
	}
}
