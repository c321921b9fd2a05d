/*
 * Feeds the AGV average moves per hour line chart. It sets the gadget refresh period and chooses
 * the pool and look-back hours. On a first load with no edited values these come from the gadget's
 * stored config; otherwise they come from the edited values. It then asks the "cheDataSource" bean
 * for time series keyed by name. The largest per-key sum sets the y-axis upper bound. Only the
 * series stored under "AGV" becomes data points, under a label taken from the first chart series.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.GraphVisualAidElementEnum;
import com.talbero.framework.presentation.charting.LineChart;
import com.talbero.framework.presentation.charting.PlotPanel;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.util.TimeSeriesDataPoint;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CustomAgvAverageMovesPerHourChartDataManager extends AbstractChartDataManager {

	/**
	 * Builds the AGV average moves per hour line chart data.
	 *
	 * @param inGadget                - Reference to the Gadget.
	 * @param inEditableProperties    - Reference to editable properties of the gadget.
	 */
	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

		Map<Object, Object> data = new LinkedHashMap<Object, Object>();

		PlotPanel plotPanel = inGadget.getChart().getPlotPanel();
		List<PlotPanel.Series> seriesList = plotPanel.getSeriesList();

		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap();
		Long lowerBound = 0l;

		String pool = "";
		String lookBackHours = "24";
		// An empty edited map means the stored config is used; both config entries must then
		// exist, since getValue is called on them directly.
		if (inEditableProperties.isEmpty()) {
			// Use the gadget's configured properties
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null) {
				// Config properties are looked up by field id, while edited values below are
				// looked up by metafield.
				pool = (String) props.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId()).getValue();
				lookBackHours = (String) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId()).getValue();
			}
		} else {
			// Each edited value replaces its default ("" pool, "24" hours) only when it is
			// non-null.
			if (inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL) != null) {
				pool = (String)inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL);
			}
			if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY) != null) {
				lookBackHours = (String) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY);
			}
		}

		params.put(BiBizMetafield.GADGET_AGV_POOL.getFieldId(), pool);
		params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId(), lookBackHours);

		MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
		Map<Object, Object> movesByChe = Collections.emptyMap();

		movesByChe = stats.calcAgvAverageMovesPerHour(params);

		// Starting at 1.0 keeps the bound at least 1 even when every sum is zero or the result is
		// empty.
		Double maxUpperBound = 1.0D;
		if (!movesByChe.isEmpty()) {
			Set<Object> moveTimeKey = movesByChe.keySet();
			for (Object agv : moveTimeKey) {
				Map<Date, Double> innerMap = (Map<Date, Double>) movesByChe.get(agv);
				if (!innerMap.isEmpty()) {
					Set<Object> movePurposeEnumSet = (Set<Object>) (Set) innerMap.keySet();
					// Sums every value in one key's series rather than taking its peak; values 4,
					// 6 and 5 give 15.
					Double comparatorValue = 0.0;
					for (Object movePurposeEnum : movePurposeEnumSet) {
						comparatorValue += innerMap.get(movePurposeEnum);
					}
					if (maxUpperBound < comparatorValue) {
						maxUpperBound = comparatorValue;
					}
				}
			}
		}
		// Adds 35% headroom: a largest sum of 20 gives an upper bound of 27.
		Double finalUpperBound = maxUpperBound + maxUpperBound * 0.35;

		// Below 10 the bound is fixed at 10, even where the headroom would exceed it: a largest
		// sum of 8 gives 10, not 10.8.
		if (maxUpperBound < 10) { //minimum upper bound of the y-axis range
			finalUpperBound = 10.0D;
		}

		EChart chart = inGadget.getChart();

		// Written as "range.lowerBound" and "range.upperBound" through _rangePrefix; the lower
		// bound is always 0.
		chart.getChartAttributes().put(_rangePrefix + "lowerBound", lowerBound.doubleValue());
		chart.getChartAttributes().put(_rangePrefix + "upperBound", finalUpperBound.doubleValue());

		LineChart lineChart = (LineChart) chart;
		lineChart.setGraphVisualAidElement(GraphVisualAidElementEnum.TOOL_TIPS, true);

		String label;
		// Only the first plot series is used, so the chart must define at least one series.
		PlotPanel.Series plotSeries = seriesList.get(0);
		label = FrameworkPresentationUtils.getTranslation(PropertyKeyFactory.valueOf(((String) plotSeries.getSeriesAttribute("label"))));
		if (StringUtils.isEmpty(label)){
			// Because the first series has index 0, the fallback label is always "Series1".
			label = "Series" + (seriesList.indexOf(plotSeries) + 1);
		}

		List<Object> seriesColl = new ArrayList<Object>(1);
		if(movesByChe != null && !movesByChe.isEmpty()) {
			// A non-empty result must contain an "AGV" entry, as its map is iterated without a
			// null check; other keys only affect the bound.
			Map<Date, Double> valueMap  = (Map)movesByChe.get("AGV");
			for (Map.Entry<Date, Double> entry : valueMap.entrySet()) {
				Date domainObj = entry.getKey();
				Number rangeObj = entry.getValue();
				seriesColl.add(new TimeSeriesDataPoint(domainObj, rangeObj));
			}
		}

		// The label is added even when there are no points, so the map always has exactly one
		// entry.
		data.put(label, seriesColl);

		return data;
	}

	/**
	 * Builds 24 keys going back one hour at a time from now, each holding one point with a random
	 * value from 0 up to 17; the inner loop runs once.
	 */
	private Map getDummyData() {
		Map<Date, List<TimeSeriesDataPoint>> agvAvgMovesPerHour = new LinkedHashMap();
		int i, j;
		Date timeNow = ArgoUtils.timeNow();

		List<TimeSeriesDataPoint> timeSeriesDataPoints;
		TimeSeriesDataPoint dataPoint;

		for (i = 0; i < 24; i++) {
			timeSeriesDataPoints = new ArrayList<TimeSeriesDataPoint>();
			for (j = 1; j >= 1; j--) {
				dataPoint = new TimeSeriesDataPoint(timeNow, Math.random() * 17);
				timeSeriesDataPoints.add(dataPoint);
			}
			agvAvgMovesPerHour.put(timeNow, timeSeriesDataPoints);
			// 3600000 ms is one hour, so each key is an hour earlier than the one before.
			timeNow = new Date((timeNow.getTime()) - 3600000);
		}

		return agvAvgMovesPerHour;
	}

	@Override
	public String getHelpId() {
		return "GADGET_EDIT_AGV_AVERAGE_MOVES_PER_HOUR";
	}

	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";

	/**
	 * Bean name used to fetch the MensaCheStatistics instance from Roastery.
	 */
	public static final String DATA_SOURCE = "cheDataSource";

	private String _rangePrefix = "range.";

}
