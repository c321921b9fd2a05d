package com.talbero.framework.ulc.shared.extension.chart;

import com.ulcjava.base.application.util.Color;

/**
 * Stand-in for the host's chart helper shared by client and server: turns a toolkit colour into an
 * AWT colour for JFreeChart.
 */
public class SharedJFreeChart {

	private SharedJFreeChart() {
	}

	public static java.awt.Color convertColor(Color inColor) {
		return inColor == null ? null : new java.awt.Color(inColor.getRed(), inColor.getGreen(), inColor.getBlue());
	}
}
