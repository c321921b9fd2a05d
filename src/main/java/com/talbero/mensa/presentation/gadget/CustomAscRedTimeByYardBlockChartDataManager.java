/*
 * Prepares bar chart data for today's ASC red time per yard block. The CHE collection, taken from
 * edited values or saved config, is passed to CheStatus.getASCRedTimeByYardBlockForToday, and that
 * map is returned unchanged. The range axis is scaled to the map's largest value plus 35%, and the
 * chart is titled with the current hour of the day. Unlike the other managers, this one does not
 * write a refresh period onto the gadget.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.BarChart;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.mensa.CheStatus;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAscRedTimeByYardBlockChartDataManager extends AbstractChartDataManager {

	public Map<Object, Object> getChartData(@NotNull IGadget inGadget,
								   @NotNull Map<MetafieldId, Object> inEditableProperties) {

		Map params = new HashMap<>();

		Serializable[] cheList = new Serializable[]{};

		if (inEditableProperties.isEmpty()) {
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null) {
				// The collection key here comes from MensaGuiMetafield, and with no edits the
				// saved config must hold it as a Serializable array.
				cheList = (Serializable[]) props.get(MensaGuiMetafield.GADGET_ASC_COLLECTION.getFieldId()).getValue();
			}
		} else {
			// A null edited value leaves the empty array, so the query runs with no CHEs.
			if (inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_COLLECTION) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_COLLECTION).equals("--")) {
				cheList = (Serializable[]) inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_COLLECTION);
			}
		}

		params.put(MensaGuiMetafield.GADGET_ASC_COLLECTION.getFieldId(), cheList);

		Map ascRedTimeMap = CheStatus.getASCRedTimeByYardBlockForToday(params);
		Long size = 0L;
		if (!ascRedTimeMap.isEmpty()) {
			Set keys = ascRedTimeMap.keySet();
			if (!keys.isEmpty()) {
				Iterator it = keys.iterator();

				while (it.hasNext()) {

					// Each value must be a Long total. The largest one found becomes the axis
					// basis, and a null would throw on unboxing.
					Long actVal = (Long) ascRedTimeMap.get(it.next());

					if (size < actVal) {
						size = actVal;
					}
				}
			}
		}

		Double lowerBound = 0.0;
		// A largest value of 8 gives 10.8. Zero keeps the axis's upper bound instead.
		Double finalUpperBound = size + (size * .35);

		/* Leave 35% headroom above the largest value; otherwise fall back to the axis defaults */
		final EChart chart = inGadget.getChart();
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

		// Calendar.getInstance uses the default time zone and locale. At 14:20 the title reads
		// "Elapsed Hours : 14", and HOUR_OF_DAY runs from 0 to 23.
		Calendar cal = Calendar.getInstance();
		stackChart.setTitle("Elapsed Hours : " + cal.get(Calendar.HOUR_OF_DAY));

		return ascRedTimeMap;
	}

	@Override
	public String getHelpId() {
		// Help id shown for this gadget's edit form.
		return "GADGET_EDIT_ASC_RED_TIME_BY_BLOCK";
	}

	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";
}
