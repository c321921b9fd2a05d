package com.talbero.framework.ulc.server.extension.chart;

import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.util.Dimension;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the host's chart component: holds the JFreeChart at its size; nothing is drawn on
 * screen, writePng renders it to a PNG file.
 */
public class ULCJFreeChart extends ULCComponent {

	private final JFreeChart _chart;

	private ULCJFreeChart(JFreeChart inChart, Dimension inSize) {
		_chart = inChart;
		setPreferredSize(inSize);
	}

	public static ULCJFreeChart create(JFreeChart inChart, Dimension inSize) {
		return new ULCJFreeChart(inChart, inSize);
	}

	public JFreeChart getChart() {
		return _chart;
	}

	public void writePng(File inFile) throws IOException {
		Dimension size = getPreferredSize();
		ChartUtilities.saveChartAsPNG(inFile, _chart, size.getWidth(), size.getHeight());
	}
}
