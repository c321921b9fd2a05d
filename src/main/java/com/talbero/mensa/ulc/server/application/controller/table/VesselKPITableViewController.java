/*
 * Shows a vessel KPI table whose first row carries the moves figures and whose second row carries
 * the plan-deviation figures, each drawn as a gauge icon and an hourly sparkline icon.
 * addComputedColumns turns the raw rows into these icons, stores them in holder fields and then
 * clears the raw fields. The cell renderers installed by createTableViewConfiguration read the
 * icons back from each row's holder fields. The threshold and bound fields are shared state that
 * both createTableModel and refresh read through addComputedColumns, so refresh must assign them
 * before it rebuilds the rows.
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
import com.talbero.mensa.ulc.server.application.controller.gadgets.ReverseGaugeChartFactory;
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

import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Controller for Vessel KPI.
 */
public class VesselKPITableViewController extends DefaultVariformTableViewController {

  /**
   * Holds the initial rows until createTableModel builds the model from them; the moves thresholds
   * and bounds size the first row's gauge and sparkline, and the plan ones size the second row's.
   */
  public VesselKPITableViewController(String inVariformId, List inRowList, long inMoveMinThreshold, long inMoveMaxThreshold,
                                      long inMoveLowerBound, long inMoveUpperBound, long inPlanMinThreshold, long inPlanMaxThreshold,
                                      long inPlanLowerBound, long inPlanUpperBound) {
    super(inVariformId);
    _rowList = inRowList;
    _movesMinThreshold = inMoveMinThreshold;
    _movesMaxThreshold = inMoveMaxThreshold;
    _movesLowerBound = inMoveLowerBound;
    _movesUpperBound = inMoveUpperBound;
    _planMinThreshold = inPlanMinThreshold;
    _planMaxThreshold = inPlanMaxThreshold;
    _planLowerBound = inPlanLowerBound;
    _planUpperBound = inPlanUpperBound;

  }

  @Override
  protected AbstractMetafieldTableModel createTableModel() {
    // The model is built from the constructor's rows after they have been given their icons, so
    // its rows hold icons in the holder fields instead of the raw 36-hour map.
    MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
    List modifiedList = addComputedColumns(_rowList);
    return new MutableValueHolderTableModel(modifiedList, viewableFields, getTableDefinition().getId(), getTableDefinition());
  }

