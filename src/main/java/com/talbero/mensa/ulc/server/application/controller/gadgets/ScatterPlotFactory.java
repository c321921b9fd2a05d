/*
 * Renders move and activity timestamps as a small scatter plot and returns it as a PNG icon. Each
 * map entry becomes one time series whose points all sit at one height, moves at y=1 and
 * activities at y=2, so the chart reads as two horizontal bands of markers across a caller-given
 * time window. Shapes and colours are assigned by series index, and that index follows the order
 * series are added: all move entries first, in map iteration order, then all activity entries. The
 * finished chart is written to an in-memory PNG at the requested pixel size and wrapped in a ULC
 * icon.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.ulcjava.base.application.util.ULCIcon;

import java.awt.Color;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * A Simple Scatter Plot
 */
public class ScatterPlotFactory {

    /**
     * Create a scatter plot icon of moves and activities over time.
     *
     * @param inMoveMap
     * @param inActivityMap
     * @param inRowWidth
     * @param inRowHeight
     * @param inStartDate
     * @param inEndDate
     * @param inIsLegendVisible
     * @return
     */
    public static ULCIcon createScatterPlotIcon(Map<String, List<Date>> inMoveMap, Map<String, List<Date>> inActivityMap, int inRowWidth, int inRowHeight, Date inStartDate, Date inEndDate, boolean inIsLegendVisible) {
        // All series share this one collection, and their position in it is the index the renderer
        // styling below is looked up by.
        TimeSeriesCollection dataset = new TimeSeriesCollection();

        //Create datasets for Moves
        Iterator moveIterator = inMoveMap.entrySet().iterator();
        while (moveIterator.hasNext()) {
            Map.Entry data = (Map.Entry) moveIterator.next();
            String dataType = (String)data.getKey();
            List<Date> dates = (List<Date>)data.getValue();
            // Height 1 puts every move point on the lower band of the 0 to 3 Y range.
            TimeSeries ts = createTimeSeriesData(dates,dataType,"Moves",1);
            dataset.addSeries(ts);
        }

        //Create datasets for Activities
        Iterator activityIterator = inActivityMap.entrySet().iterator();
        while (activityIterator.hasNext()) {
            Map.Entry data = (Map.Entry) activityIterator.next();
            String dataType = (String)data.getKey();
            List<Date> dates = (List<Date>)data.getValue();
            // Height 2 puts activity points above the moves; with, say, three move entries, the
            // first activity series gets index 3.
            TimeSeries ts = createTimeSeriesData(dates,dataType,"Activities",2);
            dataset.addSeries(ts);
        }

        //Create scatter plot
        JFreeChart chart = ChartFactory.createScatterPlot(null,
                null,
                null,
                dataset,
                PlotOrientation.VERTICAL,
                true,
                false,
                false);


        XYPlot plot = (XYPlot) chart.getPlot();

        //Discharge
        Polygon dschShape = new Polygon();
        dschShape.addPoint(-3,3);
        dschShape.addPoint(3,3);
        dschShape.addPoint(0,-3);
        // Index 2 is simply the third series added, so which data gets this triangle depends on
        // map iteration order; the vertices run from -3 to 3 so the shape is centred on the point.
        plot.getRenderer().setSeriesShape(2,dschShape);
        plot.getRenderer().setSeriesPaint(2, Color.GREEN);


        //SHOB
        Shape shobShape = new Ellipse2D.Double(-3,-3,6,6);
        plot.getRenderer().setSeriesShape(1,shobShape);
        plot.getRenderer().setSeriesPaint(1, Color.RED);


        //AllLoad
        Polygon loadShape = new Polygon();
        loadShape.addPoint(0,-3);
        loadShape.addPoint(3,3);
        loadShape.addPoint(-3,3);
        plot.getRenderer().setSeriesShape(0,loadShape);
        plot.getRenderer().setSeriesPaint(0, Color.BLUE);

        //Activities
        //terminal actuals
        Shape terminalActshape = new Rectangle(-3,-3,6,6);
        plot.getRenderer().setSeriesShape(3,terminalActshape);
        plot.getRenderer().setSeriesPaint(3, Color.YELLOW);

        //Non-terminal Actuals
        Shape nonTerminalActshape = new Rectangle(-3,-3,6,6);
        plot.getRenderer().setSeriesShape(4,nonTerminalActshape);
        plot.getRenderer().setSeriesPaint(4, Color.CYAN);

        // FORWARD draws series in index order, so a higher-index series paints over lower ones
        // where markers overlap.
        plot.setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);


