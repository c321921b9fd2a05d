package com.talbero.framework.ulc.server.application.view;

import com.talbero.framework.util.AtomizedEnum;
import com.ulcjava.base.application.util.Color;

/**
 * Stand-in for the host's colour helper: reads "#rrggbb", "r,g,b" or a basic colour name; anything
 * else (an enum with no colour) is grey.
 */
public class ColorHelper {

	private ColorHelper() {
	}

	public static Color convertColorFromArbitraryString(String inColor) {
		String color = inColor == null ? "" : inColor.trim().toLowerCase();
		try {
			if (color.startsWith("#") && color.length() == 7) {
				int rgb = Integer.parseInt(color.substring(1), 16);
				return new Color(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff);
			}
			String[] parts = color.split(",");
			if (parts.length == 3) {
				return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			}
		} catch (NumberFormatException e) {
			return Color.gray;
		}
		for (Color named : new Color[]{Color.white, Color.black, Color.blue, Color.red, Color.green, Color.yellow}) {
			if (color.equals(name(named))) {
				return named;
			}
		}
		return Color.gray;
	}

	private static String name(Color inColor) {
		return inColor == Color.white ? "white" : inColor == Color.black ? "black" : inColor == Color.blue ? "blue"
				: inColor == Color.red ? "red" : inColor == Color.green ? "green" : "yellow";
	}

	public static Color getEnumColor(AtomizedEnum inEnum) {
		return convertColorFromArbitraryString(inEnum == null ? null : inEnum.getBackgroundColor());
	}
}
