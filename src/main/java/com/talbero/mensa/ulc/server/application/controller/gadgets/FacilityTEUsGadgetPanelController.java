/*
 * Shows the current facility's TEU figure as a needle on a JFreeChart meter dial, with coloured
 * bands bounded by the facility's green, yellow and red TEU thresholds. The panel reads those
 * thresholds once, when it is built, using the facility key from the user's scope. Gadget data
 * comes from a "facility-teu" request. convertChartDataFromBentoNode turns the reply into an
 * ordered map of values and appends the three thresholds. prepareComponent then builds the meter
 * from the inherited dataset, and applyColors lays out the bands, dial range and tick size from
 * it.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.community.bento.BentoNode;
import com.talbero.community.bento.BentoS32;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.atoms.MetricLevelEnum;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;

/*
 * This gadget displays the facility TEUs on a meter chart, banded by the facility's TEU thresholds
 */
public class FacilityTEUsGadgetPanelController extends AbstractGadgetPanelController {

	@Override
	public void internalPreparePanel() {
        // The refresh period is the configured gadget refresh period, resolved for the current
        // user context.
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
        _panel = new FacilityTEUChartPanel();
	}

	/**
	 * Lazy chart panel whose thresholds are set only in its constructor, so later changes to the
	 * facility's TEU fields are not seen until a new panel is created.
	 */
	private class FacilityTEUChartPanel extends AbstractLazyChartPanel {

		private ValueObject _capacityValues;

		private FacilityTEUChartPanel() {
			final RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
			UserContext uc = rc.getUserContext();
			ScopeCoordinates sc = uc.getScopeCoordinate();
			// The facility key is the facility-level coordinate of the user's current scope.
			Serializable facilityGkey = sc.getScopeLevelCoord(ArgoScope.FACILITY.intValue());

            // Get trouble metric thresholds for this facility
            MetafieldIdList fields = new MetafieldIdList();
            fields.add(ArgoField.FCY_TEU_GREEN);
            fields.add(ArgoField.FCY_TEU_YELLOW);
            fields.add(ArgoField.FCY_TEU_RED);
            // One lookup fetches all three threshold fields of the Facility entity into a value
            // object that convertChartDataFromBentoNode reads later.
            _capacityValues = ViewHelper.getEntityFieldValues("Facility", facilityGkey, fields, false);
		}

		@Override
		protected void prepareComponent() {

			// The dataset comes from the lazy chart base class; applyColors reads both the current
			// value and the threshold entries from it.
			ChartDataConverter.MyDefaultValueDataset dataset = getMeterDataset();

			MeterPlot meterPlot = new MeterPlot();
			meterPlot.setDataset(dataset);

			JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, meterPlot, true);

			meterPlot.setDialShape(DialShape.CHORD);
			meterPlot.setNeedlePaint(Color.darkGray);
			meterPlot.setDialBackgroundPaint(Color.white);
			// The dial sweeps 260 degrees of arc, and the bands and ticks are spread across that
			// arc.
			meterPlot.setMeterAngle(260);
			meterPlot.setTickLabelsVisible(true);
			meterPlot.setTickLabelFont(new Font("Dialog", Font.BOLD, 10));
			meterPlot.setTickLabelPaint(Color.darkGray);
			meterPlot.setTickPaint(Color.lightGray);
			meterPlot.setValuePaint(Color.black);
			meterPlot.setValueFont(new Font("Dialog", Font.BOLD, 14));
			meterPlot.setBackgroundPaint(Color.white);
			meterPlot.setUnits("TEUs");

            // Bands, range and tick size are applied after the plot has its dataset, because
            // applyColors reads them back through inPlot.getDataset().
            applyColors(meterPlot);
			_ulcChart = ULCJFreeChart.create(chart, getChartSize());
			_component = _ulcChart;
		}

