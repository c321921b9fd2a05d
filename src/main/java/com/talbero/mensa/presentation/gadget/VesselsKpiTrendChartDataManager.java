/*
 * Builds the single time series for a vessel KPI trend gadget along with its range axis bounds.
 * getChartData chooses lower and upper bounds for the KPI given by the primary key from
 * request-context attributes or defaults, and writes them as range attributes on the chart. It
 * then turns the date-to-number map from the gadget's editable properties into TimeSeriesDataPoint
 * objects, keyed by the first plot series' label.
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
 * Data manager class for vessel kpi trend chart
 */
public class VesselsKpiTrendChartDataManager extends AbstractChartDataManager {

    @SuppressWarnings({"unchecked"})
    public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
        Map<Object, Object> data = new LinkedHashMap<>();
        PlotPanel plotPanel = inGadget.getChart().getPlotPanel();
        List<PlotPanel.Series> seriesList = plotPanel.getSeriesList();
        // Expected to map Dates to Numbers; entries are cast one by one in the loop below.
        Map<Object, Object> seriesData = (Map) inEditableProperties.get(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR);
        // Only Integer keys 1 and 2 match the boxed literals; any other key leaves both bounds at
        // 0.
        Object primaryKey = inEditableProperties.get(MetafieldId.PRIMARY_KEY);
        Long lowerBound = 0L;
        Long upperBound = 0L;
        // Both KPIs default to a lower bound of 10 and an upper bound of 30 when no attribute is
        // set.
        if (primaryKey.equals(1)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVES_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 10L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_MOVES_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 30L;
            }
        } else if (primaryKey.equals(2)) {
            lowerBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_LOWER_BOUND.getFieldId());
            if (lowerBound == null) {
                lowerBound = 10L;
            }
            upperBound = (Long) PresentationContextUtils.getRequestContext().getAttribute(BiBizMetafield.GADGET_VESSEL_KPI_PLAN_UPPER_BOUND.getFieldId());
            if (upperBound == null) {
                upperBound = 30L;
            }
        }

        EChart chart = inGadget.getChart();
        // Stored as Doubles under range.lowerBound and range.upperBound.
        chart.getChartAttributes().put(_rangePrefix + "lowerBound", Double.valueOf(lowerBound));
        chart.getChartAttributes().put(_rangePrefix + "upperBound", Double.valueOf(upperBound));

        // The plot panel must define at least one series; only the first is used.
        PlotPanel.Series plotSeries = seriesList.get(0);
        String label = FrameworkPresentationUtils.getTranslation(PropertyKeyFactory.valueOf((String) plotSeries.getSeriesAttribute("label")));
        // An empty translation falls back to Series1, because the first series sits at index 0.
        if (StringUtils.isEmpty(label)) {
            label = "Series" + (seriesList.indexOf(plotSeries) + 1);
        }

        List<Object> seriesColl = new ArrayList(1);
        // Without trend data the label maps to an empty list.
        if (seriesData != null) {
            for (Map.Entry<Object, Object> entry : seriesData.entrySet()) {
                Date domainObj = (Date) entry.getKey();
                Number rangeObj = (Number) entry.getValue();
                seriesColl.add(new TimeSeriesDataPoint(domainObj, rangeObj));
            }
        }
        data.put(label, seriesColl);
        return data;
    }

    private String _rangePrefix = "range.";
}
