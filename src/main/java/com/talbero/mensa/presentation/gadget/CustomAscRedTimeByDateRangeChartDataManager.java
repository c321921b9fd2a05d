/*
 * Prepares bar chart data for ASC red time over a range of days. It reads an ASC reference and a
 * look-back day count, from edited values or saved config, and passes them to
 * CheStatus.getASCRedTimeForDateRange. That map is returned directly as the chart data. The range
 * axis upper bound is set to the largest single value in the map plus 35%, and the gadget's
 * refresh period is rewritten on each call.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.BarChart;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.mensa.CheStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAscRedTimeByDateRangeChartDataManager extends AbstractChartDataManager {

	public Map<Object, Object> getChartData(@NotNull IGadget inGadget,
								   @NotNull Map<MetafieldId, Object> inEditableProperties) {

		final MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		final ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap<>();

		String ascReference = "";
		long ascPlotTime = 0;

		// An empty edited map selects the saved config. Both the reference and the look-back
		// property must then exist, since getValue is called on each with no null check.
		if (inEditableProperties.isEmpty()) {
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null) {
				ascReference = (String) props.get(BiBizMetafield.GADGET_ASC_REF.getFieldId()).getValue();
				ascPlotTime = (Long) props.get(BiBizMetafield.GADGET_LOOK_BACK_DAYS.getFieldId()).getValue();
			}
		} else {
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF) != null) {
				ascReference = (String) inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF);
			}
			// The look-back day count is held in ascPlotTime and must arrive as a Long; any other
			// numeric type makes the cast throw.
			if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_DAYS) != null) {
				ascPlotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_DAYS);
			}
		}

		params.put(BiBizMetafield.GADGET_ASC_REF.getFieldId(), ascReference);
		params.put(BiBizMetafield.GADGET_LOOK_BACK_DAYS.getFieldId(), ascPlotTime);

		// Unlike the moves-by-kind gadget, this query runs with no check on the reference, so an
		// empty reference is passed through as is.
		Map ascRedTimeMap = CheStatus.getASCRedTimeForDateRange(params);
		Long size = 0L;
		// Values here are single Long totals, not nested maps, so the maximum is taken directly
		// without summing. For example, values 30, 75 and 12 give 75. A null value would throw
		// when unboxed in the comparison.
		if (!ascRedTimeMap.isEmpty()) {
			Set keys = ascRedTimeMap.keySet();
			if (!keys.isEmpty()) {
				Iterator it = keys.iterator();

				while (it.hasNext()) {

					Long actVal = (Long) ascRedTimeMap.get(it.next());

					if (size < actVal) {
						size = actVal;
					}
				}
			}
		}

		// Held at zero, so the range axis's own lowerBound attribute is copied below.
		Double lowerBound = 0.0;
		// A largest value of 75 gives 101.25. An empty map gives 0.0, which keeps the axis's upper
		// bound.
		Double finalUpperBound = size + (size * .35);

		/* Leave 35% headroom above the largest value; otherwise fall back to the axis defaults */
		final EChart chart = inGadget.getChart();
		// The chart must be a BarChart, or this cast throws ClassCastException.
		BarChart stackChart = (BarChart) chart;
		if (lowerBound > 0) {
			stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
		} else {
			stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
		}

		if (finalUpperBound > 0) {
			stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
		} else {
			stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
		}

		return ascRedTimeMap;
	}

	@Override
	public String getHelpId() {
		return "GADGET_EDIT_ASC_RED_TIME_FOR_DATE_RANGE";
	}

	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";
}
