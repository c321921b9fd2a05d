/*
 * Turns a list of crane rows into a table whose two chart columns show pictures built on the
 * server. addComputedColumns renders a gauge icon from each row's last-hour move count and a
 * sparkline icon from its 36-hour hourly counts. It stores them in holder fields of the same row
 * and blanks the source fields, and the two renderers then read those holders by row index instead
 * of the cell value. createTableModel does this for the rows given to the constructor, and refresh
 * repeats it for new rows with new thresholds and bounds. Column minimum widths and row height are
 * set by reConfigureColumns, both when the view is configured and on every refresh.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.DelegatingTableCellRendererProvider;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.ITableCellRendererProvider;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.ulc.server.application.controller.gadgets.GaugeChartFactory;
import com.talbero.mensa.ulc.server.application.controller.gadgets.SparklineFactory;
import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.table.DefaultTableCellRenderer;
import com.ulcjava.base.application.table.ITableCellRenderer;
import com.ulcjava.base.application.table.ULCTableColumnModel;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.ULCIcon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

//------------------------------------------------------------------------------
/**
 Extends the DefaultVariformTableViewController behavior to add the business rules
 specific to Crane moves.
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration", "unchecked"})
public class CraneMovesTableViewController extends DefaultVariformTableViewController {

    // Rows given at construction; read only when createTableModel builds the first model, while
    // later rows arrive through refresh.
    private List _rowList;
    // Gauge thresholds, passed to GaugeChartFactory for every row and replaced by refresh before
    // the icons are rebuilt.
    private long _minThreshold;
    private long _maxThreshold;
    // Value range handed to SparklineFactory for each sparkline; replaced by refresh before the
    // icons are rebuilt.
    private long _sparklineLowerBound;
    private long _sparklineUpperBound;

    public CraneMovesTableViewController(String inVariformId, List inRowList, long inMinThreshold, long inMaxThreshold, long inLowerBound, long inUpperBound) {
        super(inVariformId);
        _rowList = inRowList;
        _minThreshold = inMinThreshold;
        _maxThreshold = inMaxThreshold;
        _sparklineLowerBound = inLowerBound;
        _sparklineUpperBound = inUpperBound;
    }

    protected AbstractMetafieldTableModel createTableModel() {
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        // The icons must already be in the rows when the model is built, since the renderers look
        // them up in the model's rows.
        List modifiedList = addComputedColumns(_rowList);
        return new MutableValueHolderTableModel(modifiedList, viewableFields, getTableDefinition().getId(), getTableDefinition());
    }

    // Changes each ValueObject in place and returns a new list holding the same objects in the
    // same order; an empty input gives an empty list. Each row must be a ValueObject carrying a
    // Long under the last-hour field and, if present, a HashMap under the 36-hour field, or the
    // casts fail.
    private List addComputedColumns(List inData) {
        List modList = new ArrayList();
        for (Iterator iterator = inData.iterator(); iterator.hasNext();) {
            ValueObject vo = (ValueObject) iterator.next();
            Long movesLast60Min = (Long) vo.getFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR);
            HashMap movesLast36Hours = (HashMap) vo.getFieldValue(BiBizMetafield.BI_MOVES_36_HOURS);
            // A gauge is built for every row, even when the last-hour count is null; the 0L
            // argument and the two size constants are passed as they stand.
            ULCIcon icon = GaugeChartFactory.createGaugeIcon(movesLast60Min, _minThreshold, _maxThreshold, 0L, GAUGE_ICON_HEIGHT, ROW_WIDTH);
            vo.setFieldValue(MensaBizMetafield.VCS_GAUGE_CHART_HOLDER, icon);
            // Rows without 36-hour data get no sparkline icon from this pass.
            if (movesLast36Hours != null) {
                vo.setFieldValue(MensaBizMetafield.VCS_SPARKLINE_CHART_HOLDER, getMovesLast36Hour(movesLast36Hours, Hour.class));
            }
            // The gauge and 36-hour cells are blanked once their data has become icons; the
            // renderers below ignore the cell value and draw from the holder fields instead.
            vo.setFieldValue(BiBizMetafield.BI_MOVES_LAST_HOUR_GAUGE, null);
            vo.setFieldValue(BiBizMetafield.BI_MOVES_36_HOURS, null);
            modList.add(vo);
        }
        return modList;
    }

    //-----------------------------------------------------------------------------
    /**
     Install specific cell renderers for the gauge and sparkline charts.
     */
    @Override
    protected IMetafieldTableViewConfiguration createTableViewConfiguration() {

        // Only a default configuration gets the wrapping provider; any other kind is returned
        // unchanged, and the chart columns then keep their normal renderers.
        IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();
        if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
            DefaultMetafieldTableViewConfiguration defaultConfiguration = (DefaultMetafieldTableViewConfiguration) configuration;
            ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(defaultConfiguration.getCellRendererProvider()) {

                @Override
                public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
                    // A new renderer is made on each request for the gauge or 36-hour column;
                    // every other field falls through to the wrapped provider.
                    if (BiBizMetafield.BI_MOVES_LAST_HOUR_GAUGE.equals(inMetafieldId)) {
                        return new GaugeChartRenderer();
                    }
                    if (BiBizMetafield.BI_MOVES_36_HOURS.equals(inMetafieldId)) {
                        return new SparklineChartRenderer();
                    }
                    return super.getTableCellRenderer(inMetafieldId);
                }
            };
            defaultConfiguration.setCellRendererProvider(cellRendererProvider);
        }
        return configuration;
    }


    //------------------------------------------------------------------------------
    /**
     Special renderer for this table that supports the gauge charts.
     */
    private static class GaugeChartRenderer extends DefaultTableCellRenderer {

        /**
         * Ignores inValue, which addComputedColumns set to null, and instead fetches the row's
         * values from the table model to get the gauge icon from its holder field. The model must
         * implement IMetafieldTableModel. Returns itself, with the icon centered on a white
         * background.
         */
        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable,
                                                                Object inValue,
                                                                boolean inIsSelected,
                                                                boolean inHasFocus,
                                                                int inRow) {



            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);
            ULCIcon icon = (ULCIcon) values.getFieldValue(MensaBizMetafield.VCS_GAUGE_CHART_HOLDER);
            setIcon(icon);
            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(Color.white);
            return this;

        }
    }


    //-----------------------------------------------------------------------------
    /**
     Special renderer for this table that supports the sparkline charts.

     */
    private static class SparklineChartRenderer extends DefaultTableCellRenderer {

        /**
         * Same lookup as the gauge renderer, but it reads the sparkline holder; for a row whose
         * 36-hour map was null, addComputedColumns set no icon there.
         */
        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable,
                                                                Object inValue,
                                                                boolean inIsSelected,
                                                                boolean inHasFocus,
                                                                int inRow) {
            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);
            ULCIcon icon = (ULCIcon) values.getFieldValue(MensaBizMetafield.VCS_SPARKLINE_CHART_HOLDER);
            setIcon(icon);
            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(Color.white);
            return this;

        }
    }


    //-------------------------------------------------------------------------
    /**
     * Reset the data with the specified rows
     *
     * @param inFreshData   fresh crane data
     * @param inMinThreshold   min threshold value for gauges
     * @param inMaxThreshold  max threshold value for gauges
     * @param inLowerBound lower bound for sparklines
     * @param inUpperBound upper bound for sparklines
     */
    public void refresh(List inFreshData, long inMinThreshold, long inMaxThreshold, long inLowerBound, long inUpperBound) {
        // Thresholds and bounds are stored first so that addComputedColumns below builds the new
        // icons with them.
        _minThreshold = inMinThreshold;
        _maxThreshold = inMaxThreshold;
        _sparklineLowerBound = inLowerBound;
        _sparklineUpperBound = inUpperBound;
        // The model already in the table is reused and only its values are replaced; it must be
        // the MutableValueHolderTableModel made by createTableModel.
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        List modList = addComputedColumns(inFreshData);
        // Cached renderers and editors are dropped, and widths and row height are applied again,
        // before the new rows are put into the model.
        getTableView().getTable().clearRendererAndEditorCache();
        reConfigureColumns();
        tableModel.replaceValues(modList);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        // Widths and row height need the view's table, so this runs after the inherited setup; the
        // display selector and the filter button are then taken out of their panes.
        reConfigureColumns();
        removeActionElement(FrameworkUserActions.SELECT_DISPLAY, TableLocation.DROP_DOWN_BUTTON_PANE);
        removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);
    }

    //-------------------------------------------------------------------------
    /**
     * Get the sparkline icon for the last 36 hours
     *
     * @param inData map of information to populate the sparkline
     * @param inClass class specifying the information for the sparkline chart series
     * @return  a sparkline chart icon
     */
    private ULCIcon getMovesLast36Hour(HashMap inData, Class inClass) {
        // Builds one hourly series from the map. Each Date key is cut to its hour in the default
        // time zone, so a key at 14:37 lands in the 14:00 slot of its day, paired with its Integer
        // value. Two keys in the same hour give the same period, which TimeSeries.add rejects. Map
        // order does not matter, because the series orders its periods by time.
        TimeSeries series = new TimeSeries("Sparkline", inClass);
        Iterator itr = inData.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            Date date = (Date) entry.getKey();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Integer data = (Integer) entry.getValue();
            series.add(new Hour(cal.get(Calendar.HOUR_OF_DAY), new Day(cal.getTime())), data);
        }
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        Date now = new Date();

        // The chart window starts 36 hours back, 1000 * 60 * 60 * 36 = 129,600,000 ms, which fits
        // in int arithmetic, and it ends at the current time.
        Date dayAgo = new Date(now.getTime() - 1000 * 60 * 60 * 36);
        return SparklineFactory.createSparklineIcon(dataset, ROW_WIDTH, SPARKLINE_ICON_HEIGHT, _sparklineLowerBound, _sparklineUpperBound, dayAgo, now, 12);
    }


    // Sets a 200-pixel minimum on the two chart columns, found by exact header text, and 40 pixels
    // on every other column. It then sets a 60-pixel row height, which leaves room for the
    // 56-pixel sparkline and the 55-pixel gauge. Each header must be a non-null String.
    private void reConfigureColumns() {

        ULCTable table =   getTableView().getTable();
        ULCTableColumnModel columnModel = table.getColumnModel();
        int colCount = columnModel.getColumnCount();
        for (int i = colCount - 1; i >= 0; i--) {
            String header = (String) columnModel.getColumn(i).getHeaderValue();
            if (header.equals(_metric_last_36_hours) || header.equals(_metric_actual_vs_threshold)) {
                columnModel.getColumn(i).setMinWidth(ROW_WIDTH);
            } else {
                columnModel.getColumn(i).setMinWidth(ROW_MIN_WIDTH);
            }

        }

        // Set table row height
        table.setRowHeight(ROW_HEIGHT);

    }

    // These titles must match the column headers exactly, including case and spacing, for the
    // chart columns to get the wider minimum.
    private String _metric_last_36_hours = "Mvs/Hr Last 36 Hr";
    private String _metric_actual_vs_threshold = "Actual vs. threshold";


    // ROW_WIDTH serves both as the chart icon width and as the chart column minimum, so the icons
    // fit the column at its narrowest.
    private static final int ROW_WIDTH = 200;
    private static final int ROW_MIN_WIDTH = 40;
    private static final int ROW_HEIGHT = 60;
    private static final int SPARKLINE_ICON_HEIGHT = 56;
    private static final int GAUGE_ICON_HEIGHT = 55;

}
