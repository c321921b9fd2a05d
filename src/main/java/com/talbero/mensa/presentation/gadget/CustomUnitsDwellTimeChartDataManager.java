/*
 * Supplies a refresh period and import dwell time data to a bar chart gadget. It takes the dwell
 * map from the inventory statistics bean and finds its largest value. The upper range bound is set
 * to that value plus 15 %. The lower bound is always copied from the range axis, and the map is
 * returned as it came.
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
import com.talbero.inventory.business.api.InventoryStatistics;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Chart data manager for the units dwell time gadget; the editable properties passed in are not
 * read.
 */
public class CustomUnitsDwellTimeChartDataManager extends AbstractChartDataManager {

    /**
     * Returns the import dwell time of units and sets the range bounds of the gadget's chart.
     */
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        //Setup refresh period
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        // Same refresh period setup as the other gadgets: the config value for the current user
        // context replaces any earlier entry.
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);

        // get Pea object
        InventoryStatistics stats = (InventoryStatistics) Roastery.getBean("inventoryStatistics");
        //Get map of units dwell time
        Map unitDwellTime = stats.calcImportDwell();

        // Tracks the largest dwell value; it stays 0 for an empty map.
        Long size = 0L;
        if (!unitDwellTime.isEmpty()) {

            Set keys = unitDwellTime.keySet();
            if (!keys.isEmpty()) {

                Iterator it = keys.iterator();
                while (it.hasNext()) {

                    // Each value must be a Long; a null value would fail when compared.
                    Long actVal = (Long) unitDwellTime.get(it.next());
                    if (size < actVal) {
                        size = actVal;
                    }
                }
            }
        }

        // Fixed at 0, so the lower bound test below always falls through to the axis's own
        // "lowerBound".
        Double finalLowerBound = 0d;
        // For example, a largest dwell of 40 gives 46.0; an empty map gives 0.0, and the axis's
        // "upperBound" is kept instead.
        Double finalUpperBound = size + (size * 0.15); //15 %

        EChart chart = inGadget.getChart();
        // The chart must be a BarChart for this cast to succeed.
        BarChart stackChart = (BarChart) chart;

        if (finalLowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, finalLowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
        }


        // Returned unchanged from the statistics bean.
        return unitDwellTime;
    }

    private final String _rangeLowerBound = "range.lowerBound";
    private final String _rangeUpperBound = "range.upperBound";
}
