/*
 * Shows truck turn times as a vertical bar chart, with one bar for each named value the server
 * returns. The controller sets the refresh period from framework configuration and installs the
 * inner chart panel. The panel sends a "truck-turn-time" request for the current user. It then
 * turns the DATA node of the reply into an ordered map of bar names to counts, and builds the
 * chart with centred item labels and tooltips.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.community.bento.BentoNode;
import com.talbero.community.bento.BentoS32;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.dashboard.AbstractBarChartPanel;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.ulcjava.base.application.util.Dimension;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.ui.TextAnchor;

public class TruckTurnGadgetPanelController extends AbstractGadgetPanelController {

	public void internalPreparePanel() {
		// The refresh period is read once here, for the current user's context, when the panel is
		// prepared.
		setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
		_panel = new TruckTurnChartPanel();
	}

	private class TruckTurnChartPanel extends AbstractBarChartPanel {

		public TruckTurnChartPanel() {
			super(null);
		}

		@Override
		protected JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset) {
			// Arguments in order: no title, the category and value axis labels, the dataset,
			// vertical bars, no legend, tooltips on and no URLs.
			JFreeChart chart = ChartFactory.createBarChart(null,
							"Truck Turn Time Minutes",
							"# of Trucks",
							inDataset,
							PlotOrientation.VERTICAL,
							false,
							true,
							false);
			return chart;
		}


		protected void configureBarRenderer(BarRenderer inBarRenderer) {
			inBarRenderer.setItemLabelsVisible(true);
			inBarRenderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
			// The same centred anchor is used for positive and negative bars, so each count sits
			// in the middle of its bar whatever its sign.
			ItemLabelPosition pos = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER);
			inBarRenderer.setPositiveItemLabelPosition(pos);
			inBarRenderer.setNegativeItemLabelPosition(pos);
			inBarRenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
		}

		@Override
		protected Object fetchChartData() throws IOException {
			// The request carries no parameters, only its node name.
			BentoNode request = new BentoNode("truck-turn-time");
			RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
			UserContext userContext = rc.getUserContext();
			return fetchGadgetData(request, userContext);
		}

		/**
		 * Gets the data from the bento and puts it in a map
		 */
		@Override
		protected Map convertChartDataFromBentoNode(BentoNode inDataAsBento) {
			// A LinkedHashMap keeps the order of the attributes in the reply, so the bars appear
			// in the order the server sent them.
			Map dataAsMap = new LinkedHashMap();

			BentoNode truckTurn = inDataAsBento.findNode("DATA");

			for (Iterator iterator = truckTurn.getAttributesIterator(); iterator.hasNext(); ) {
				// Every attribute under DATA must be a BentoS32, or the cast throws
				// ClassCastException. A point named X with value 12 becomes the entry X → 12L.
				BentoS32 dataPoint = (BentoS32) iterator.next();
				dataAsMap.put(dataPoint.getName(), new Long(dataPoint.getValue()));
			}
			return dataAsMap;
		}

		@Override
		protected Dimension getChartSize() {
			// Fixed chart size of 400 by 260.
			return new Dimension(400, 260);
		}

	} // end class TruckTurnChartPanel

}
