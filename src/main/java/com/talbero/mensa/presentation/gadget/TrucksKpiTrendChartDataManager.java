/*
 * Builds the single time series for a truck KPI trend gadget and sets the chart's range axis
 * bounds. getChartData picks lower and upper bounds for the KPI chosen by the primary key from
 * request-context attributes, falling back to per-KPI defaults, and stores them as range
 * attributes on the chart. It then converts the date-to-number map in the gadget's editable
 * properties into TimeSeriesDataPoint objects. The result maps one series label, taken from the
 * first plot series, to that point list.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.PlotPanel;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.framework.util.TimeSeriesDataPoint;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 *  Data manager class for truck kpi trend chart
 */
public class TrucksKpiTrendChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings({"unchecked"})
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        Map<Object, Object> data = new LinkedHashMap<>();
        PlotPanel plotPanel = inGadget.getChart().getPlotPanel();
        List<PlotPanel.Series> seriesList = plotPanel.getSeriesList();
        // Keys of this map are expected to be Dates and values Numbers; the cast is unchecked, so
        // a wrong type fails later inside the loop.
        Map<Object, Object> seriesData = (Map) inEditableProperties.get(BiBizMetafield.BI_TRUCKS_KPI_TREND);
        // Compared against boxed Integer literals, so only an Integer key of 1 to 5 selects a
        // branch; any other key leaves both bounds at 0.
        Object primaryKey = inEditableProperties.get(MetafieldId.PRIMARY_KEY);
        Long lowerBound = 0L;
        Long upperBound = 0L;
        // Every branch uses 0 as the default lower bound and a KPI-specific upper default, for
        // example 200 for key 1 and 15 for key 5.
        if (primaryKey.equals(1)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 0L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 200L;
            }
        } else if (primaryKey.equals(2)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 0L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 40L;
            }
        } else if (primaryKey.equals(3)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 0L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 400L;
            }
        } else if (primaryKey.equals(4)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 0L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 90L;
            }
        } else if (primaryKey.equals(5)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 0L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 15L;
            }
        }

        // Only the first configured series is used, so the plot panel needs at least one.
        PlotPanel.Series plotSeries = seriesList.get(0);
        EChart chart = inGadget.getChart();
        // Bounds are stored as Doubles under range.lowerBound and range.upperBound, with the key
        // built from the prefix field.
        chart.getChartAttributes().put(_rangePrefix + "lowerBound", Double.valueOf(lowerBound));
        chart.getChartAttributes().put(_rangePrefix + "upperBound", Double.valueOf(upperBound));
        // The series label attribute is treated as a property key and translated for display.
        String label = FrameworkPresentationUtils.getTranslation(PropertyKeyFactory.valueOf((String) plotSeries.getSeriesAttribute("label")));
        // An empty translation falls back to a positional name; since the first series is used,
        // this gives Series1.
        if (StringUtils.isEmpty(label)) {
            label = "Series" + (seriesList.indexOf(plotSeries) + 1);
        }

        // Capacity 1 is only an initial size; the list grows to one point per map entry.
        List<Object> seriesColl = new ArrayList(1);
        // A missing trend map still yields the label, paired with an empty list.
        if (seriesData != null) {
            // Points are added in the map's own iteration order, so the series order follows
            // whatever ordering that map keeps.
            for (Map.Entry<Object, Object> entry : seriesData.entrySet()) {
                Date domainObj = (Date) entry.getKey();
                Number rangeObj = (Number) entry.getValue();
                seriesColl.add(new TimeSeriesDataPoint(domainObj, rangeObj));
            }
        }
        // The LinkedHashMap holds this single label-to-points entry.
        data.put(label, seriesColl);
        return data;
    }

    /**
     * Read when building the range attribute keys; as an instance field it is set at construction,
     * before getChartData can run.
     */
    private String _rangePrefix = "range.";
}
