package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.ulcjava.base.application.util.ULCIcon;

import java.awt.Color;
import java.awt.Dimension;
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
 * Builds a horizontal layered bar gauge as an icon, sized for a table row.
 */
public class PlanDeviationGaugeChartFactory extends GaugeChartFactory {

	public static ULCIcon createGaugeIcon (Long inValue, long inMinThreshold, long inMaxThreshold, long inLowerBound, int inRowHeight, int inRowWidth) {

		long lowerBound = 0;
		long upperBound;
		long diff = (inMaxThreshold - inMinThreshold);
		// The scale runs from 0 to 3 × (max − min). With min = −5 and max = 5: diff 10, upper
		// bound 30, shifted min 5, shifted max 15.
		upperBound = 3 * diff;
		// Now that we have the range, we need to add the range y-axis values in such a way
		// that we can necessarily bump things off the top of the scale when the value gets big
		long newMinThreshold = Math.abs(inMinThreshold);
		long newMaxThreshold = newMinThreshold + diff;
		// Now we need to have the "value" displayed relative to the shifted thresholds
		long value = 0;
		if (inValue != null) {
			// if we're stopping outside the stop tolerance - everything is positive here, because "0" is the lower
			// bound of the graph
			if (inValue < inMinThreshold) {
				// Below min, the marker goes past the shifted max by the distance below min. For
				// −8: 15 + |8 − 5| = 18.
				value = newMaxThreshold + Math.abs(Math.abs(inValue) - Math.abs(inMinThreshold));
			} else if(inValue <= inMaxThreshold && inValue >= inMinThreshold) {
				// Between the thresholds the scale is reversed. For 0: 5 + (5 − 0) = 10. A value
				// exactly equal to either threshold lands on the matching shifted threshold.
				value = newMinThreshold + (inMaxThreshold - inValue);
			} else if (inValue > inMaxThreshold) {
				// Above max, the marker drops below the shifted min. For 7: 5 − 2 = 3. For 20 it
				// is −10, below the fixed 0 lower bound.
				value = newMinThreshold - (inValue - inMaxThreshold);
			}
		}

		// layered series: full range, max threshold, min threshold and the value marker
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		dataset.addValue(upperBound, "Upper Bound", "");
		dataset.addValue(newMaxThreshold, "Max Threshold", "");
		dataset.addValue(newMinThreshold, "Min Threshold", "");
		dataset.addValue(value, "Value", "");

		JFreeChart chart = ChartFactory.createBarChart(null, null, null, dataset, PlotOrientation.HORIZONTAL,
				false /*show legend*/, false /*use tooltips */, false);

		CategoryPlot plot = chart.getCategoryPlot();
		LayeredBarRenderer renderer = new LayeredBarRenderer();

		// Series indexes follow insertion order: range, max, min, value. Narrower widths for later
		// series keep each layer visible over the wider ones beneath.
		renderer.setSeriesBarWidth(0, 1);
		renderer.setSeriesPaint(0, Color.GRAY);
		renderer.setSeriesBarWidth(1, .7);
		renderer.setSeriesPaint(1, Color.DARK_GRAY);
		renderer.setSeriesBarWidth(2, .5);
		renderer.setSeriesPaint(2, Color.BLACK);
		renderer.setSeriesBarWidth(3, .2);
		renderer.setSeriesPaint(3, Color.red);
		plot.setRenderer(renderer);
		NumberAxis axis = (NumberAxis)plot.getRangeAxis();
		TickUnits tickUnit = new TickUnits();
		DecimalFormat df0 = new DecimalFormat("0");
		tickUnit.add(new NumberTickUnit(lowerBound, df0));
		tickUnit.add(new NumberTickUnit(inMinThreshold, df0));
		tickUnit.add(new NumberTickUnit(inMaxThreshold, df0));
		tickUnit.add(new NumberTickUnit(upperBound, df0));
		axis.setTickLabelsVisible(false);
		axis.setStandardTickUnits(tickUnit);
		// A fixed range keeps the bands from rescaling as the value changes.
		axis.setAutoRange(false);
		axis.setLowerBound(lowerBound);
		axis.setUpperBound(upperBound);

		chart.setBorderVisible(false);
		chart.setBackgroundPaint(Color.WHITE);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(40,200));

		return convertToIcon(chart, inRowWidth, inRowHeight);
	}
}
