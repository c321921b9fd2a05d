package com.talbero.framework.ulc.server.application.dashboard;

import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.BarRenderer;

import java.awt.Color;

/**
 * Stand-in for the host's bar chart panel: builds the chart from the category dataset with
 * createBarChart, paints the bars in the given colour (when one is given) and lets
 * configureBarRenderer finish the renderer.
 */
public abstract class AbstractBarChartPanel extends AbstractLazyChartPanel {

	private final Color _barColor;

	protected AbstractBarChartPanel(Color inBarColor) {
		_barColor = inBarColor;
	}

	protected abstract JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset);

	protected void configureBarRenderer(BarRenderer inBarRenderer) {
	}

	protected void prepareComponent() {
		JFreeChart chart = createBarChart(getCategoryDataset());
		BarRenderer renderer = (BarRenderer) chart.getCategoryPlot().getRenderer();
		if (_barColor != null) {
			renderer.setSeriesPaint(0, _barColor);
		}
		configureBarRenderer(renderer);
		_ulcChart = ULCJFreeChart.create(chart, getChartSize());
		_component = _ulcChart;
	}
}
