package com.talbero.framework.ulc.server.application.view;

import com.ulcjava.base.application.util.ULCIcon;

/**
 * Stand-in for the host's icon factory: an icon from the class-path resource at the path (an empty
 * icon where the resource is missing).
 */
public class IconFactory {

	private IconFactory() {
	}

	public static ULCIcon getIcon(String inPath) {
		return new ULCIcon(IconFactory.class.getResource(inPath));
	}
}
