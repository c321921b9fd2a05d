package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.ulcjava.base.application.util.ULCIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Same reversed gauge as the plan deviation chart, but with a legend and thresholds that count as
 * inclusive.
 */
public class ReverseGaugeChartFactory extends GaugeChartFactory {

	public static ULCIcon createGaugeIcon (Long inValue, long inMinThreshold, long inMaxThreshold, int inRowHeight, int inRowWidth) {

		long lowerBound;
		long upperBound;
		long diff=(inMaxThreshold - inMinThreshold);
		lowerBound = 0;
		// The scale runs from 0 to max + diff. With min = 2 and max = 6: diff 4, upper bound 10,
		// shifted min 2, shifted max 6.
		upperBound = inMaxThreshold + (diff);
		// Now that we have the range, we need to add the range y-axis values in such a way
		// that we can necessarily bump things off the top of the scale when the value gets big
		long newMinThreshold = Math.abs(inMinThreshold);
		long newMaxThreshold = newMinThreshold + diff;
		// Now we need to have the "value" displayed relative to the shifted thresholds
		long value = 0;
		if (inValue != null) {
			// if we're stopping outside the stop tolerance - everything is positive here, because "0" is the lower
			// bound of the graph
			if (inValue <= inMinThreshold) {
				// At or below min, the marker goes past the shifted max. For 1: 6 + |1 − 2| = 7.
				// For 2: exactly 6.
				value = newMaxThreshold + Math.abs(Math.abs(inValue) - Math.abs(inMinThreshold));
			} else if(inValue < inMaxThreshold && inValue > inMinThreshold) {
				// Between the thresholds the scale is reversed. For 4: 2 + (6 − 4) = 4.
				value = newMinThreshold + (inMaxThreshold - inValue);
			} else if (inValue >= inMaxThreshold) {
				// At or above max, the marker drops below the shifted min. For 8: 2 − 2 = 0.
				// Larger values go negative.
				value = newMinThreshold - (inValue - inMaxThreshold);
			}
		}
		// Series keys double as legend labels. A null value shows as "null" in the legend and is
		// drawn at 0.
		String gray = String.valueOf(inMinThreshold) + " or less";
		String darkGray = String.valueOf(inMaxThreshold) + "-" + String.valueOf(inMinThreshold);
		String black = String.valueOf(inMaxThreshold) + " or more";
		String red = String.valueOf(inValue);

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		dataset.addValue(upperBound, gray, "");
		dataset.addValue(newMaxThreshold, darkGray, "");
		dataset.addValue(newMinThreshold, black, "");
		dataset.addValue(value, red, "");

		JFreeChart chart = ChartFactory.createBarChart(null, null, null, dataset, PlotOrientation.HORIZONTAL,
				true /*show legend*/, false /*use tooltips */, false);

		CategoryPlot plot = chart.getCategoryPlot();
		LayeredBarRenderer renderer = new LayeredBarRenderer();

		// The three bands share width 2 and only the marker is narrower, so the value line sits on
		// top of the bands.
		renderer.setSeriesBarWidth(0, 2);
		renderer.setSeriesPaint(0, Color.GRAY);
		renderer.setSeriesBarWidth(1, 2);
		renderer.setSeriesPaint(1, Color.DARK_GRAY);
		renderer.setSeriesBarWidth(2, 2);
		renderer.setSeriesPaint(2, Color.BLACK);
		renderer.setSeriesBarWidth(3, .2);
		renderer.setSeriesPaint(3, Color.red);
		plot.setRenderer(renderer);
		NumberAxis axis = (NumberAxis)plot.getRangeAxis();
		TickUnits tickUnit = new TickUnits();
		DecimalFormat df0 = new DecimalFormat("0");
		tickUnit.add(new NumberTickUnit(upperBound, df0));
		tickUnit.add(new NumberTickUnit(inMaxThreshold, df0));
		tickUnit.add(new NumberTickUnit(inMinThreshold, df0));
		tickUnit.add(new NumberTickUnit(upperBound+(diff), df0));
		axis.setTickLabelsVisible(false);
		axis.setStandardTickUnits(tickUnit);
		axis.setAutoRange(false);
		axis.setLowerBound(lowerBound);
		axis.setUpperBound(upperBound);

		chart.setBorderVisible(false);
		chart.setBackgroundPaint(Color.WHITE);
		// The legend exists because createBarChart was asked for one, but it is guarded before its
		// font is set.
		if (chart.getLegend() != null) {
			chart.getLegend().setItemFont(new Font("SansSerif",Font.BOLD,10));
		}
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(100,300));

		// The icon is rendered straight from the chart at the row size.
		return convertToIcon(chart, inRowWidth, inRowHeight);
	}
}
