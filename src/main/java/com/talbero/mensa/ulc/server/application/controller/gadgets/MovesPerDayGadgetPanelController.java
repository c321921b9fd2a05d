/*
 * Shows a dashboard gadget with a vertical stacked bar chart of moves per day. The chart panel is
 * built lazily: fetchChartData sends a "move-record-set" request that carries the configured
 * days-ago count, and prepareComponent turns the category dataset into a JFreeChart. That chart is
 * then wrapped as a ULC component of fixed size.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.util.Dimension;

import java.io.IOException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfreechart.ExtendedStackedBarRenderer;

public class MovesPerDayGadgetPanelController extends AbstractGadgetPanelController {

	@Override
	public void internalPreparePanel() {
		// The refresh period is read per user context and set before the panel is created.
		setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
		_panel = new MovesPerDaychartPanel();
	}

	private class MovesPerDaychartPanel extends AbstractLazyChartPanel {
		@Override
		protected void prepareComponent() {
			ChartDataConverter.MyDefaultCategoryDataset dataset = getCategoryDataset();
			ViewHelper.getTranslation(MovesPerDayGadgetPanelController.this.getName());

			// Passes no title and no category-axis label, and turns on the legend and tooltips but
			// not URLs.
			JFreeChart chart = ChartFactory.createStackedBarChart(null, null, "# of Moves", dataset,
					PlotOrientation.VERTICAL, true, true, false);
			CategoryPlot categoryPlot = chart.getCategoryPlot();
			// Replaces the plot's default renderer, so the label and tooltip settings made below
			// apply to this renderer and not to the one the factory created.
			StackedBarRenderer renderer = new ExtendedStackedBarRenderer();

			renderer.setItemLabelsVisible(true);
			renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
			categoryPlot.setRenderer(renderer);

			StandardCategoryToolTipGenerator tt = new StandardCategoryToolTipGenerator();
			renderer.setToolTipGenerator(tt);

			NumberAxis rangeAxis = (NumberAxis) categoryPlot.getRangeAxis();
			// Integer tick units keep the move counts from getting fractional tick marks.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			// Adds 10% of the data range as empty space below the lowest value and above the
			// highest.
			rangeAxis.setLowerMargin(0.10);
			rangeAxis.setUpperMargin(0.10);

			applyColors(categoryPlot);

			// Wraps the chart at the 400x260 size from getChartSize and stores it as both the
			// chart and the component.
			_ulcChart = ULCJFreeChart.create(chart, getChartSize());
			_component = _ulcChart;
		}

		@Override
		protected Dimension getChartSize() {
			return new Dimension(400, 260);
		}

		@Override
		protected Object fetchChartData() throws IOException {
			final BentoNode request = new BentoNode("move-record-set");
			final RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
			// The property must be set, because a null Long would throw NullPointerException at
			// intValue.
			Long daysAgo = (Long) getProperty(MensaGuiMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO);
			request.addInteger(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), daysAgo.intValue());

			return fetchGadgetData(request, rc.getUserContext());
		}
	}

}
