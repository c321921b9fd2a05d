/*
 * Builds time series data for a gadget's first plot series from a date-to-number map of moves held
 * in the editable properties. The range bounds come from request context attributes and are
 * written as "range."-prefixed chart attributes. The points are returned in a one-entry map keyed
 * by the series' translated label.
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
 * Chart data manager for the 36-hour moves gadget; it keeps no state besides the attribute key
 * prefix.
 */
public class Last36HourHourMovesChartDataManager extends AbstractChartDataManager {

    /**
     * Returns the moves of the last 36 hours as time series data points of the gadget's first series.
     */
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

        // The result always holds a single entry: the series label mapped to its data points.
        Map<Object, Object> data = new LinkedHashMap<Object, Object>();
        PlotPanel plotPanel = inGadget.getChart().getPlotPanel();
        List<PlotPanel.Series> seriesList = plotPanel.getSeriesList();

        // Expected to map a Date to a Number for each point; it is read without a null check.
        Map<Object, Object> seriesData = (Map)inEditableProperties.get(BiBizMetafield.BI_MOVES_36_HOURS);

        // Both bounds must be present in the request context as Long, since they are unboxed
        // through doubleValue below.
        Long lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_CRANE_MOVES_LOWER_BOUND.getFieldId());
        Long upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_CRANE_MOVES_UPPER_BOUND.getFieldId());

        // Only the first series is filled, so the chart needs at least one series configured.
        PlotPanel.Series plotSeries = seriesList.get(0);

        EChart chart = inGadget.getChart();
        // The prefix makes the keys "range.lowerBound" and "range.upperBound", the same keys the
        // other gadgets set.
        chart.getChartAttributes().put(_rangePrefix + "lowerBound", lowerBound.doubleValue());
        chart.getChartAttributes().put(_rangePrefix + "upperBound", upperBound.doubleValue());


        // The series' "label" attribute is a property key, and its translation becomes the key of
        // the returned data.
        String label = FrameworkPresentationUtils.getTranslation(PropertyKeyFactory.valueOf((String) plotSeries.getSeriesAttribute("label")));
        if (StringUtils.isEmpty(label)) {
            // no translated label: default to "Series1" for the first in the list
            label =  "Series" + (seriesList.indexOf(plotSeries) + 1);
        }

        // The points keep the iteration order of the source map.
        List<Object> seriesColl = new ArrayList<Object>(1);
        if (!seriesData.isEmpty()) {
            for (Map.Entry entry : seriesData.entrySet()) {
                Date domainObj = (Date)entry.getKey();
                Number rangeObj = (Number)entry.getValue();
                seriesColl.add(new TimeSeriesDataPoint(domainObj,rangeObj));
            }
        }
        // An empty source map still yields the label with an empty list.
        data.put(label, seriesColl);
        return data;
    }

    /**
     * Prefix joined to "lowerBound" and "upperBound" to build the range attribute keys.
     */
    private String _rangePrefix = "range.";

}
