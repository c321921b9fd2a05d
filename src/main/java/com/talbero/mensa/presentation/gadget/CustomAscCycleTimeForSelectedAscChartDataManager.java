/*
 * Builds the data for a multi-series bar-chart gadget of average ASC moves per hour for a chosen
 * set of ASCs, and sets its Y-axis range. getChartData refreshes the gadget's refresh period and
 * reads the ASC collection and time interval from the saved configuration or the edited
 * properties. If no collection is available it returns at once. Otherwise it fetches the
 * MensaCheStatistics bean by name, calls calcAverageAscMovesByHour, derives the upper bound from
 * the largest single value in the nested result, and returns that result.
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
import com.talbero.framework.presentation.charting.BarChart;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Custom Chart data manager
 *
 */
public class CustomAscCycleTimeForSelectedAscChartDataManager extends AbstractChartDataManager
{
	/**
	 * Bean name looked up through Roastery to obtain the MensaCheStatistics instance.
	 */
	public static final String DATA_SOURCE = "cheDataSource";

	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties)
	{

		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map<MetafieldId, Serializable> params = new HashMap<MetafieldId, Serializable>();

		Serializable[] ascGkeys = null;
		long plotTime = 0;

		if (inEditableProperties.isEmpty())
		{
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null)
			{
				ascGkeys = (Serializable[]) props.get(BiBizMetafield.GADGET_ASC_COLLECTION.getFieldId()).getValue();
				plotTime = (Long) props.get(BiBizMetafield.GADGET_AVERAGE_ASC_TIME_INTERVAL.getFieldId()).getValue();
			}

		}
		else
		{
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION) != null)
			{
				try
				{
					// A value of another array type throws ClassCastException here, which is
					// treated the same as no selection.
					ascGkeys = (Serializable[]) inEditableProperties.get(BiBizMetafield.GADGET_ASC_COLLECTION);

				}
				catch (ClassCastException cls)
				{
					ascGkeys = null;
				}
			}

			if (inEditableProperties.get(BiBizMetafield.GADGET_AVERAGE_ASC_TIME_INTERVAL) != null)
			{
				// plotTime stays 0 when no interval is supplied.
				plotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_AVERAGE_ASC_TIME_INTERVAL);
			}

		}

		// With no ASC collection the method returns an empty map before touching the chart, so the
		// chart's range attributes keep their earlier values.
		if ( ascGkeys == null ) {
			return Collections.emptyMap();
		}

		// Here the params map is keyed by the metafield constants themselves, not by their field
		// ids.
		params.put(BiBizMetafield.GADGET_AVERAGE_ASC_TIME_INTERVAL, plotTime);
		params.put(BiBizMetafield.GADGET_ASC_COLLECTION, ascGkeys);

		MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
		Map movesByMoveKind = Collections.emptyMap();
		movesByMoveKind = stats.calcAverageAscMovesByHour(params);
		Long size = 0l;

		// Checking to get the maximum time for set the upper bound of the Y axis.
		if (!movesByMoveKind.isEmpty())
		{
			// The bound is the single largest value across all inner maps, not a sum; for example
			// {ASC1:{a:40,b:60}, ASC2:{a:20}} gives 60.
			for (Object cheName : movesByMoveKind.keySet())
			{
				Map<String, Long> timeValueMap = (Map<String, Long>) movesByMoveKind.get(cheName);

				for (String timeScale : timeValueMap.keySet())
				{
					if (size < timeValueMap.get(timeScale))
					{
						size = timeValueMap.get(timeScale);
					}
				}
			}
		}

		Double lowerBound = 0.0;
		// 35% headroom: a largest value of 60 gives 81.0, while 0 leaves the axis's own upper
		// bound in place.
		Double finalUpperBound = size + (size * .35);
		EChart chart = inGadget.getChart();
		BarChart multiSeriesBarChart = ((BarChart) chart);

		if (lowerBound > 0)
		{
			multiSeriesBarChart.setChartAttribute(_rangeLowerBound, lowerBound);
		}
		else
		{
			multiSeriesBarChart.setChartAttribute(_rangeLowerBound, multiSeriesBarChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
		}
		if (finalUpperBound > 0)
		{
			multiSeriesBarChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
		}
		else
		{
			multiSeriesBarChart.setChartAttribute(_rangeUpperBound, multiSeriesBarChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
		}

		return movesByMoveKind;
	}

	/**
	 * Gets help context id
	 * 
	 * @return - help context id
	 */
	public String getHelpId()
	{
		return "GADGET_EDIT_ASC_CYCLE_TIME_BY_ASC";
	}

	/**
	 * Instance-level attribute keys, used only by getChartData for the range-axis limits.
	 */
	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";

}
