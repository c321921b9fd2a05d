/*
 * Builds the data for a stacked-bar gadget of driving time for one ASC and sizes the chart's Y
 * axis. getChartData refreshes the gadget's refresh period and reads the ASC reference and time
 * interval from the saved configuration or the edited properties. It calls calcAscDrivingTime on
 * the MensaCheStatistics bean only when a real ASC is chosen. It then takes the largest per-key
 * sum of travel-mode values, adds 35% for the upper range bound, and returns the statistics map as
 * the chart data.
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
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Custom Chart data manager
 *
 */
public class CustomAscDrivingTimeChartDataManager extends AbstractChartDataManager
{

	public static final String DATA_SOURCE = "cheDataSource";
	private static final String _rangeLowerBound = "range.lowerBound";
	private static final String _rangeUpperBound = "range.upperBound";

	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties)
	{

		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap();
		// An empty string stands for no ASC chosen, and the statistics call is skipped for it.
		String ascReference = "";
		long ascPlotTime = 0;
		long lowerBound = 0;
		if (inEditableProperties.isEmpty())
		{
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null)
			{
				ascReference = (String) props.get(BiBizMetafield.GADGET_ASC_REF.getFieldId()).getValue();
				// The stored interval must be a Long for this cast; it stays 0 if nothing sets it.
				ascPlotTime = (Long) props.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId()).getValue();
			}

		}
		else
		{
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF) != null)
			{
				ascReference = (String) inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF);

			}
			if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL) != null)
			{
				ascPlotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL);
			}
		}
		params.put(BiBizMetafield.GADGET_ASC_REF.getFieldId(), ascReference);
		params.put(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId(), ascPlotTime);

		MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
		Map drivingTimeForAsc = Collections.emptyMap();

		// For an empty or "--" reference the data stays an empty map, yet the range attributes
		// below are still set, falling back to the axis's own bounds.
		if (!ascReference.isEmpty() && !ascReference.equals("--"))
		{
			drivingTimeForAsc = stats.calcAscDrivingTime(params);
		}

		Long maxUpperBound = 0l;
		// Checking to get the maximum time for set the upper bound of the Y axis.
		if (!drivingTimeForAsc.isEmpty())
		{
			Set<String> moveTimeKey = drivingTimeForAsc.keySet();
			for (String timeAxis : moveTimeKey)
			{
				Map<String, Long> innerMap = (Map<String, Long>) drivingTimeForAsc.get(timeAxis);
				if (!innerMap.isEmpty())
				{
					// The raw cast lets the keys be iterated as plain Objects for the lookups
					// below.
					Set<Object> travelModeSet = (Set<Object>) (Set) innerMap.keySet();
					Long comparatorValue = 0l;

					for (Object travelMode : travelModeSet)
					{
						// Sums every travel-mode value for one time-axis key; for example 12 + 18
						// gives 30 for that bar.
						comparatorValue = comparatorValue + innerMap.get(travelMode);
					}
					if (maxUpperBound < comparatorValue)
					{
						maxUpperBound = comparatorValue;
					}

				}
			}

		}
		// A largest total of 30 gives 40.5; a total of 0 gives 0.0, which selects the axis's own
		// upper bound below.
		Double finalUpperBound = maxUpperBound + (maxUpperBound * .35);
		EChart chart = inGadget.getChart();
		StackedBarChart stackChart = ((StackedBarChart) chart);

		// lowerBound is the long 0, so the lower limit always comes from the axis's own
		// "lowerBound" attribute.
		if (lowerBound > 0L)
		{
			stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
		}
		else
		{
			stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
		}
		if (finalUpperBound > 0)
		{
			stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
		}
		else
		{
			stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
		}

		return drivingTimeForAsc;
	}

	/**
	 * Gets help context id
	 * 
	 * @return - help context id
	 */
	public String getHelpId()
	{
		return "GADGET_EDIT_ASC_DRIVING_TIME";
	}
}