		/**
		 * Turns each non-null threshold in the dataset into a coloured interval that starts where
		 * the previous one ended. With green 100, yellow 250 and red 400, the bands are 0-100,
		 * 100-250 and 250-400, and the dial range becomes 0-400. A key with no value is skipped,
		 * so the next band starts at the last bound that was present.
		 */
		private void applyColors(MeterPlot inPlot) {
			ChartDataConverter.MyDefaultValueDataset dataset = (ChartDataConverter.MyDefaultValueDataset)inPlot.getDataset();
			if (dataset == null) {
				return;
			}

			Color outlineColor = Color.lightGray;
			float thickness = 2.0f;
			BasicStroke borderStroke = new BasicStroke(thickness);
			// Clearing first keeps repeated calls from stacking duplicate bands on the same plot.
			inPlot.clearIntervals();
			double rangeFrom = 0d;

			//Add metric color bands
			AtomizedEnum[] rangeKeys = dataset.getRangeKeys();
			for (int i = 0; i < rangeKeys.length; i++) {
				AtomizedEnum rangeKey = rangeKeys[i];
				Number range = dataset.get(rangeKey);
				if (range != null) {
					String label = ViewHelper.getTranslation(rangeKey.getDescriptionPropertyKey());
					// The key's background colour string is converted to a ULC colour and then to
					// an AWT colour, because MeterInterval takes java.awt paint.
					com.ulcjava.base.application.util.Color ulcColor = ColorHelper.convertColorFromArbitraryString(rangeKey.getBackgroundColor());
					Color awtColor = SharedJFreeChart.convertColor(ulcColor);

					MeterInterval interval = new MeterInterval(label, new Range(rangeFrom, range.doubleValue()), outlineColor, borderStroke, awtColor);
					inPlot.addInterval(interval);
					rangeFrom = range.doubleValue();
				}
			}

			//Set chart corresponding to last interval
			if (rangeKeys.length > 0) {
				// The dial range is taken only from the last key; if that key has no value, the
				// plot keeps its existing range even when earlier bands were added.
				AtomizedEnum rangeKey = rangeKeys[rangeKeys.length - 1];
				Number range = dataset.get(rangeKey);
				if (range != null) {
					inPlot.setRange(new Range(0, range.doubleValue()));
				}
			}

			if (dataset.getValue() != null) {
				// The tick size is the largest power of ten not above the value: 4,500 gives a
				// log10 of about 3.65, a floor of 3 and ticks of 1,000. A value of zero gives a
				// log of negative infinity and a tick of 0, and a negative value gives NaN, so the
				// check below leaves the tick size unchanged in both cases.
				double log10 = Math.log(dataset.getValue().doubleValue()) / Math.log(10);
				double digitsMinus1 = Math.floor(log10);
				double tickSize = Math.pow(10, digitsMinus1);
				if (tickSize > 0) {
					inPlot.setTickSize(tickSize);
				}
			}
		}

		/**
		 * Sends a "facility-teu" request for the current user's context. The response is returned
		 * to the base class whatever its type, and only a BentoNode reply is logged.
		 */
		@Override
		protected Object fetchChartData() throws IOException {
			BentoNode request = new BentoNode("facility-teu");
            final RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
			Object response = fetchGadgetData(request, rc.getUserContext());
            if(response instanceof BentoNode ){
                BentoNode bentoResponse = (BentoNode)fetchGadgetData(request, rc.getUserContext());
                LOGGER.info("Facility TEU Data Response : " + bentoResponse);

            }
			return response;
		}

		@Override
		protected Map convertChartDataFromBentoNode(BentoNode inDataAsBentoNode) {
			// Every attribute under the DATA node is expected to be a BentoS32; any other
			// attribute type fails the cast below.
			BentoNode facilityTeu = inDataAsBentoNode.findNode("DATA");

			// A LinkedHashMap keeps the data points in arrival order, with the thresholds added
			// last.
			Map dataAsMap = new LinkedHashMap();
			for (Iterator iterator = facilityTeu.getAttributesIterator(); iterator.hasNext();) {
				BentoS32 dataPoint = (BentoS32) iterator.next();
				String key = dataPoint.getName();
				// Names that match a MetricLevelEnum become enum keys, and any other name stays a
				// plain string key; each value is stored as a Long.
				Object category = MetricLevelEnum.getEnum(key);
				dataAsMap.put(category == null ? key : category, new Long(dataPoint.getValue()));

			}

			// Add threshold values
			dataAsMap.put(MetricLevelEnum.METRIC_GREEN, _capacityValues.getFieldValue(ArgoField.FCY_TEU_GREEN));
			dataAsMap.put(MetricLevelEnum.METRIC_YELLOW, _capacityValues.getFieldValue(ArgoField.FCY_TEU_YELLOW));
			dataAsMap.put(MetricLevelEnum.METRIC_RED, _capacityValues.getFieldValue(ArgoField.FCY_TEU_RED));
			// Each threshold replaces any data point that mapped to the same level key, and a
			// threshold field with no value is stored as null.
			return dataAsMap;
		}

	}

    /**
     * Used only to log the facility-teu reply.
     */
    private static final Logger LOGGER = Logger.getLogger(FacilityTEUsGadgetPanelController.class);

}
