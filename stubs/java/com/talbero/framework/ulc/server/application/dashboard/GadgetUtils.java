package com.talbero.framework.ulc.server.application.dashboard;

import com.ulcjava.base.application.util.Font;

/**
 * Stand-in for the host's gadget helpers: the font of gadget titles.
 */
public class GadgetUtils {

	public static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 16);

	private GadgetUtils() {
	}
}
