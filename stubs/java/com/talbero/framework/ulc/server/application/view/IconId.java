package com.talbero.framework.ulc.server.application.view;

import com.ulcjava.base.application.util.ULCIcon;

/**
 * Stand-in for the host's icon id: names an image under /images (a name without an extension is
 * taken as .png); its icon is empty where the resource is missing.
 */
public class IconId {

	private final String _name;

	private IconId(String inName) {
		_name = inName;
	}

	public static IconId getInstance(String inName) {
		return new IconId(inName);
	}

	public ULCIcon getIcon() {
		String path = _name.startsWith("/") ? _name : "/images/" + _name;
		return IconFactory.getIcon(path.contains(".") ? path : path + ".png");
	}
}
