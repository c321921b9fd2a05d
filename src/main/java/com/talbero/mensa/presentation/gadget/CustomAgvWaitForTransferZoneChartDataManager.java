/*
 * Feeds a bar chart with AGV waiting time for transfer zones and fits its range axis to the data.
 * getChartData refreshes the gadget's refresh-period setting and resolves the AGV pool and
 * look-back hours from saved or edited properties. It then calls the static
 * MensaCheStatistics.calcAgvWaitingTimeForTZ and sums each group's inner values, setting the range
 * upper bound 35% above the largest sum. The statistics map is returned unchanged as the chart
 * data.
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAgvWaitForTransferZoneChartDataManager extends AbstractChartDataManager {


    private final static String _rangeLowerBound = "range.lowerBound";
    private final static String _rangeUpperBound = "range.upperBound";

    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        // Each call replaces the gadget's refresh-period property with the current user's
        // configured value.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);

        Map params = new HashMap();
        // The pool defaults to null rather than an empty string, so when no pool is chosen a null
        // value goes into the parameters; the look-back defaults to 24 hours.
        String agvPool = null;
        String lookBackHours = "24";
        // When nothing is being edited, the saved config properties supply both values; while
        // editing, a null or "--" selection keeps the default.
        if (inEditableProperties.isEmpty()) {
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();


            if (props != null) {
                agvPool = (String) props.get(MensaGuiMetafield.GADGET_AGV_POOL.getFieldId()).getValue();
                lookBackHours = (String) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId()).getValue();
            }
        } else {

            if (inEditableProperties.get(MensaGuiMetafield.GADGET_AGV_POOL) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_AGV_POOL).equals("--"))
                agvPool = (String) inEditableProperties.get(MensaGuiMetafield.GADGET_AGV_POOL);

            if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY).equals("--"))
                lookBackHours = (String) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY);
        }

        params.put(BiBizMetafield.GADGET_AGV_POOL.getFieldId(), agvPool);
        params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId(), lookBackHours);


        Map agvWaitForTz = MensaCheStatistics.calcAgvWaitingTimeForTZ(params);
        // Groups whose inner map is null or empty are skipped; the rest are summed and the largest
        // sum is kept. For example, {a:30,b:45} gives 75 and an upper bound of 101.25.
        Long maxUpperBound = 0L;
        if (!agvWaitForTz.isEmpty()) {
            Set<String> moveTimeKey = agvWaitForTz.keySet();
            for (String timeAxis : moveTimeKey) {
                Map<String, Long> innerMap = (Map) agvWaitForTz.get(timeAxis);
                if (innerMap != null) {
                    if (!innerMap.isEmpty()) {
                        Set<String> valueSet = innerMap.keySet();
                        Long comparatorValue = 0L;
                        for (String value : valueSet) {
                            comparatorValue += innerMap.get(value);
                        }
                        if (maxUpperBound < comparatorValue) {
                            maxUpperBound = comparatorValue;
                        }
                    }
                }
            }
        }

        Double lowerBound = 0d;
        // Leave 35% headroom above the highest total.
        Double finalUpperBound = maxUpperBound + (maxUpperBound * 0.35);
        EChart chart = inGadget.getChart();

        // The gadget's chart must be a BarChart; any other chart type makes this cast throw.
        BarChart stackChart = (BarChart) chart;
        // lowerBound is fixed at 0, so this always copies the axis's own lowerBound attribute.
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, (finalUpperBound));
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, (stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound")));
        }
        return agvWaitForTz;


    }

    /**
     * Help id this manager reports to the gadget framework.
     */
    @Override
    public String getHelpId() {
        return "GADGET_EDIT_AGV_WAIT_AT_PARALLEL_BUFFER";
    }
}
