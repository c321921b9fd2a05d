/*
 * Feeds a bar chart of quay moves per hour and sizes its vertical axis. After the gadget's refresh
 * period is refreshed, calcMovesByQuay is called with an empty parameter map, so no gadget
 * settings affect the query. The result maps each outer key to a map of time slot to count. The
 * axis maximum is the largest single count plus 35%. Unlike the stacked chart, counts are not
 * summed across series.
 */
package com.talbero.mensa.presentation.gadget;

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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomQuayMovesPerHourChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        //REFRESH PERIOD
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD
                .getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);
        //END REFRESH PERIOD

        Map params = new HashMap();

        //QC MOVES PER HOUR
        MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
        Map movesByChe = Collections.emptyMap();
        // The empty map from the line above is replaced at once. params is passed with no entries.
        movesByChe = stats.calcMovesByQuay(params);

        Integer size = 0;

        if (!movesByChe.isEmpty()) {
            Set keySet = movesByChe.keySet();
            for (Object cheName : keySet) {
                // Each inner map is one series: time slot to Integer count.
                Map<String, Integer> timeValueMap = (Map) movesByChe.get(cheName);
                for (String timeScale : timeValueMap.keySet()) {
                    // Only the single largest count matters, because bars in a plain bar chart are
                    // drawn side by side, not stacked.
                    if (size < timeValueMap.get(timeScale)) {
                        size = timeValueMap.get(timeScale);
                    }
                }
            }
        }
        Double lowerBound = 0d;
        // For example, a largest count of 20 gives 27.0. If every count is 0, or there is no data,
        // the value is 0.0 and the axis keeps its own upper bound.
        Double finalUpperBound = size + (size * 0.35);

        //CHART PROPERTIES
        EChart chart = inGadget.getChart();
        // The cast requires the gadget's chart to be a BarChart.
        BarChart multiSeriesBarChart = (BarChart) chart;

        // With lowerBound fixed at 0, the else branch always runs and copies the axis's own lower
        // bound.
        if (lowerBound > 0) {
            multiSeriesBarChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            multiSeriesBarChart.setChartAttribute(_rangeLowerBound, multiSeriesBarChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        if (finalUpperBound > 0) {
            multiSeriesBarChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
        } else {
            multiSeriesBarChart.setChartAttribute(_rangeUpperBound, multiSeriesBarChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
        }
        //END CHART PROPERTIES

        return movesByChe;
    }

    @Override
    public String getHelpId() {
        // The help id names the edit help page shown for this gadget.
        return "GADGET_EDIT_QUAY_MOVES_BY_HOUR";
    }

    public static final String DATA_SOURCE = "cheDataSource";
    private final String _rangeLowerBound = "range.lowerBound";
    private final String _rangeUpperBound = "range.upperBound";

}
