/*
 * Shows trucks in the yard as a stacked bar chart, colour-coded by six thresholds. There is an OK
 * and a bad threshold for each of three groups: one transaction, two transactions and other. The
 * controller sets the refresh period and installs a lazily built chart panel. On each fetch the
 * panel reloads the six thresholds from the gadget's properties and sends them as integers in a
 * "trucks-in-yard" request. prepareComponent builds the chart from the category dataset, replaces
 * the factory renderer with a labelled one, and wraps the result as a ULC chart component.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.ulcjava.base.application.util.Color;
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

public class TrucksInYardGadgetPanelController extends AbstractGadgetPanelController {

	public void internalPreparePanel() {
		setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
		_panel = new TrucksInYardChartPanel();
	}


	private class TrucksInYardChartPanel extends AbstractLazyChartPanel {

		/**
		 * Holds the threshold values most recently read by getGadgetParameters. They stay null
		 * until the first fetch runs.
		 */
		private Long _oneTransactionOkThreshold;
		private Long _oneTransactionBadThreshold;

		private Long _twoTransactionOkThreshold;
		private Long _twoTransactionBadThreshold;

		private Long _otherOkThreshold;
		private Long _otherBadThreshold;

		@Override
		protected void prepareComponent() {

			ChartDataConverter.MyDefaultCategoryDataset dataset = getCategoryDataset();
			String title = ViewHelper.getTranslation(getName());

			// Arguments in order: no title, the domain axis label, no range axis label, the
			// dataset, vertical bars, then legend, tooltips and URLs all on.
			JFreeChart chart = ChartFactory.createStackedBarChart(null,
							"Number of truck transaction",
							null,
							dataset,
							PlotOrientation.VERTICAL,
							true,
							true,
							true);

			//creating the renderer and adding the tool tip generator
			CategoryPlot categoryPlot = chart.getCategoryPlot();
			// The factory's own renderer is swapped out. The item labels and tooltips therefore
			// have to be set on this new renderer, or the chart would show neither.
			StackedBarRenderer renderer = new ExtendedStackedBarRenderer();

			renderer.setItemLabelsVisible(true);

			renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());

			StandardCategoryToolTipGenerator tt = new StandardCategoryToolTipGenerator();
			renderer.setToolTipGenerator(tt);

			categoryPlot.setBackgroundPaint(SharedJFreeChart.convertColor(Color.white));
			categoryPlot.setRenderer(renderer);

			// A stacked bar chart from ChartFactory uses a NumberAxis for its range, so the cast
			// holds. Integer tick units keep whole truck counts off fractional ticks. The margins
			// leave 10% of space below and above the bars.
			NumberAxis rangeAxis = (NumberAxis) categoryPlot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			rangeAxis.setLowerMargin(.1);
			rangeAxis.setUpperMargin(.1);

			// Colours are applied only after the plot has its final renderer and white background.
			applyColors(categoryPlot);

			// The Swing-side chart is wrapped at the fixed chart size, and the same object serves
			// as the panel's component.
			_ulcChart = ULCJFreeChart.create(chart, getChartSize());
			_component = _ulcChart;
		}

		@Override
		protected Dimension getChartSize() {
			return new Dimension(400, 260);
		}


		@Override
		protected Object fetchChartData() throws IOException {
			BentoNode request = new BentoNode("trucks-in-yard");
			RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();

			// The thresholds must be loaded before the request is built. Each property must be
			// non-null, or intValue() throws NullPointerException. A value outside the int range
			// keeps only its low 32 bits.
			getGadgetParameters();
			request.addInteger(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD.getFieldId(), _oneTransactionOkThreshold.intValue());
			request.addInteger(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD.getFieldId(), _oneTransactionBadThreshold.intValue());
			request.addInteger(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD.getFieldId(), _twoTransactionOkThreshold.intValue());
			request.addInteger(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD.getFieldId(), _twoTransactionBadThreshold.intValue());
			request.addInteger(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD.getFieldId(), _otherOkThreshold.intValue());
			request.addInteger(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD.getFieldId(), _otherBadThreshold.intValue());

			return fetchGadgetData(request, rc.getUserContext());
		}

		/**
		 * Re-read on every fetch, so a changed gadget property takes effect at the next refresh
		 * without rebuilding the panel.
		 */
		private void getGadgetParameters() {
			_oneTransactionOkThreshold = TrucksInYardGadgetPanelController.this.getLongProperty(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD);
			_oneTransactionBadThreshold = getLongProperty(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD);

			_twoTransactionOkThreshold = TrucksInYardGadgetPanelController.this.getLongProperty(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD);
			_twoTransactionBadThreshold = getLongProperty(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD);

			_otherOkThreshold = TrucksInYardGadgetPanelController.this.getLongProperty(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD);
			_otherBadThreshold = getLongProperty(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD);
		}
	}

}
