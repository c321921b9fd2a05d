/*
 * Feeds a bar chart gadget with ASC moves for a chosen CHE collection. The collection comes from
 * edited values or from saved config and is passed to the statistics bean's calcMovesByAsc. The
 * returned map, whose values are maps of counts, is returned unchanged. The range axis upper bound
 * is set from the largest per-key sum plus 35%, and the refresh period property is rewritten onto
 * the gadget on each call.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.BarChart;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAscMovesPerHourChartDataManager extends AbstractChartDataManager {
	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
		final MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		final ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap<>();

		long lowerBound = 0;
		Serializable[] cheList = new Serializable[]{};

		// When nothing was edited, the saved config must hold the collection as a Serializable
		// array, because getValue is called and cast without a null check.
		if (inEditableProperties.isEmpty()) {
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null) {
				cheList = (Serializable[]) props.get(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId()).getValue();
			}
		} else {
			// A null edited value leaves the empty array in place, so the query still runs, with
			// no CHEs.
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION) != null && !inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION).equals("--")) {
				cheList = (Serializable[]) inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION);
			}
		}

		params.put(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId(), cheList);

		MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
		// This empty map is replaced at once by the query result, which must not be null for the
		// isEmpty check below.
		Map movesByChe = Collections.emptyMap();

		movesByChe = stats.calcMovesByAsc(params);

		Long maxUpperBound = 0L;
		if (!movesByChe.isEmpty()) {
			Set<String> moveTimeKey = movesByChe.keySet();
			for (String timeAxis : moveTimeKey) {
				// Each value must be a map, or this cast throws ClassCastException; an empty inner
				// map adds no candidate bar.
				Map<WiMoveKindEnum, Integer> innerMap = (Map<WiMoveKindEnum, Integer>) movesByChe.get(timeAxis);
				if (!innerMap.isEmpty()) {
					Set<WiMoveKindEnum> travelModeSet = innerMap.keySet();
					Long comparatorValue = 0L;
					for (Object travelMode : travelModeSet) {
						// Sums every entry (hour bucket) under one key. The largest sum over all
						// keys becomes the axis basis.
						comparatorValue += innerMap.get(travelMode);
					}

					if (maxUpperBound < comparatorValue) {
						maxUpperBound = comparatorValue;
					}
				}
			}
		}
		// A largest sum of 12 gives 16.2. A largest sum of zero gives 0.0, which keeps the axis
		// default.
		Double finalUpperBound = maxUpperBound + (maxUpperBound * .35);

		final EChart chart = inGadget.getChart();
		// Here the chart must be a BarChart, not a stacked one, or the cast throws
		// ClassCastException.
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

		return movesByChe;
	}

	@Override
	public String getHelpId() {
		// Help id shown for this gadget's edit form.
		return "GADGET_EDIT_ASC_PRODUCTIVITY";
	}

	public static final String DATA_SOURCE = "cheDataSource";
	private static final String _rangeLowerBound = "range.lowerBound";
	private static final String _rangeUpperBound = "range.upperBound";
}
