package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.BulletChart;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.variforms.IGadget;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Bullet chart of yard utilization, with its minimum and maximum taken from the request context.
 */
public class CustomYardUtilizationChartDataManager extends AbstractChartDataManager {

    public Map<Object, Object> getChartData(@NotNull final IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        Map<Object, Object> data = new HashMap<Object, Object>();

        Object utilizationObj = inEditableProperties.get(BiBizMetafield.BI_UTILIZATION_BULLET_CHART_VALUE);
        // Both minimum and maximum attributes must be set in the request context, since each is
        // unboxed without a null check.
        Long lbObj = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM.getFieldId());
        Long ubObj = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM.getFieldId());

        EChart chart = inGadget.getChart();
        BulletChart bulletChart = (BulletChart) chart;
        // the absolute minimum; thresholds must be within (lower and upper) bounds
        bulletChart.getBulletAttributes().put("lowerBound", new Double(0.00));
        // any utilization below min is missing target
        bulletChart.getBulletAttributes().put("minThreshold", lbObj.doubleValue());
        // any utilization above max is exceeding limits
        bulletChart.getBulletAttributes().put("maxThreshold", ubObj.doubleValue());
        // the absolute maximum should simply be some higher number than max to display a (better) overview of the bar
        Long utiliThresholdDiff = ubObj - lbObj;
        // The room above the maximum equals the span between minimum and maximum: a minimum of 60
        // and a maximum of 85 give 110.0.
        Double upperBound = new Double(ubObj + utiliThresholdDiff);
        bulletChart.getBulletAttributes().put("upperBound", upperBound);
        // The bullet value is set even when it is null. The returned map holds "value" only when a
        // utilization was supplied.
        bulletChart.getBulletAttributes().put("value", utilizationObj);

        if (utilizationObj != null) {
            data.put("value", utilizationObj);
        }

        return data;
    }
}
