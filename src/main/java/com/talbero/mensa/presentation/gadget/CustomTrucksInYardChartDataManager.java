/*
 * Supplies a refresh period and chart data to a trucks-in-yard stacked bar gadget. It reads six
 * thresholds and two bounds, either from the gadget's saved config properties or from the editable
 * properties being changed. Only the thresholds go to the road statistics bean, which returns a
 * nested map of truck counts. That map is scanned for the largest total per outer key, and the
 * chart's range bounds are set from that total. The map itself is returned unchanged.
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
import com.talbero.road.business.RoadStatisticsPea;
import com.talbero.road.business.atoms.TruckTranStatusEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Chart data manager for the trucks-in-yard gadget. Its state is limited to the two constant
 * attribute keys declared at the end of the class.
 */
public class CustomTrucksInYardChartDataManager extends AbstractChartDataManager {

    /**
     * Returns the trucks in yard per status and sets the range bounds of the gadget's chart.
     */
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        //Setup refresh period
        MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
        // The refresh period comes from framework config for the current thread's user context. It
        // is written into the gadget's config properties on every call, so an earlier value under
        // the same field id is replaced.
        ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
        inGadget.getConfigProperties().put(fldId, cProp);

        // Holds only the six thresholds, keyed by field id. The two bounds are never put here;
        // they are used only for the chart axis.
        Map params = new HashMap<>();

        // Each threshold starts at 0 and keeps that value when the gadget has no config properties
        // or the editable map holds no value for it.
        long oneTransOkThreshold = 0;
        long oneTransBadThreshold = 0;
        long twoTransOkThreshold = 0;
        long twoTransBadThreshold = 0;
        long otherOkThreshold = 0;
        long otherBadThreshold = 0;

        // A bound of 0 means "not configured": further down, only a value above 0 overrides the
        // axis's own bound.
        long lowerBound = 0;
        long upperBound = 0;

        // get gadget properties
        if (inEditableProperties.isEmpty()) {
            // No edits are pending, so the saved values are used. Each lookup expects the property
            // to be present and to hold a Long.
            Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
            if (props != null) {
                oneTransOkThreshold = (Long) props.get(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD.getFieldId()).getValue();
                oneTransBadThreshold = (Long) props.get(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD.getFieldId()).getValue();
                twoTransOkThreshold = (Long) props.get(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD.getFieldId()).getValue();
                twoTransBadThreshold = (Long) props.get(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD.getFieldId()).getValue();
                otherOkThreshold= (Long) props.get(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD.getFieldId()).getValue();
                otherBadThreshold= (Long) props.get(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD.getFieldId()).getValue();

                lowerBound = (Long) props.get(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_LOWER_BOUND.getFieldId()).getValue();
                upperBound = (Long) props.get(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_UPPER_BOUND.getFieldId()).getValue();
            }
        } else {
            // Edits are pending: a value is taken only when it is non-null, and it is unboxed to
            // long; otherwise the default of 0 stays.
            if(inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD)!=null){
                oneTransOkThreshold = (long) inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD)!=null){
                oneTransBadThreshold = (long) inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD)!=null) {
                twoTransOkThreshold = (long) inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD)!=null) {
                twoTransBadThreshold = (long) inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD)!=null) {
                otherOkThreshold = (long) inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD)!=null) {
                otherBadThreshold = (long) inEditableProperties.get(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_LOWER_BOUND)!=null) {
                lowerBound = (long) inEditableProperties.get(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_LOWER_BOUND);
            }
            if(inEditableProperties.get(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_UPPER_BOUND)!=null) {
                upperBound = (long) inEditableProperties.get(BiBizMetafield.GADGET_NUMBER_OF_TRUCKS_UPPER_BOUND);
            }
        }

        // The thresholds are passed as primitives boxed to Long, so the bean always receives all
        // six keys, even when a value is 0.
        params.put(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD.getFieldId(), oneTransOkThreshold);
        params.put(BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD.getFieldId(), oneTransBadThreshold);
        params.put(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD.getFieldId(), twoTransOkThreshold);
        params.put(BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD.getFieldId(), twoTransBadThreshold);
        params.put(BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD.getFieldId(), otherOkThreshold);
        params.put(BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD.getFieldId(), otherBadThreshold);

        // get Pea object
        RoadStatisticsPea stats = (RoadStatisticsPea) Roastery.getBean("roadStatistics");
        //Get map of trucks in yard
        Map trucksInYard = stats.calcTrucksInYard(params);

        // After the scan, size holds the largest per-key total; it stays 0 when the map or every
        // inner map is empty.
        Long size = 0L;
        if (!trucksInYard.isEmpty()) {

            Set keys = trucksInYard.keySet();
            if (!keys.isEmpty()) {

                Iterator it = keys.iterator();
                while (it.hasNext()) {

                    // Each value of the outer map is read as a map from truck transaction status
                    // to a count.
                    Map<TruckTranStatusEnum, Long> values = (Map) trucksInYard.get(it.next());
                    if (!values.isEmpty()) {

                        Set keys2 = values.keySet();
                        if (!keys2.isEmpty()) {
                            Iterator it2 = keys2.iterator();

                            // The counts of all statuses under one key are summed; for example, 3,
                            // 5 and 2 give 10.
                            Long actVal = 0L;
                            while (it2.hasNext()) {
                                actVal = actVal + values.get(it2.next());
                            }

                            // Keeps the running maximum, so size ends as the tallest stacked bar.
                            if (size < actVal) {
                                size = actVal;
                            }
                        }
                    }
                }
            }
        }

        // Adds 15 % headroom above the tallest bar: a size of 20 gives 23.0, and a size of 0 gives
        // 0.0.
        Double finalUpperBound = size + (size * 0.15); //15 %

        EChart chart = inGadget.getChart();
        // The gadget's chart must be a StackedBarChart, or this cast throws ClassCastException.
        StackedBarChart stackChart = (StackedBarChart) chart;

        // A configured lower bound above 0 wins; otherwise the range axis's own "lowerBound"
        // attribute is copied in, so the chart attribute is set on every call.
        if (lowerBound > 0) {
            stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
        } else {
            stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
        }

        // A configured upper bound above 0 is used as it is. Else, with no trucks, size is 0 and
        // the axis's own upperBound is kept.
        if (upperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, upperBound);
        } else if (finalUpperBound > 0) {
            stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
        } else {
            stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
        }


        // The returned map is the same one the statistics bean produced; the threshold parameters
        // and bounds only affect the chart attributes.
        return trucksInYard;
    }

    @Override
    public String getHelpId() {
        // Help key for the gadget's edit form.
        return "GADGET_EDIT_TRUCKS_IN_YARD";
    }

    /**
     * Chart attribute keys for the range axis bounds, shared by the lower and upper bound branches
     * above.
     */
    private final String _rangeLowerBound = "range.lowerBound";
    private final String _rangeUpperBound = "range.upperBound";


}
