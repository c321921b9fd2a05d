package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.ulcjava.base.application.util.ULCIcon;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class GaugeChartFactory {

    /**
     *  This function creates bar charts for values
     *  inValue - Value for which the chart to be created
     *  inMinThreshold  - Min Threshold, drawn as a layered bar
     *  inMaxThreshold  - Max Threshold, drawn as a layered bar
     *  inLowerBound    - Lower bound of the bar
     */
    public static ULCIcon createGaugeIcon(Long inValue, long inMinThreshold, long inMaxThreshold, long inLowerBound, int inRowHeight, int inRowWidth) {

        // The upper bound lies one threshold gap beyond the max. With min 20 and max 50 the gap is
        // 30 and the axis ends at 80.
        long thresholdDiff = inMaxThreshold - inMinThreshold;
        long upperBound = inMaxThreshold + thresholdDiff;
        long lowerBound = inLowerBound;

        // Create dataset for bars
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Series indexes follow this add order, and the renderer settings below depend on it: 0 is
        // the upper bound, 1 the max, 2 the min and 3 the value.
        dataset.addValue(upperBound,  "Upper Bound",  "");
        dataset.addValue(inMaxThreshold,  "Max Threshold",  "");
        dataset.addValue(inMinThreshold, "Min Threshold", "");
        dataset.addValue(inValue,  "Value",  "");

        JFreeChart chart = ChartFactory.createBarChart(null,null,null,dataset, PlotOrientation.HORIZONTAL,false,false,false);

        // Set the rendrer for layared bar render
        CategoryPlot plot = chart.getCategoryPlot();
        // Layered bars are drawn over each other, narrowing from width 1 to 0.15, so the value
        // shows as a thin red bar on top of the threshold bars.
        LayeredBarRenderer renderer = new LayeredBarRenderer();
        renderer.setSeriesBarWidth(0,1);
        renderer.setSeriesPaint(0,Color.GRAY);
        renderer.setSeriesBarWidth(1,0.7);
        renderer.setSeriesPaint(1,Color.DARK_GRAY);
        renderer.setSeriesBarWidth(2,0.5);
        renderer.setSeriesPaint(2,Color.BLACK);
        renderer.setSeriesBarWidth(3,0.15);
        renderer.setSeriesPaint(3,Color.red);
        plot.setRenderer(renderer);

        NumberAxis axis = (NumberAxis)plot.getRangeAxis();
        // These values are offered as tick spacings, not tick positions, and the axis picks among
        // them.
        TickUnits tickUnit = new TickUnits();
        DecimalFormat df0 = new DecimalFormat("0");
        tickUnit.add(new NumberTickUnit(lowerBound,  df0));
        tickUnit.add(new NumberTickUnit(inMinThreshold,  df0));
        tickUnit.add(new NumberTickUnit(inMaxThreshold,  df0));
        tickUnit.add(new NumberTickUnit(upperBound,  df0));
        axis.setStandardTickUnits(tickUnit);
        // Auto-range is off, so the axis spans exactly from the lower bound to the upper bound
        // whatever the value is.
        axis.setAutoRange(false);
        axis.setLowerBound(lowerBound);
        axis.setUpperBound(upperBound);

        // Set the chart border
        chart.setBorderVisible(false);
        chart.setBackgroundPaint(Color.white);

        // Convert the created bar chart to ULCIcon
        return convertToIcon(chart,inRowWidth,inRowHeight);

    }

    /**
     *  This function converts the bar chart to ULCIcon
     *  inChart - JFreeChart to render as PNG
     *  inWidth - Width of the resulting PNG image
     */
    protected static ULCIcon convertToIcon(JFreeChart inChart, int inWidth, int inHeight) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ChartRenderingInfo chartRenderingInfo = new ChartRenderingInfo();
            ChartUtilities.writeChartAsPNG(bos, inChart, inWidth, inHeight, chartRenderingInfo);
        } catch (IOException ioe) {
            // When writing fails, the error is logged and the icon is built from whatever bytes
            // were written.
            LOGGER.error("Could not save chart as png", ioe);
        }
        byte[] image = bos.toByteArray();
        return new ULCIcon(image);
    }

    private static final Logger LOGGER = Logger.getLogger(GaugeChartFactory.class);
}
