/*
 * Builds the data for a bar-chart gadget of AGV wait time in ASC transfer zones and sizes its Y
 * axis. getChartData first refreshes the gadget's refresh-period property. It then takes a yard
 * block and a look-back window either from the gadget's saved configuration, when no edited
 * properties are passed, or from the edited properties. It hands both to
 * MensaCheStatistics.calcAgvWaitInAscTransferZone and scans the returned nested map for its
 * largest per-key total to set the chart's range bounds. That same map is returned as the chart
 * data, and getHelpId supplies the help key for the edit form.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Custom Chart data manager for Transfer Zone Agv Wait time.
 */
public class CustomAgvWaitInTransferZoneChartDataManager extends AbstractChartDataManager {

    /**
     * Attribute keys for the lower and upper limits of the Y (range) axis, written onto the chart
     * on each call.
     */
    private static final String _rangeLowerBound = "range.lowerBound";
    private static final String _rangeUpperBound = "range.upperBound";

    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        // Re-put on every call, so the gadget's refresh period follows the current FrameworkConfig
        // value for the thread's user context.
        inGadget.getConfigProperties().put(fldId, cProp);

        Map params = new HashMap();
        Serializable[] yardBlock = null;
        // Default window, used when neither property source overrides it; it is a String because
        // both sources are read as String.
        String lookBackHours = "24";
        // An empty edited-properties map means the gadget is drawn from its stored configuration
        // rather than from the edit form.
        if (inEditableProperties.isEmpty()) {
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
            if (props != null) {
                yardBlock = (Serializable[]) props.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK.getFieldId()).getValue();
                lookBackHours = (String) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId()).getValue();
            }

        } else {
            // "--" marks no selection; in that case yardBlock stays null and is still passed on as
            // null.
            if (inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK) != null &&
                    !inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK).equals("--")) {
                yardBlock = (Serializable[]) inEditableProperties.get(MensaGuiMetafield.GADGET_ASC_YARD_BLOCK);

            }
            // With the same "--" rule, the "24" default survives unless a real value is given.
            if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY) != null &&
                    !inEditableProperties.get(MensaGuiMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY).equals("--")) {
                lookBackHours = (String) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY);

            }
        }
        params.put(BiBizMetafield.GADGET_ASC_YARD_BLOCK.getFieldId(), yardBlock);
        params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId(), lookBackHours);
        Map agvWaitInTz = MensaCheStatistics.calcAgvWaitInAscTransferZone(params);
        // Largest per-key total; it stays 0 when the statistics map is empty or every inner map is
        // null or empty.
        Long maxUpperBound = 0L;
        //Checking to get the maximum time for set the upper bound of the Y axis.
        if (!agvWaitInTz.isEmpty()) {
            Set<String> moveTimeKey = agvWaitInTz.keySet();
            for (String timeAxis : moveTimeKey) {
                Map<String, Long> innerMap = (Map<String, Long>) agvWaitInTz.get(timeAxis);
                if (innerMap != null && !innerMap.isEmpty()) {
                    Set<Object> valueSet = (Set<Object>) (Set) innerMap.keySet();
                    Long comparatorValue = 0L;
                    // Every inner value for one key is added, so inner values 30 and 70 give a
                    // total of 100 for that key.
                    for (Object value : valueSet) {
                        comparatorValue = comparatorValue + innerMap.get(value);
                    }
                    if (maxUpperBound < comparatorValue) {
                        maxUpperBound = comparatorValue;
                    }
                }
            }
        }
        Double lowerBound = 0.0;
        // Adds 35% headroom: a largest total of 100 gives 135.0, while 0 gives 0.0 and leaves the
        // axis's own upper bound in place below.
        Double finalUpperBound = maxUpperBound + (maxUpperBound * .35);
        EChart chart = inGadget.getChart();
        BarChart stackChart = ((BarChart) chart);

        // lowerBound is fixed at 0.0, so this always falls through to the axis's own "lowerBound"
        // attribute.
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }
        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
        }
        return agvWaitInTz;
    }


    /**
     * Gets help context id
     *
     * @return - help context id
     */
    public String getHelpId() {
        return "GADGET_EDIT_AGV_WAIT_IN_TRANSFER_ZONE";
    }
}
