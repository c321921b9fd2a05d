/*
 * Feeds a bar chart of net quay moves per hour for a chosen set of quays. The quay keys and time
 * interval are read either from the saved gadget config or from the edited properties. Quay keys
 * are always normalized to a String[]. With no usable keys, the method returns an empty map at
 * once, and the chart's range is left untouched. Otherwise calcQuayNMPH is queried, and the
 * largest single value plus 35% headroom sets the axis maximum.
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
import com.talbero.framework.presentation.charting.BarChart;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomQuayNetMovesPerHourChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        //REFRESH PERIOD
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD
                .getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);
        //END REFRESH PERIOD

        Map<MetafieldId, Serializable> params = new HashMap();

        //QUAYS
        String[] quayGkeys = null;
        // Stays 0 when no interval is supplied, and 0 is still passed to the query.
        long plotTime = 0L;

        // No edits means a plain refresh, so the saved config is read. Its values are looked up by
        // field id.
        if (inEditableProperties.isEmpty()) {
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
            if (props != null) {
                // The saved quay collection is expected to be a String[] already.
                quayGkeys = (String[]) props.get(BiBizMetafield.GADGET_QUAY_COLLECTION.getFieldId()).getValue();
                plotTime = (Long) props.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL.getFieldId()).getValue();
            }
        } else {
            if (inEditableProperties.get(BiBizMetafield.GADGET_QUAY_COLLECTION) != null) {
                try {
                    // Arrays are covariant, so this cast also succeeds for a String[]. Only arrays
                    // of other types, or non-array values, fail and fall through.
                    Serializable[] gkeys = (Serializable[]) inEditableProperties.get(BiBizMetafield.GADGET_QUAY_COLLECTION);

                    List<String> quayKeysAsString = new ArrayList<String>();
                    for(Serializable object : gkeys){
                        // Each key is turned into text. For example, Long keys {12, 15} become
                        // {"12", "15"}.
                        quayKeysAsString.add(object.toString());
                    }
                    quayGkeys = quayKeysAsString.toArray(new String[quayKeysAsString.size()]);
                } catch (ClassCastException e) {
                    quayGkeys = null;
                }
                // A second attempt, reached only after the first cast failed, accepts a value that
                // is a String[]. Any other type leaves quayGkeys null.
                if (quayGkeys == null) {
                    try {
                        quayGkeys = (String[]) inEditableProperties.get(BiBizMetafield.GADGET_QUAY_COLLECTION);
                    } catch (ClassCastException e) {
                        quayGkeys = null;
                    }
                }
            }
            if (inEditableProperties.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL) != null) {
                plotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_QC_TIME_INTERVAL);
            }
        }

        // Returning here skips both the statistics query and the axis update.
        if(quayGkeys == null){
            return Collections.emptyMap();
        }

        // Here the keys are the metafield constants themselves, not their field ids as in the
        // saved config.
        params.put(BiBizMetafield.GADGET_QC_TIME_INTERVAL, plotTime);
        params.put(BiBizMetafield.GADGET_QUAY_COLLECTION, quayGkeys);

        //QUAY NET MOVES PER HOUR
        MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
        Map quayNMPH = Collections.emptyMap();
        // The empty map from the line above is replaced at once by the query result.
        quayNMPH = stats.calcQuayNMPH(params);

        Long size = 0L;

        if (!quayNMPH.isEmpty()) {
            Set keySet = quayNMPH.keySet();
            for (Object cheName : keySet) {
                // Each inner map holds time slot to Long value. A value of another type would
                // throw on unboxing.
                Map<String, Long> timeValueMap = (Map) quayNMPH.get(cheName);
                for (String timeScale : timeValueMap.keySet()) {
                    if (size < timeValueMap.get(timeScale)) {
                        size = timeValueMap.get(timeScale);
                    }
                }

            }
        }

        Double lowerBound = 0d;
        // For example, a peak of 40 gives 54.0. A peak of 0 leaves 0.0, and the axis's own upper
        // bound is kept.
        Double finalUpperBound = size + (size * 0.35);

        //CHART PROPERTIES
        EChart chart = inGadget.getChart();
        // The cast requires the gadget's chart to be a BarChart.
        BarChart multiSeriesBarChart = (BarChart) chart;

        // lowerBound is fixed at 0, so the axis's existing lower bound is always reapplied.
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

        return quayNMPH;

    }

    @Override
    public String getHelpId() {
        // Help id for the gadget's edit page.
        return "GADGET_EDIT_QUAY_NET_MOVES_BY_HOUR";
    }

    /**
     * Bean name used to fetch the statistics service.
     */
    public static final String DATA_SOURCE = "cheDataSource";
    private final String _rangeLowerBound = "range.lowerBound";
    private final String _rangeUpperBound = "range.upperBound";

}
