/*
 * Feeds a bar chart with how long AGVs wait at a quay crane and fits its range axis to the data.
 * getChartData refreshes the gadget's refresh-period setting and resolves the quay crane and
 * look-back hours from saved or edited properties. It then calls the static
 * MensaCheStatistics.calcAgvWaitAtQuayCrane and sums each CHE's waits across move kinds, setting
 * the range upper bound 35% above the largest total. The statistics map is returned unchanged as
 * the chart data.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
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

public class CustomAgvWaitAtQcChartDataManager extends AbstractChartDataManager {
    private final static String _rangeLowerBound = "range.lowerBound";
    private final static String _rangeUpperBound = "range.upperBound";

    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {


        // Each call replaces the gadget's refresh-period property with the current user's
        // configured value.
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);
        Map params = new HashMap();

        // Defaults are crane 0 as a Long and a 24-hour look-back as a String; the casts below
        // expect these same types from the properties.
        Long quayCrane = 0L;
        String lookBackHours = "24";
        // Saved config properties are read when nothing is being edited; while editing, a null or
        // "--" selection keeps the default.
        if (inEditableProperties.isEmpty()) {
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
            if (props != null) {
                quayCrane = (Long) props.get(MensaGuiMetafield.GADGET_QUAY_CRANE.getFieldId()).getValue();
                lookBackHours = (String) props.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId()).getValue();
            }
        } else {
            if (inEditableProperties.get(MensaGuiMetafield.GADGET_QUAY_CRANE) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_QUAY_CRANE).equals("--"))
                quayCrane = (Long) inEditableProperties.get(MensaGuiMetafield.GADGET_QUAY_CRANE);

            if (inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY) != null && !inEditableProperties.get(MensaGuiMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY).equals("--"))
                lookBackHours = (String) inEditableProperties.get(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY);
        }

        params.put(BiBizMetafield.GADGET_QUAY_CRANE.getFieldId(), quayCrane);
        params.put(BiBizMetafield.GADGET_LOOK_BACK_HOURS_FOR_DAY.getFieldId(),lookBackHours);
        // The statistics are fetched through a static method, so no Roastery bean lookup is made
        // here.
        Map agvWaitAtQC = MensaCheStatistics.calcAgvWaitAtQuayCrane(params);

        long lowerBound = 0L;
        Long maxUpperBound = 0L;
        // Outer keys are CHE names and inner keys are move kinds. A CHE with waits of 40 and 20
        // under two move kinds totals 60, and the largest total across all CHEs is kept.
        if (!agvWaitAtQC.isEmpty()) {
            Set<String> moveTimeKey = agvWaitAtQC.keySet();
            for (String cheName : moveTimeKey) {
                Map<WiMoveKindEnum, Long> innerMap = (Map) agvWaitAtQC.get(cheName);
                if (!innerMap.isEmpty()) {
                    Set<WiMoveKindEnum> travelModeSet = innerMap.keySet();
                    Long comparatorValue = 0L;
                    for (WiMoveKindEnum travelMode : travelModeSet) {
                        comparatorValue += innerMap.get(travelMode);
                    }
                    if (maxUpperBound < comparatorValue) {
                        maxUpperBound = comparatorValue;
                    }
                }
            }
        }

        // Leave 35% headroom above the highest total.
        Double finalUpperBound = maxUpperBound + (maxUpperBound * 0.35);
        EChart chart = inGadget.getChart();

        BarChart stackChart = (BarChart) chart;
        // lowerBound is fixed at 0, so the axis's own lowerBound attribute is always copied back.
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        // A largest total of 60 gives an upper bound of 81.0; with no data the total stays 0 and
        // the axis keeps its own upperBound.
        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, (finalUpperBound));
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, (stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound")));
        }
        return agvWaitAtQC;
    }

    @Override
    public String getHelpId() {
        return "GADGET_EDIT_AGV_WAIT_AT_QC";
    }
}
