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
 * Bullet chart of the moves in the last hour, measured against the crane moves minimum and maximum
 * thresholds.
 */
public class LastHourMovesChartDataManager extends AbstractChartDataManager {

    /**
     * Returns the moves of the last hour and sets the bullet chart's bounds and thresholds.
     */
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        Map<Object, Object> data = new HashMap<Object, Object>();

        Object movesObj = inEditableProperties.get(BiBizMetafield.BI_MOVES_LAST_HOUR);
        // Both thresholds must be set in the request context, since each is unboxed without a null
        // check.
        Long lbObj = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_CRANE_MOVES_MIN_THRESHOLD.getFieldId());
        Long ubObj = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_CRANE_MOVES_MAX_THRESHOLD.getFieldId());

        EChart chart = inGadget.getChart();
        BulletChart bulletChart = (BulletChart) chart;
        // the absolute minimum; thresholds must be within (lower and upper) bounds
        bulletChart.getBulletAttributes().put("lowerBound", new Double(0.00));
        // any number of moves below min is missing target
        bulletChart.getBulletAttributes().put("minThreshold", lbObj.doubleValue());
        // any number of moves above max is exceeding limits
        bulletChart.getBulletAttributes().put("maxThreshold", ubObj.doubleValue());
        // the absolute maximum should simply be some higher number than max to display a (better) overview of the bar
        Long movesThresholdDiff = ubObj - lbObj;
        // The room above the maximum equals the span between the thresholds: a minimum of 20 and a
        // maximum of 30 give 40.0.
        Double upperBound = new Double( ubObj + movesThresholdDiff );
        bulletChart.getBulletAttributes().put("upperBound", upperBound);
        // The bullet value is set even when it is null. The returned map holds "value" only when
        // moves were supplied.
        bulletChart.getBulletAttributes().put("value", movesObj);

        if (movesObj != null) {
            data.put("value", movesObj);
        }

        return data;
    }
}
