/*
 * Feeds a stacked bar chart with AGV moves per hour and fits its range axis to the data.
 * getChartData refreshes the gadget's refresh-period setting and reads the AGV pool from saved or
 * edited properties. It then asks the cheDataSource bean for moves grouped by time slot, sums each
 * slot to find the tallest stack, and sets the range upper bound 35% above it. The statistics map
 * itself is returned as the chart data.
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
 * Supplies AGV moves per hour, each AGV's by hour interval, to a stacked bar chart and sizes the
 * chart's range axis to the data.
 */
public class CustomAgvMovesPerHourChartDataManager extends AbstractChartDataManager {

    private final static String _rangeLowerBound = "range.lowerBound";
    private final static String _rangeUpperBound = "range.upperBound";


    /**
     * Bean name looked up through Roastery to get the MensaCheStatistics that computes the moves.
     */
    public static final String DATA_SOURCE = "cheDataSource";

    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        // Each call overwrites the gadget's refresh-period property with the current user's
        // GADGET_REFRESH_PERIOD value.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId,cProp);

        Map params = new HashMap();
        long lowerBound =0L;
        String pool = "";

        // An empty editable map means the gadget is shown, not edited, so the pool comes from its
        // saved config properties; otherwise the edited value is used, and if it is null the pool
        // stays the empty string.
        if(inEditableProperties.isEmpty()){
            Map<MetafieldId,ConfigProperty> props = inGadget.getConfigProperties();
            if(props!=null)
            pool = (String)props.get(BiBizMetafield.GADGET_AGV_POOL.getFieldId()).getValue();
        }else{
            if(inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL) !=null)
            pool = (String)inEditableProperties.get(BiBizMetafield.GADGET_AGV_POOL);
        }

        params.put(BiBizMetafield.GADGET_AGV_POOL.getFieldId(),pool);

        MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(CustomAgvMovesPerHourChartDataManager.DATA_SOURCE);
        Map movesByChe = Collections.emptyMap();
        movesByChe = stats.calcAgvMovesPerHour(params);

        Long maxUpperBound = 0L;
        // Each outer entry is a time slot whose inner counts are stacked, so summing them gives
        // the stack height. Slots {a:3,b:5} and {a:10} give 8 and 10, so 10 is kept.
        if(!movesByChe.isEmpty()){
            Set<String> moveTimeKey = movesByChe.keySet();
            for(String timeAxis:moveTimeKey){
                Map<String,Integer> innerMap = (Map) movesByChe.get(timeAxis);
                if(!innerMap.isEmpty()){
                    Set<String> movePurposeEnumSet = innerMap.keySet();
                    Long comparatorValue = 0L;
                    for(String movePurposeEnum: movePurposeEnumSet){
                        comparatorValue += innerMap.get(movePurposeEnum);
                    }
                    if (maxUpperBound < comparatorValue) {
                        maxUpperBound = comparatorValue;
                    }
                }
            }
        }

        // Leave 35% headroom above the highest stacked total.
        Double finalUpperBound = maxUpperBound + (maxUpperBound * 0.35);
        EChart chart = inGadget.getChart();

        StackedBarChart stackChart = (StackedBarChart) chart;
        // lowerBound stays 0, so the axis's own lowerBound attribute is copied back.
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        // A maximum of 10 sets the bound to 13.5; with no data the maximum stays 0 and the axis
        // keeps its own upperBound.
        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, (finalUpperBound));
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, (stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound")));
        }
        return movesByChe;
    }

    @Override
    public String getHelpId() {
        return "GADGET_EDIT_AGV_MOVES_PER_HOUR";
    }
}