        //Force Majeure
        Shape forceMajeurActshape = new Rectangle(-3,-3,6,6);
        plot.getRenderer().setSeriesShape(5,forceMajeurActshape);
        plot.getRenderer().setSeriesPaint(5, Color.MAGENTA);

        plot.setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);



        //Format X axis
        DateAxis x = new DateAxis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM H:mm");
        // A tick every 10 minutes labelled as day/month hour:minute, so a two-hour window shows
        // about 12 labels such as 14:00, 14:10, 14:20.
        x.setTickUnit(new DateTickUnit(DateTickUnit.MINUTE,10,sdf));
        x.setTickLabelsVisible(true);
        x.setLabelAngle(Math.PI/2.0);
        x.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        x.setTickMarksVisible(true);
        x.setAxisLineVisible(true);
        x.setNegativeArrowVisible(false);
        x.setPositiveArrowVisible(false);
        x.setVisible(true);
        // The window comes from the caller rather than the data, so points outside inStartDate to
        // inEndDate are not shown, and empty series still get a full time axis.
        x.setRange(inStartDate,inEndDate);
        x.setAutoRange(false);


        //Format Y axis
        NumberAxis y = new NumberAxis();
        y.setTickLabelsVisible(true);
        y.setTickMarksVisible(false);
        y.setAxisLineVisible(false);
        y.setNegativeArrowVisible(false);
        y.setPositiveArrowVisible(false);
        // The hidden Y axis is held at 0 to 3 so the bands at 1 and 2 sit at one third and two
        // thirds of the plot height whatever the data.
        y.setLowerBound(0);
        y.setUpperBound(3);
        y.setVisible(false);



        //Set up plot
        plot.setDomainGridlinesVisible(true);
        plot.setDomainCrosshairVisible(true);
        plot.setRangeGridlinesVisible(false);
        plot.setRangeCrosshairVisible(false);
        plot.setDomainAxis(x);
        plot.setRangeAxis(y);

        //Set chart attributes
        chart.setBorderVisible(false);
        chart.setBackgroundPaint(Color.white);

        // A legend was requested when the chart was created; the null check keeps this step from
        // failing if the chart has none.
        if( chart.getLegend() != null ){
            chart.getLegend().setItemFont(new Font("SansSerif", Font.BOLD, 6));
        }

        // The icon is rendered at the row's pixel width and height.
        return convertToIcon(chart,inRowWidth,inRowHeight);
    }


    /**
     * Build a time series with every date plotted at the given Y coordinate.
     */
    private static TimeSeries createTimeSeriesData(List<Date> inData, String inDataType, String inRangeDescription, int inYCoordinate){

        // The domain and range strings are descriptive only; Second as the period class means each
        // timestamp is truncated to a whole second.
        TimeSeries dataSeries = new TimeSeries(inDataType,null,inRangeDescription,Second.class);

        for(Date date : inData) {
            // addOrUpdate rather than add, so two dates in the same second, such as 10:00:00.2 and
            // 10:00:00.8, merge into one point instead of raising an error.
            dataSeries.addOrUpdate(new Second(date), inYCoordinate);
        }

        return dataSeries;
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
        // The PNG is buffered in memory; if writing fails the error is logged and the icon is
        // built from whatever bytes were written, possibly none.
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
    private static final Logger LOGGER = Logger.getLogger(ScatterPlotFactory.class);

}
