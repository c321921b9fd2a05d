/*
 * Turns one vessel KPI figure into bullet-chart settings for a dashboard gadget. getChartData
 * takes the primary key, reads that KPI's min and max thresholds from request-context attributes
 * or defaults, and picks the matching entry of the request's VesselKpi statistics list. It derives
 * an upper bound and passes all of it to createBulletChart, which fills the chart's bullet
 * attributes. Only the actual value is returned, under "value".
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.BulletChart;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Data manager class for vessel kpi actual vs threshold.
 */
public class VesselsKpiActualVsThresholdChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings({"unchecked"})
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        Map<Object, Object> data = new HashMap<>();
        inEditableProperties.get(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD);
        // Only Integer keys 1 and 2 pick a branch, since the literals below are boxed as Integer.
        Object primaryKey = inEditableProperties.get(MetafieldId.PRIMARY_KEY);

        // A ValueObject must be present under VesselKpi in the request context; its statistic list
        // is read from it directly.
        ValueObject kpi = (ValueObject) PresentationContextUtils.getRequestContext().getAttribute("VesselKpi");
        @SuppressWarnings("unchecked")
        ArrayList<ValueObject> kpiList = (ArrayList) kpi.getFieldValue(ArgoBizMetafield.STATISTIC);
        // An empty or missing statistic list leaves the chart untouched and returns an empty map.
        if (kpiList != null && !kpiList.isEmpty()) {
            Long minThreshold = 0L;
            Long maxThreshold = 0L;
            ValueObject vo = new ValueObject("");
            // Key 1 uses list entry 0 and key 2 entry 1; any other key keeps both thresholds at 0
            // and vo as the placeholder ValueObject.
            if (primaryKey.equals(1)) {
                minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVE_MIN_THRESHOLD.getFieldId());
                if (minThreshold == null) {
                    minThreshold = 45L;
                }
                maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVE_MAX_THRESHOLD.getFieldId());
                if (maxThreshold == null) {
                    maxThreshold = 60L;
                }
                vo = kpiList.get(0);
            } else if (primaryKey.equals(2)) {
                minThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_MIN_THRESHOLD.getFieldId());
                if (minThreshold == null) {
                    minThreshold = -60L;
                }
                maxThreshold = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_MAX_THRESHOLD.getFieldId());
                if (maxThreshold == null) {
                    maxThreshold = 30L;
                }
                vo = kpiList.get(1);
            }
            // With the plan defaults of -60 and 30 the span is 90, so the upper bound is 30 + 90 =
            // 120.
            Long upperBoundThresholdDiff = maxThreshold - minThreshold;
            Double upperBound = Double.valueOf(maxThreshold + upperBoundThresholdDiff);
            // The actual value is both returned and passed on as the bullet's measure.
            Double attribValue = vo.getFieldDouble(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE);
            data.put("value", attribValue);
            createBulletChart(inGadget, Double.valueOf(minThreshold), Double.valueOf(maxThreshold), upperBound, attribValue);
        }
        return data;
    }

    /**
     * Setup the Bullet chart.
     *
     * @param inGadget
     */
    @SuppressWarnings("unchecked")
    private void createBulletChart(IGadget inGadget, Double inMinThreshold, Double inMaxThreshold, Double inUpperBound, Double inValue) {
        // The cast requires the gadget's chart to be a BulletChart.
        EChart chart = inGadget.getChart();
        BulletChart bulletChart = (BulletChart) chart;
        // The lower bound is the smaller of 0 and the min threshold: the plan default of -60 gives
        // -60, while the move default of 45 keeps 0.
        Double lowerBound = Double.valueOf(0.0);
        if (lowerBound > inMinThreshold) {
            lowerBound = inMinThreshold;
        }
        bulletChart.getBulletAttributes().put("lowerBound", lowerBound);
        bulletChart.getBulletAttributes().put("minThreshold", inMinThreshold);
        bulletChart.getBulletAttributes().put("maxThreshold", inMaxThreshold);
        bulletChart.getBulletAttributes().put("upperBound", inUpperBound);
        bulletChart.getBulletAttributes().put("value", inValue);
    }

}
