/*
 * Builds small line charts of time series data and returns them as PNG icons. Every public entry
 * point passes through createChart, which sets up an hourly-ticked date axis and a number axis
 * that is either auto-scaled or held to a caller-given band, and then through convertToIcon, which
 * renders the chart into an in-memory PNG. The createSparklineIcon overloads differ only in what
 * they pin: nothing, the Y band, or the Y band plus the time window. makeExampleSparkline feeds
 * the same pipeline with hard-coded sample values.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.ULCIcon;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * A class to create sparkline graphs
 */
public class SparklineFactory {

    /**
     * Create example sparkline
     *
     * @param inWidth
     * @param inHeight
     * @return
     */
    public static ULCIcon makeExampleSparkline(int inWidth, int inHeight) {
        TimeSeriesCollection dataSet = new TimeSeriesCollection();
        // FixedMillisecond periods let each sample sit at an exact timestamp.
        TimeSeries data = new TimeSeries("Sparkline", FixedMillisecond.class);
        // Pre-incrementing gives each of the twelve samples its own millisecond after now, since
        // adding an item for a period already in the series is rejected.
        long t = System.currentTimeMillis();
        addSample(++t, 60, data);
        addSample(++t, 65, data);
        addSample(++t, 70, data);
        addSample(++t, 20, data);
        addSample(++t, 20, data);
        addSample(++t, 20, data);
        addSample(++t, 30, data);
        addSample(++t, 50, data);
        addSample(++t, 40, data);
        addSample(++t, 90, data);
        addSample(++t, 95, data);
        addSample(++t, 10, data);
        dataSet.addSeries(data);
        // Auto-scaled Y with no date window; the zero bounds are ignored in that mode, and ticks
        // are one hour apart.
        JFreeChart jFreeChart = createChart(dataSet, true, 0, 0, null, null,1);
        return convertToIcon(jFreeChart, inWidth, inHeight);
    }

    /**
     * Add a sample to the time series.
     *
     * @param inMillis
     * @param inValue
     * @param inTimeSeries
     */
    private static void addSample(long inMillis, double inValue, TimeSeries inTimeSeries) {
        RegularTimePeriod timePeriod = new FixedMillisecond(inMillis);
        inTimeSeries.add(new TimeSeriesDataItem(timePeriod, inValue));
    }

    /**
     * Create a sparkline within defined width and height. The Y range is scaled automatically.
     *
     * @param inDataset The data to be added to the sparkline
     * @param inWidth   Width of the chart
     * @param inHeight  Height of the chart
     * @return
     */
    public static ULCIcon createSparklineIcon(TimeSeriesCollection inDataset, int inWidth, int inHeight, int inDateTickUnitInterval) {
        // Both axes auto range, so the data alone decides the shown time span and Y scale.
        return convertToIcon(createChart(inDataset, true, 0, 0, null, null, inDateTickUnitInterval), inWidth, inHeight);
    }

    public static ULCIcon createSparklineIcon(TimeSeriesCollection inDataset, int inWidth, int inHeight, double inMinY, double inMaxY, int inDateTickUnitInterval) {
        // Pins the Y axis around inMinY and inMaxY while the time axis still follows the data.
        return convertToIcon(createChart(inDataset, false, inMinY, inMaxY, null, null,inDateTickUnitInterval), inWidth, inHeight);
    }


    public static ULCIcon createSparklineIcon(TimeSeriesCollection inDataset, int inWidth, int inHeight, double inMinY, double inMaxY, Date inStartDate, Date inEndDate, int inDateTickUnitInterval) {
        // Pins both axes; if either date is null the time axis falls back to auto range.
        return convertToIcon(createChart(inDataset, false, inMinY, inMaxY, inStartDate, inEndDate,inDateTickUnitInterval), inWidth, inHeight);
    }


