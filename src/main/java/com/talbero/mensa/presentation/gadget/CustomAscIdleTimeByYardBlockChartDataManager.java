/*
 * Builds the data for a multi-series bar-chart gadget of ASC idle time per yard block over a
 * look-back window, and sets its Y-axis range. getChartData refreshes the gadget's refresh period
 * and reads the yard blocks and look-back hours from the saved configuration or the edited
 * properties. Edited block selections are turned into a String array. When no blocks result, it
 * returns an empty map. Otherwise it calls MensaCheStatistics.calcAscIdleTimeForElapsedHour, sets
 * the upper bound from the largest single value in the nested result, and returns that result.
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
import com.talbero.mensa.web.MensaGuiMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Custom Chart data manager
 *
 */
public class CustomAscIdleTimeByYardBlockChartDataManager extends AbstractChartDataManager
{

	public static final String DATA_SOURCE = "cheDataSource";

	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties)
	{

		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap();
		String[] yardBlock = null;
		// Default window of 4 hours, kept as a Long because it is passed to the statistics call in
		// that form.
		Long lookBackHours = 4L;
		if (inEditableProperties.isEmpty())
		{
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if (props != null)
			{
				yardBlock = (String[]) props.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK.getFieldId()).getValue();
				lookBackHours = (Long) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS.getFieldId()).getValue();
			}

		}
		else
		{
			// A missing or "--" selection leaves yardBlock null, which ends in the empty result
			// below.
			if (inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK).equals("--"))
			{
				try
				{
					// First attempt: read the selection as Serializable[] and turn each element
					// into its string form, giving the String[] the statistics call receives.
					final Serializable[] gKeys = (Serializable[]) inEditableProperties.get(BiBizMetafield.GADGET_ASC_YARD_BLOCK);
					List<String> quayKeysAsString = new ArrayList<String>();
					for (Serializable object : gKeys)
					{
						quayKeysAsString.add(object.toString());
					}
					yardBlock = quayKeysAsString.toArray(new String[quayKeysAsString.size()]);
				}
				catch (ClassCastException cls)
				{
					yardBlock = null;
				}
				// Reached only when the first cast failed: try the value directly as String[], and
				// if that also fails yardBlock stays null.
				if (yardBlock == null)
				{
					try
					{
						yardBlock = (String[]) inEditableProperties.get(BiBizMetafield.GADGET_ASC_YARD_BLOCK);
					}
					catch (ClassCastException cls)
					{
						yardBlock = null;
					}
				}

			}
			if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_LOOK_BACK_HOURS).equals("--"))
			{
				lookBackHours = (Long) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS);
			}
		}
		// With no yard blocks the method returns an empty map before touching the chart, so
		// earlier range attributes stay as they were.
		if ( yardBlock == null ) {
			return Collections.emptyMap();
		}
		
		params.put(BiBizMetafield.GADGET_ASC_YARD_BLOCK.getFieldId(), yardBlock);
		params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS.getFieldId(), lookBackHours);
		MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
		// The idle times are computed through a static call, with params keyed by field id.
		Map ascIdleTime = MensaCheStatistics.calcAscIdleTimeForElapsedHour(params);
		Long size = 0l;
		// Checking to get the maximum time for set the upper bound of the Y axis.
		if (!ascIdleTime.isEmpty())
		{
			// Keeps the single largest value across all series, not a per-key sum.
			for (Object cheName : ascIdleTime.keySet())
			{
				Map<String, Long> timeValueMap = (Map<String, Long>) ascIdleTime.get(cheName);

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
		// A largest value of 200 gives 270.0; 0 gives 0.0, which leaves the axis's own upper bound
		// in place.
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
		return ascIdleTime;
	}

	/**
	 * Gets help context id
	 * 
	 * @return - help context id
	 */
	public String getHelpId()
	{
		return "GADGET_EDIT_ASC_IDLE_TIME_BY_YARD_BLOCK";
	}

	/**
	 * Instance-level attribute keys for the range-axis limits, read by getChartData.
	 */
	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";

}
