/*
 * Feeds a bar chart with AGV travel distance over a look-back window and fits its range axis to
 * the data. getChartData refreshes the gadget's refresh-period setting and resolves the AGV pool
 * and look-back hours from saved or edited properties. It then asks the cheDataSource bean for
 * distances grouped by an outer key, sums each group's inner values, and sets the range upper
 * bound 35% above the largest sum. The statistics map is returned unchanged as the chart data.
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

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAgvTravelDistanceChartDataManager extends AbstractChartDataManager {


    /**
     * Bean name resolved through Roastery to the MensaCheStatistics that computes the distances.
     */
    public static final String DATA_SOURCE = "cheDataSource";

    private final static String _rangeLowerBound = "range.lowerBound";
    private final static String _rangeUpperBound = "range.upperBound";

    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {


        // Each call replaces the gadget's refresh-period property with the current user's
        // configured value.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);

        Map params = new HashMap();
        // Defaults used when no usable value is found: an empty pool and a 24-hour look-back, both
        // passed on as strings.
        String pool = "";
        String lookBackHours = "24";
        // With no editable properties, the saved config properties supply both values; while
        // editing, a null or "--" choice keeps the default, so "--" acts as no selection.
        if (inEditableProperties.isEmpty()) {
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
            if (props != null) {
                pool = (String) props.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId()).getValue();
                lookBackHours = (String) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId()).getValue();
            }
        } else {
            if (inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL) != null && !inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL).equals("--"))
                pool = (String) inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL);

            if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY) !=null && !inEditableProperties.get(MensaGuiMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY).equals("--"))
                lookBackHours = (String) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY);

        }

        params.put(BiBizMetafield.GADGET_AGV_POOL.getFieldId(), pool);
        params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId(),lookBackHours);
        MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(CustomAgvTravelDistanceChartDataManager.DATA_SOURCE);
        Map agvTravelDistance = stats.calcAgvTravelDistanceForElapsedHours(params);

        // Groups with a null or empty inner map are skipped; the others are summed and the largest
        // sum is kept. Groups {x:120,y:80} and {x:150} give 200 and 150, so 200 is kept and the
        // upper bound becomes 270.0.
        Long maxUpperBound = 0L;
        if (!agvTravelDistance.isEmpty()) {
            Set<String> moveTimeKey = agvTravelDistance.keySet();
            for (String timeAxis : moveTimeKey) {
                Map<String, Long> innerMap = (Map) agvTravelDistance.get(timeAxis);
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

        // Fixed at 0, so the range lower bound is always copied from the axis's own lowerBound
        // attribute.
        Double lowerBound = 0d;
        // Leave 35% headroom above the highest total.
        Double finalUpperBound = maxUpperBound + (maxUpperBound * 0.35);
        EChart chart = inGadget.getChart();

        // The gadget's chart must be a BarChart; the cast throws for any other chart type.
        BarChart stackChart = (BarChart) chart;
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        // With no data the maximum is 0, so the axis keeps its own configured upperBound.
        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, (finalUpperBound));
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, (stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound")));
        }
        return agvTravelDistance;

    }

    @Override
    public String getHelpId() {
        return "GADGET_EDIT_AGV_TRAVEL_DISTANCE";
    }
}