    /**
     * Private method to return a sparkline chart
     *
     * @param inDataSet     The data to display
     * @param inAutoScaleY  Autoscale the chart
     * @param inMinY        Minimum Y value
     * @param inMaxY        Maximum Y value
     * @return              JFreeChart of a sparkline graph
     */
    private static JFreeChart createChart(TimeSeriesCollection inDataSet, boolean inAutoScaleY, double inMinY, double inMaxY, Date inStartDate, Date inEndDate, int inDateTickUnitInterval) {

        //DateAxis
        DateAxis x = new DateAxis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM H:mm");
        // The interval counts hours, so 6 places a tick every six hours.
        x.setTickUnit(new DateTickUnit(DateTickUnit.HOUR,inDateTickUnitInterval,sdf));
        x.setTickLabelsVisible(true);
        x.setLabelAngle(Math.PI/2.0);
        x.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        x.setTickMarksVisible(true);
        x.setAxisLineVisible(true);
        x.setNegativeArrowVisible(false);
        x.setPositiveArrowVisible(false);
        x.setVisible(true);
        // A date range is applied only when both dates are given. Otherwise the axis auto ranges.
        if( inStartDate != null && inEndDate != null) {
            x.setRange(inStartDate,inEndDate);
        }
        x.setAutoRange(inStartDate == null || inEndDate == null);

        //Number Axis
        NumberAxis y = new NumberAxis();
        // The tick size candidates are the two bounds themselves: with inMinY 20 and inMaxY 100
        // the axis may step by 20 or by 100. They are installed only for a pinned Y range.
        TickUnits tickUnit = new TickUnits();
        DecimalFormat format = new DecimalFormat("0");
        tickUnit.add(new NumberTickUnit(inMinY));
        tickUnit.add(new NumberTickUnit(inMaxY));
        if(!inAutoScaleY) {
            y.setStandardTickUnits(tickUnit);
        }
        y.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        y.setTickLabelsVisible(true);
        y.setTickMarksVisible(true);
        y.setAxisLineVisible(true);
        y.setNegativeArrowVisible(false);
        y.setPositiveArrowVisible(false);
        y.setAutoRange(inAutoScaleY);
        if(!inAutoScaleY) {
            // A pinned range is padded by 10 on each side, so bounds 20 and 95 give an axis from
            // 10 to 105 and points at the limits are not drawn on the plot edge.
            y.setLowerBound(inMinY - 10);
            y.setUpperBound(inMaxY + 10);
        }
        y.setVisible(true);


        // The plot is assembled directly rather than through ChartFactory, so dataset, axes and
        // renderer are each attached explicitly below.
        XYPlot plot = new XYPlot();
        plot.setDataset(inDataSet);
        plot.setDomainAxis(x);
        plot.setDomainGridlinePaint(SharedJFreeChart.convertColor(Color.darkGray));
        plot.setDomainGridlinesVisible(true);
        plot.setDomainCrosshairVisible(true);
        plot.setRangeGridlinesVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeAxis(y);


        // LINES draws each series as connected line segments without point markers.
        plot.setRenderer(new StandardXYItemRenderer(StandardXYItemRenderer.LINES));

        int seriesCount = inDataSet.getSeriesCount();

        // Every series gets the same blue, so several series in one sparkline are told apart only
        // by position.
        for (int i = 0; i < seriesCount; i++) {
                plot.getRenderer().setSeriesPaint(i, SharedJFreeChart.convertColor(Color.blue));
        }

        // The final false turns the legend off, and a null title means no title is drawn.
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT,
                plot, false);

        //Border Visible
        chart.setBorderVisible(true);

        return chart;
    }

    /**
     * Convert jfree Chart to ULcIcon
     *
     * @param inChart
     * @param inWidth
     * @param inHeight
     * @return
     */
    private static ULCIcon convertToIcon(JFreeChart inChart, int inWidth, int inHeight){
        // The PNG is buffered in memory; on an IOException the error is logged and the icon wraps
        // whatever bytes were written, possibly none.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            ChartRenderingInfo chartRenderingInfo = new ChartRenderingInfo();
            ChartUtilities.writeChartAsPNG(bos, inChart, inWidth, inHeight,chartRenderingInfo);
        } catch (IOException ioe) {
            LOGGER.error("Could not save chart as png", ioe);
        }

        byte[] image = bos.toByteArray();
        return new ULCIcon(image);
    }


    /**
     * Used only to log a failed PNG write.
     */
    private static final Logger LOGGER = Logger.getLogger(SparklineFactory.class);
}
