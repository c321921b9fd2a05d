/*
 * Feeds a bar chart of truck turn times and fits its vertical axis to the data. After the refresh
 * period is rewritten, calcTruckTurnTimes is called with no arguments. The returned flat map has
 * Long values, and its largest value plus 15% headroom becomes the axis maximum. The map is
 * returned unchanged.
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
import com.talbero.road.business.api.RoadStatistics;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomTruckTurnTimeChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object,Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties)
    {

        //REFRESH PERIOD
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId ,FrameworkConfig.GADGET_REFRESH_PERIOD
                .getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);
        //END REFRESH PERIOD

        RoadStatistics stats = (RoadStatistics) Roastery.getBean("roadStatistics");
        // The statistics service is fetched by the bean name "roadStatistics"; no gadget settings
        // are passed.
        Map truckTurnTime = stats.calcTruckTurnTimes();

        Long size = 0L;

        if(!truckTurnTime.isEmpty()){
            Set keys = truckTurnTime.keySet();
            if(!keys.isEmpty()){
                Iterator it = keys.iterator();
                while(it.hasNext()){
                    // Values are cast to Long, so a map holding values of any other type throws
                    // ClassCastException here.
                    Long actVal = (Long) truckTurnTime.get(it.next());
                    if(size < actVal){
                        size = actVal;
                    }
                }
            }
        }

        Double lowerBound = 0d;
        // The headroom is 15%, smaller than the 35% used by the quay charts. For example, a
        // largest turn time of 60 gives 69.0.
        Double finalUpperBound = size + (size * 0.15);

        //CHART PROPERTIES
        EChart chart = inGadget.getChart();
        // The cast requires the gadget's chart to be a BarChart.
        BarChart stackChart = (BarChart) chart;

        // lowerBound is fixed at 0, so the axis's own lower bound is always copied back.
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        // With no data, or only zero values, the value is 0.0, and the axis keeps its configured
        // upper bound.
        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
        }
        //END CHART PROPERTIES

        return truckTurnTime;
    }

    /**
     * Attribute keys passed to setChartAttribute for the range axis.
     */
    private final String _rangeLowerBound = "range.lowerBound";
    private final String _rangeUpperBound = "range.upperBound";
}
