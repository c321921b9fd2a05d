/*
 * Feeds the AGV idle time per hour bar chart for one AGV pool. It sets the refresh period and
 * chooses the pool and look-back hours, from the gadget config on first load or from edited values
 * otherwise. Per-CHE maps of time label to idle value come from a static MensaCheStatistics call.
 * The largest single value plus 35% becomes the range upper bound, and the fetched map itself is
 * returned as the chart data.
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
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CustomAgvIdleTimeByAgvPoolChartDataManager extends AbstractChartDataManager{

	/**
	 * Builds the AGV idle time per hour bar chart data for an AGV pool.
	 *
	 * @param inGadget                - Reference to the Gadget.
	 * @param inEditableProperties    - Reference to editable properties of the gadget.
	 */
	public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

		MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
		ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
		inGadget.getConfigProperties().put(fldId, cProp);

		Map params = new HashMap();
		Long size = 0l;

		// Defaults "--" and 4 hours stay only when the config map is null or the edited values
		// leave them unset.
		String agvPool="--";
		Long lookBackHours = 4l;
		if(inEditableProperties.isEmpty()){
			Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
			if(props != null){
				agvPool = (String) props.get(MensaGuiMetafield.GADGET_AGV_POOL.getFieldId()).getValue();
				lookBackHours = (Long) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS.getFieldId()).getValue();
			}
		} else {
			// A "--" value counts as no selection and keeps the default.
			if (inEditableProperties.get(MensaGuiMetafield.GADGET_AGV_POOL) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_AGV_POOL).equals("--")) {
					agvPool = (String) inEditableProperties.get(MensaGuiMetafield.GADGET_AGV_POOL);
			}
			if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_LOOK_BACK_HOURS).equals("--")) {
					lookBackHours = (Long) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS);
			}
		}

		params.put(BiBizMetafield.GADGET_AGV_POOL.getFieldId(), agvPool);
		params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS.getFieldId(), lookBackHours);

		Map agvIdleTime = MensaCheStatistics.calcAgvIdleTimePerHourForAgvPool(params);


		if (!agvIdleTime.isEmpty()) {
			for (Object cheName : agvIdleTime.keySet()) {
				Map<String, Long> timeValueMap = (Map<String, Long>) agvIdleTime.get(cheName);
				// Tracks the largest single value across all CHEs, not a sum: values 12 and 30
				// give 30.
				for (String timeScale: timeValueMap.keySet()){
					if(size < timeValueMap.get(timeScale)){
						size = timeValueMap.get(timeScale);
					}
				}
			}
		}

		Double lowerBound = 0.0D;
		// A peak of 30 gives 40.5; an empty result leaves size 0 and so a bound of 0.
		Double finalUpperBound = size + size * 0.35;

		EChart chart = inGadget.getChart();
		BarChart multiSeriesBarChart = (BarChart)chart;

		// The lower bound here is always 0, so the range axis's own "lowerBound" attribute is
		// copied instead.
		if(lowerBound>0) {
			//set lower bound
			multiSeriesBarChart.setChartAttribute(_rangeLowerBound, lowerBound);
		} else {
			multiSeriesBarChart.setChartAttribute(_rangeLowerBound, multiSeriesBarChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
		}

		// With no positive value found, the range axis's configured "upperBound" is kept.
		if(finalUpperBound>0) {
			//set upper bound
			multiSeriesBarChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
		} else {
			multiSeriesBarChart.setChartAttribute(_rangeUpperBound, multiSeriesBarChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
		}

		// The service's map is returned unchanged, keyed by CHE name.
		return agvIdleTime;
	}

	@Override
	public String getHelpId() {
		return "GADGET_EDIT_AGV_IDLE_TIME_BY_AGV_POOL";
	}

	private final String _rangeLowerBound = "range.lowerBound";
	private final String _rangeUpperBound = "range.upperBound";

}