  /**
   * Returns a new list holding at most the first two input rows, each changed in place: index 0 is
   * treated as the moves row and index 1 as the plan-deviation row, and rows past index 1 are not
   * copied. A null or empty input gives an empty list.
   */
  private List addComputedColumns(List inData) {
    List modList = new ArrayList();
    if (inData != null && (!inData.isEmpty())) {
      ValueObject vo = (ValueObject) inData.get(0);
      // The 36-hour field holds a map from Date keys to Integer values, which getValuesLast36Hour
      // turns into a sparkline icon.
      HashMap movesLast36Hour = (HashMap) vo.getFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR);
      Long movesLastHour = (Long) vo.getFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE);
      ULCIcon icon = GaugeChartFactory.createGaugeIcon(movesLastHour, _movesMinThreshold, _movesMaxThreshold, 0L, 55, ROW_WIDTH);
      vo.setFieldValue(MensaBizMetafield.VVS_GAUGE_CHART_HOLDER, icon);
      if (movesLast36Hour != null) {
        vo.setFieldValue(MensaBizMetafield.VVS_SPARKLINE_CHART_HOLDER, getValuesLast36Hour(movesLast36Hour, Hour.class, _movesLowerBound, _movesUpperBound));
      }
      // The raw fields are cleared once their icons are stored, so the two chart columns have no
      // value of their own; the renderers fetch the icon from the row's holder field instead.
      vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR, null);
      vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD, null);
      modList.add(vo);

      if (inData.size() > 1) {
        vo = (ValueObject) inData.get(1);
        HashMap planDevLast36Hour = (HashMap) vo.getFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR);
        Long planDevLastHour = (Long) vo.getFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VALUE);
        // The plan row uses the reverse gauge with the plan thresholds and a fixed icon height of
        // 40.
        icon = ReverseGaugeChartFactory.createGaugeIcon(planDevLastHour, _planMinThreshold, _planMaxThreshold, GAUGE_ICON_HEIGHT, ROW_WIDTH);
        vo.setFieldValue(MensaBizMetafield.VVS_GAUGE_CHART_HOLDER, icon);
        if (planDevLast36Hour != null) {
          vo.setFieldValue(MensaBizMetafield.VVS_SPARKLINE_CHART_HOLDER, getValuesLast36Hour(planDevLast36Hour, Hour.class, _planLowerBound, _planUpperBound));
        }
        vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR, null);
        vo.setFieldValue(BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD, null);
        modList.add(vo);
      }
    }
    return modList;
  }

  @Override
  protected IMetafieldTableViewConfiguration createTableViewConfiguration() {
    IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();
    // The renderer override is installed only when the superclass returns the default
    // configuration type; any other configuration is returned unchanged, and the chart columns
    // then keep the delegate's renderers.
    if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
      DefaultMetafieldTableViewConfiguration defaultConfiguration = (DefaultMetafieldTableViewConfiguration) configuration;
      ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(defaultConfiguration.getCellRendererProvider()) {
        public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
          // Columns are matched by metafield id: actual-vs-threshold gets the gauge renderer and
          // the 36-hour column gets the sparkline renderer, while every other column keeps the
          // wrapped provider's renderer.
          if (BiBizMetafield.BI_VESSEL_KPI_ACTUAL_VS_THRESHOLD.equals(inMetafieldId)) {
            return new GaugeChartRenderer();
          }
          if (BiBizMetafield.BI_VESSEL_KPI_VALUES_LAST_36_HOUR.equals(inMetafieldId)) {
            return new SparklineChartRenderer();
          }
          return super.getTableCellRenderer(inMetafieldId);
        }
      };
      defaultConfiguration.setCellRendererProvider(cellRendererProvider);
    }
    return configuration;
  }

  /**
   * Ignores the cell value, which addComputedColumns has cleared, and shows the gauge icon stored
   * in that row's holder field; the same instance is reconfigured and returned for each cell it
   * draws.
   */
  private static class GaugeChartRenderer extends DefaultTableCellRenderer {
    @Override
    public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {
      IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
      ValueHolder values = model.getValues(inRow);
      ULCIcon icon = (ULCIcon) values.getFieldValue(MensaBizMetafield.VVS_GAUGE_CHART_HOLDER);
      setIcon(icon);
      setHorizontalAlignment(0);
      setBackground(Color.white);
      return this;
    }
  }

  /**
   * Works like GaugeChartRenderer but reads the sparkline holder field, which is never set when a
   * row had no 36-hour map, so such a cell gets a null icon.
   */
  private static class SparklineChartRenderer extends DefaultTableCellRenderer {
    @Override
    public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {
      IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
      ValueHolder values = model.getValues(inRow);
      ULCIcon icon = (ULCIcon) values.getFieldValue(MensaBizMetafield.VVS_SPARKLINE_CHART_HOLDER);
      setIcon(icon);
      setHorizontalAlignment(0);
      setBackground(Color.white);
      return this;
    }
  }

  /**
   * Replaces the table contents with freshly computed rows. The new thresholds and bounds are
   * assigned first because addComputedColumns reads these fields, and the renderer cache is
   * cleared and the columns re-sized before the values are swapped in. _rowList keeps the
   * constructor's rows.
   */
  public void refresh(List inFreshData, long inMoveMinThreshold, long inMoveMaxThreshold, long inMoveLowerBound, long inMoveUpperBound,
                      long inPlanMinThreshold, long inPlanMaxThreshold, long inPlanLowerBound, long inPlanUpperBound) {

    this._movesMinThreshold = inMoveMinThreshold;
    this._movesMaxThreshold = inMoveMaxThreshold;
    this._movesLowerBound = inMoveLowerBound;
    this._movesUpperBound = inMoveUpperBound;
    this._planMinThreshold = inPlanMinThreshold;
    this._planMaxThreshold = inPlanMaxThreshold;
    this._planLowerBound = inPlanLowerBound;
    this._planUpperBound = inPlanUpperBound;

    // The cast relies on createTableModel having built a MutableValueHolderTableModel.
    MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
    List modList = addComputedColumns(inFreshData);
    getTableView().getTable().clearRendererAndEditorCache();
    reConfigureColumns();
    tableModel.replaceValues(modList);
  }

  @Override
  protected void configureTableView(IMetafieldTableView inTableView) {
    // Column widths and row height are applied after the superclass has set up the table; the
    // display-selection drop-down and the filter button are then removed.
    super.configureTableView(inTableView);
    reConfigureColumns();
    removeActionElement(FrameworkUserActions.SELECT_DISPLAY, TableLocation.DROP_DOWN_BUTTON_PANE);
    removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);
  }


  /**
   * Builds a sparkline from a map of Date keys to Integer values. Each date is cut down to its
   * hour in the default time zone, so 14:05 and 14:37 on the same day share one point, and
   * addOrUpdate keeps whichever of the two the map iterates last.
   */
  private ULCIcon getValuesLast36Hour(HashMap inData, Class inClass, long inLowerBound, long inUpperBound) {
    TimeSeries series = new TimeSeries("Sparkline", inClass);
    for (Iterator itr = inData.entrySet().iterator(); itr.hasNext(); ) {
      Map.Entry entry = (Map.Entry) itr.next();
      Date date = (Date) entry.getKey();
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      Integer data = (Integer) entry.getValue();
      series.addOrUpdate(new Hour(cal.get(Calendar.HOUR_OF_DAY), new Day(cal.getTime())), data);
    }
    TimeSeriesCollection dataset = new TimeSeriesCollection();
    dataset.addSeries(series);
    Date now = new Date();
    // dayAgo is 36 hours before now, not one day: 36 × 3,600,000 ms = 129,600,000 ms, and this
    // span is the time window handed to the factory.
    Date dayAgo = new Date(now.getTime() - 36 * 3600000L);
    return SparklineFactory.createSparklineIcon(dataset, ROW_WIDTH, SPARKLINE_ICON_HEIGHT, inLowerBound, inUpperBound, dayAgo, now, 12);
  }


  /**
   * Sets minimum column widths by header text. The two chart columns get 200 so that the 200-wide
   * icons fit, and all others get 40. Each header must be a non-null String, since it is cast and
   * compared with equals.
   */
  private void reConfigureColumns() {
    ULCTable table = getTableView().getTable();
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
    // A row height of 86 leaves room for the 82-high sparkline icon.
    table.setRowHeight(ROW_HEIGHT);
  }

  private List _rowList;
  /**
   * The moves limits apply to the first row and the plan limits to the second; refresh overwrites
   * all eight.
   */
  private long _movesMinThreshold;
  private long _movesMaxThreshold;
  private long _planMinThreshold;
  private long _planMaxThreshold;
  private long _movesLowerBound;
  private long _movesUpperBound;
  private long _planLowerBound;
  private long _planUpperBound;

  /**
   * These are the header texts matched by reConfigureColumns; a column whose header differs from
   * them only gets the narrow minimum width.
   */
  private String _metric_last_36_hours = "Last 36 Hour";
  private String _metric_actual_vs_threshold = "Actual vs. Threshold";

  /**
   * ROW_WIDTH serves both as the icon width and as the chart columns' minimum width;
   * SPARKLINE_ICON_HEIGHT stays below ROW_HEIGHT so that the sparkline fits in a row.
   */
  private static final int ROW_WIDTH = 200;
  private static final int ROW_MIN_WIDTH = 40;
  private static final int ROW_HEIGHT = 86;
  private static final int GAUGE_ICON_HEIGHT = 40;
  private static final int SPARKLINE_ICON_HEIGHT = 82;

}
