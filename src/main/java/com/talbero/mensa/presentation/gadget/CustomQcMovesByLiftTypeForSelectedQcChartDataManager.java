/*
 * Builds the data and range axis for a per-QC lift-mode chart. The QC reference and plot interval
 * come from the gadget's saved config properties when no edits are passed in, and from the edited
 * properties otherwise. The statistics bean is queried only for a usable reference. The tallest
 * slot's summed count, plus 35% headroom, becomes the axis maximum. The gadget's refresh period is
 * rewritten on every call.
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
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Feeds a stacked bar chart for one selected QC. The returned map is keyed by time slot, and each
 * value maps a lift mode to its count for that slot.
 */
public class CustomQcMovesByLiftTypeForSelectedQcChartDataManager extends AbstractChartDataManager {

    /**
     * Returns the statistics map unchanged. Writing the chart's range bounds is a side effect on
     * the gadget's own chart.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        //REFRESH PERIOD
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        // The refresh period comes from the framework config for the current thread's user
        // context, so it can differ per user.
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD
                .getValue(ContextHelper.getThreadUserContext()));
        // The refresh period is stored in the gadget's config map before anything else runs, so it
        // is updated even when no data is found.
        inGadget.getConfigProperties().put(fldId, cProp);
        //END REFRESH PERIOD

        Map params = new HashMap();

        // These defaults stand when neither property source supplies a value.
        String qcReference = "";
        long qcPlotTime = 0L;
        long lowerBound = 0L;
        // An empty edit map means a plain refresh, so the values already saved on the gadget are
        // used.
        if (inEditableProperties.isEmpty()) {
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
            if (props != null) {
                // Saved config is keyed by field id. The edit map below is looked up by the
                // metafield constant itself.
                qcReference = (String) props.get(BiBizMetafield.GADGET_QC_REF.getFieldId()).getValue();
                qcPlotTime = (Long) props.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL.getFieldId()).getValue();
            }
        } else {
            if (inEditableProperties.get(BiBizMetafield.GADGET_QC_REF) != null) {
                qcReference = (String) inEditableProperties.get(BiBizMetafield.GADGET_QC_REF);
            }
            if (inEditableProperties.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL) != null) {
                qcPlotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL);
            }
        }

        // The statistics call reads its inputs by field id, so both values are always put, even
        // when they are still defaults.
        params.put(BiBizMetafield.GADGET_QC_REF.getFieldId(), qcReference);
        params.put(BiBizMetafield.GADGET_QC_TIME_INTERVAL.getFieldId(), qcPlotTime);

        MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
        Map movesByMoveKind = Collections.emptyMap();
        // Either an empty reference or "--" skips the query, and the returned map stays empty.
        if (!qcReference.isEmpty() && !qcReference.equals("--")) {
            movesByMoveKind = stats.calcQcLiftKindByQcByHours(params);
        }

        Long maxUpperBound = 0L;

        if (!movesByMoveKind.isEmpty()) {
            Set<String> moveTimeKey = movesByMoveKind.keySet();
            // Counts are summed across lift modes because a stacked bar is as tall as its total.
            // The tallest slot sets the axis.
            for (String timeAxis : moveTimeKey) {
                Map<CraneLiftModeEnum, Integer> innerMap = (Map) movesByMoveKind.get(timeAxis);
                if(!innerMap.isEmpty()){
                    Set<CraneLiftModeEnum> wiMoveKindEnumSet = innerMap.keySet();
                    Long comparatorValue = 0L;
                    for (CraneLiftModeEnum moveKindEnum : wiMoveKindEnumSet){
                        // Counts are added into a Long, so the comparison with maxUpperBound stays
                        // in one type.
                        comparatorValue += innerMap.get(moveKindEnum);
                    }
                    if (maxUpperBound < comparatorValue){
                        maxUpperBound = comparatorValue;
                    }
                }
            }
        }

        // For example, a tallest slot of 40 gives 40 + 14 = 54.0. No data leaves 0.0, which falls
        // to the axis default below.
        Double finalUpperBound = maxUpperBound + (maxUpperBound * 0.35);

        //CHART PROPERTIES
        EChart chart = inGadget.getChart();
        // The cast requires the gadget's chart to be a StackedBarChart; any other type throws
        // ClassCastException.
        StackedBarChart stackChart = (StackedBarChart) chart;

        // lowerBound is never changed from 0 here, so the range axis's own "lowerBound" attribute
        // is copied back as the chart's lower bound.
        if (lowerBound > 0L) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
        }
        //END CHART PROPERTIES

        return movesByMoveKind;
    }

    @Override
    public String getHelpId() {
        return "GADGET_EDIT_QC_MOVES_BY_LIFT_MODE_FOR_SELECTED_QC";
    }

    /**
     * Bean name passed to Roastery to fetch the statistics service.
     */
    public static final String DATA_SOURCE = "cheDataSource";
    /**
     * These are attribute keys on the chart, not values.
     */
    private final String _rangeLowerBound = "range.lowerBound";
    private final String _rangeUpperBound = "range.upperBound";

}
