/*
 * Supplies a stacked bar gadget with ASC moves over the last hour for a chosen collection of CHEs.
 * The collection comes from edited values or, if none were edited, from saved config. It goes to
 * the statistics bean's calcAscMovesLastHour, which returns time-axis keys mapped to counts by
 * move purpose. The range axis is scaled to the tallest stacked bar plus 35%, and the refresh
 * period is rewritten onto the gadget on each call.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.StackedBarChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.atoms.MovePurposeEnum;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAscMovesLastHourChartDataManager extends AbstractChartDataManager {

	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
		final MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		final ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap<>();

		Serializable[] cheList = new Serializable[]{};
		long lowerBound = 0;

		// With no edits, the saved config must hold the collection property as a Serializable
		// array, since getValue is called on it directly and its result is cast.
		if (inEditableProperties.isEmpty()) {
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null) {
				cheList = (Serializable[]) props.get(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId()).getValue();
			}
		} else {
			// The instanceof check guards the cast. A null or non-array edited value leaves the
			// empty array, so the query receives an empty collection instead of failing.
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION) instanceof Serializable[]) {
				cheList = (Serializable[]) inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION);
			}
		}

		params.put(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId(), cheList);

		MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
		// The query runs on every call, even for an empty collection. Its result must not be null,
		// or the isEmpty check below throws.
		Map movesByChe = stats.calcAscMovesLastHour(params);

		Long maxUpperBound = 0L;

		// For each time key, the counts by move purpose are summed into one bar height, and the
		// largest height over all keys is kept. For example, inner counts 2 and 5 give 7.
		if (!movesByChe.isEmpty()) {
			Set<String> moveTimeKey = movesByChe.keySet();
			for (String timeAxis : moveTimeKey) {
				Map<MovePurposeEnum, Integer> innerMap = (Map<MovePurposeEnum, Integer>) movesByChe.get(timeAxis);

				if (!innerMap.isEmpty()) {
					Set<MovePurposeEnum> movePurposeEnumSet = innerMap.keySet();
					Long comparatorValue = 0L;
					for (MovePurposeEnum movePurposeEnum : movePurposeEnumSet) {
						comparatorValue += innerMap.get(movePurposeEnum);
					}

					if (maxUpperBound < comparatorValue) {
						maxUpperBound = comparatorValue;
					}
				}
			}
		}

		// A tallest bar of 40 gives 54.0. With no data the result is 0.0, and the axis's own upper
		// bound is kept.
		Double finalUpperBound = maxUpperBound + (maxUpperBound * .35);

		final EChart chart = inGadget.getChart();
		// The chart must be a StackedBarChart, or this cast throws ClassCastException.
		StackedBarChart stackChart = (StackedBarChart) chart;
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
		return "GADGET_EDIT_ASC_MOVES_LAST_HOUR";
	}

	/**
	 * Attribute keys under which the range axis bounds are written onto the chart.
	 */
	private static final String _rangeLowerBound = "range.lowerBound";
	private static final String _rangeUpperBound = "range.upperBound";
	public static final String DATA_SOURCE = "cheDataSource";
}
