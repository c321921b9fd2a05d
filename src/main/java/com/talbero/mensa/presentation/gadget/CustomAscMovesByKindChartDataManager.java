/*
 * Builds the data for a stacked bar gadget that counts ASC moves by move kind. It reads an ASC
 * reference and a time interval, taking them from the user's edited values or, when none were
 * edited, from the gadget's saved config. It passes them to the statistics bean's
 * calcAscMovesByHour and returns the resulting map of time-axis keys to per-move-kind counts.
 * Before returning, it sizes the chart's range axis from the tallest stacked bar, and each call
 * also writes the current refresh period onto the gadget.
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
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.StackedBarChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAscMovesByKindChartDataManager extends AbstractChartDataManager{
	/**
	 * @param inGadget            IGadget
	 * @param inEditableProperties Map<MetafieldId, Object>
	 * @return chart data map
	 */
	public Map<Object, Object> getChartData(
			@NotNull IGadget inGadget,
			@NotNull Map<MetafieldId, Object> inEditableProperties) {
		// Each call puts the refresh period from the current user context into the gadget's config
		// properties, replacing any entry already stored under the same id.
		final MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		final ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap<>();

		String ascReference = "";
		long ascPlotTime = 0;
		long lowerBound = 0;

		// An empty edited map means the gadget is drawn from its saved settings. Both saved
		// properties must then exist, because getValue is called on them with no null check, and
		// the interval must be a Long or the cast throws.
		if (inEditableProperties.isEmpty()) {
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null) {
				ascReference = (String) props.get(BiBizMetafield.GADGET_ASC_REF.getFieldId()).getValue();
				ascPlotTime = (Long) props.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId()).getValue();
			}
		} else {
			// On the edit path each value is taken only when present, so an omitted field keeps
			// its default of an empty string or zero.
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF) != null) {
				ascReference = (String) inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF);
			}

			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL) != null) {
				ascPlotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL);
			}
		}

		params.put(BiBizMetafield.GADGET_ASC_REF.getFieldId(), ascReference);
		params.put(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId(), ascPlotTime);

		MensaCheStatistics stats = (MensaCheStatistics)Roastery.getBean(DATA_SOURCE);
		Map movesByMoveKind = Collections.emptyMap();

		// The query runs only for a non-empty reference other than "--". Otherwise the empty map
		// is returned and the upper bound stays zero.
		if (!ascReference.isEmpty() && !ascReference.equals("--")) {
			movesByMoveKind = stats.calcAscMovesByHour(params);
		}

		Long maxUpperBound = 0L;
		// Each outer value is a map of counts by move kind, and those counts are summed into one
		// bar height. For example, inner maps holding 4 and 6, and then 3, give totals of 10 and
		// 3, so 10 is kept.
		if( !movesByMoveKind.isEmpty() ) {
			Set<String> moveTimeKey = movesByMoveKind.keySet();
			for( String timeAxis : moveTimeKey ) {
				Map<WiMoveKindEnum, Integer> innerMap = (Map<WiMoveKindEnum, Integer>)movesByMoveKind.get(timeAxis);
				if( !innerMap.isEmpty()) {
					Set<WiMoveKindEnum> wiMoveKindEnumSet = innerMap.keySet();
					Long comparatorValue = 0L;
					for( WiMoveKindEnum moveKindEnum : wiMoveKindEnumSet ) {
						comparatorValue += innerMap.get(moveKindEnum);
					}

					if( maxUpperBound < comparatorValue ) {
						maxUpperBound = comparatorValue;
					}
				}
			}
		}

		// A tallest bar of 20 gives 27.0. With no data the result is 0.0, which selects the axis
		// default below.
		Double finalUpperBound = maxUpperBound + (maxUpperBound * .35);

		/* Leave 35% headroom above the largest stacked total; otherwise fall back to the axis defaults */
		final EChart chart = inGadget.getChart();
		// The gadget's chart must be a StackedBarChart, or this cast throws ClassCastException.
		StackedBarChart stackChart = (StackedBarChart) chart;
		// lowerBound is still zero here, so the else branch copies the range axis's own lowerBound
		// attribute into the chart attribute.
		if( lowerBound > 0 ) {
			stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
		} else {
			stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
		}

		if( finalUpperBound > 0 ) {
			stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
		} else {
			stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
		}

		// The statistics map itself is the chart data; the bound settings above act on the
		// gadget's chart as side effects.
		return movesByMoveKind;
	}

	/**
	 * @return HelpID
	 */
	@Override
	public String getHelpId() {
		return "GADGET_EDIT_ASC_MOVES_BY_MOVE_KIND";
	}

	/**
	 * Bean name looked up through Roastery to get the MensaCheStatistics source.
	 */
	public static final String DATA_SOURCE = "cheDataSource";
	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";
}
