package com.ulcjava.base.application.util;

/**
 * Stand-in for the UI toolkit's HTML helpers: wraps a text in HTML with the font and colour as style.
 */
public class HTMLUtilities {

	private HTMLUtilities() {
	}

	public static String convertToHtmlWithStyle(Font inFont, Color inColor, String inText) {
		String style = "font-family:" + inFont.getName() + ";font-size:" + (int) inFont.getSize() + "pt;"
				+ (inFont.getStyle() == Font.BOLD ? "font-weight:bold;" : "")
				+ String.format("color:#%02x%02x%02x", inColor.getRed(), inColor.getGreen(), inColor.getBlue());
		return "<html><body style=\"" + style + "\">" + inText.replace("\n", "<br>") + "</body></html>";
	}
}
