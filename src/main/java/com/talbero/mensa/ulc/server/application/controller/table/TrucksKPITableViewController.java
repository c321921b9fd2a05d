/*
 * Builds and keeps up to date a five-row table of truck KPI figures, where each row shows a gauge
 * icon and a sparkline icon in place of its raw actual-versus-threshold and trend values. The
 * constructor and refresh both copy thresholds, bounds and a look-back window from a gadget
 * parameter map into fields. addComputedColumns then turns each row's trend map and actual value
 * into icons stored in holder fields of that same row. The cell renderers installed by
 * createTableViewConfiguration ignore the cell value and read those holder icons from the row, so
 * the icons must exist before a model is built or refilled. A context-menu and double-click action
 * finds the chosen row in the shared _rowList and opens a truck-visit table in a dialog, filtered
 * by that row's visit keys.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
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
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.presentation.util.MensaUserActions;
import com.talbero.mensa.ulc.server.application.controller.gadgets.ReverseGaugeChartFactory;
import com.talbero.mensa.ulc.server.application.controller.gadgets.SparklineFactory;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.table.DefaultTableCellRenderer;
import com.ulcjava.base.application.table.ITableCellRenderer;
import com.ulcjava.base.application.table.ULCTableColumnModel;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.Nullable;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Holds the rows currently shown in _rowList, because the row action searches that list by primary
 * key rather than reading the table model.
 */
public class TrucksKPITableViewController extends DefaultVariformTableViewController {


    // Constructor
    public TrucksKPITableViewController(String inVariformId, List inRowList, HashMap inGadgetParameters) {
        super(inVariformId);

        // The list is stored as given; it becomes display rows only when createTableModel runs.
        _rowList = inRowList;

        // Look-back hours arrive as a String and are parsed only in getValuesLastHour, so text
        // that is not a number fails there, not here.
        _lookBackHours = (String) inGadgetParameters.get(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS);
        // Each Long is unboxed into a long field, so every one of these twenty keys must be
        // present in the map; a missing key gives null and the assignment throws
        // NullPointerException. Min/max thresholds feed the gauges and lower/upper bounds feed the
        // sparklines.
        _trucksInYardMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD);
        _trucksInYardMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD);
        _trucksInYardLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND);
        _trucksInYardUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND);
        _trucksOfLongStayMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD);
        _trucksOfLongStayMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD);
        _trucksOfLongStayLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND);
        _trucksOfLongStayUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND);
        _trucksEnteredMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD);
        _trucksEnteredMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD);
        _trucksEnteredLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND);
        _trucksEnteredUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND);
        _avgTurnTimeMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD);
        _avgTurnTimeMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD);
        _avgTurnTimeLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND);
        _avgTurnTimeUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND);
        _percentTroubleVisitMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD);
        _percentTroubleVisitMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD);
        _percentTroubleVisitLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND);
        _percentTroubleVisitUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND);
    }


    @Override
    protected AbstractMetafieldTableModel createTableModel() {

        // The viewable fields fix which columns the model exposes for the current request.
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());

        // The icon holder fields must be filled before the model exists, since both custom
        // renderers read them from the model's rows.
        List modifiedList = addComputedColumns(_rowList);

        // The model gets the entity name from the table definition the controller is bound to.
        return new MutableValueHolderTableModel(modifiedList, viewableFields, getTable().getEntityId().getEntityName(), getTableDefinition());
    }


    /**
     * We add the mensa metrics custom field columns that will hold gauge and sparkline charts
     */
    private List addComputedColumns(List inData) {

        // The returned list is new, but the ValueObjects in it are the input objects changed in
        // place, so the caller's rows also lose their trend and actual-vs-threshold values.
        List modList = new ArrayList();

        // Null or empty input gives an empty list, so the table shows no rows instead of failing.
        if ((inData == null) || (inData.isEmpty())) {
            return modList;
        }

        // Any other input must hold at least five rows in the fixed order below; fewer rows throw
        // IndexOutOfBoundsException, and rows after the fifth are dropped.
        ValueObject vo;
        Double actual;

        //Row 1 - Trucks in Yard
        vo = (ValueObject) inData.get(0);

        // Sparkline
        HashMap data = (HashMap) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND);
        // With no trend map the sparkline holder is left as it was, and the sparkline renderer
        // shows whatever that field holds.
        if (data != null) {
            vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_SPARKLINE_CHART_HOLDER, getValuesLastHour(data, Hour.class, _trucksInYardLowerBound, _trucksInYardUpperBound));
        }

        // Gauge
        actual = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
        // The actual is truncated toward zero before it reaches the gauge, so 7.9 becomes 7 and
        // -0.5 becomes 0; a null actual throws NullPointerException here.
        ULCIcon icon = ReverseGaugeChartFactory.createGaugeIcon(actual.longValue(), _trucksInYardMinThreshold, _trucksInYardMaxThreshold, GAUGE_ICON_HEIGHT, ROW_WIDTH);
        vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_GAUGE_CHART_HOLDER, icon);

        // Trends and actual not needed anymore
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, null);
        // After these two fields are cleared, the columns bound to them hold null cell values, and
        // their renderers draw the holder icons instead.
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, null);

        modList.add(vo);


        //Row 2 - Trucks of Long Stay
        vo = (ValueObject) inData.get(1);

        // Sparkline
        data = (HashMap) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND);
        if (data != null) {
            // Each KPI's sparkline is scaled to its own lower and upper bound, not to those of the
            // other rows.
            vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_SPARKLINE_CHART_HOLDER, getValuesLastHour(data, Hour.class, _trucksOfLongStayLowerBound, _trucksOfLongStayUpperBound));
        }

        // Gauge
        actual = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
        // The long-stay gauge uses its own min/max threshold pair, with the same icon size as
        // every other row.
        icon = ReverseGaugeChartFactory.createGaugeIcon(actual.longValue(), _trucksOfLongStayMinThreshold, _trucksOfLongStayMaxThreshold, GAUGE_ICON_HEIGHT, ROW_WIDTH);
        vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_GAUGE_CHART_HOLDER, icon);

        // Trends and actual not needed anymore
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, null);
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, null);

        modList.add(vo);


        //Row 3 - Trucks Entered
        vo = (ValueObject) inData.get(2);

        // Sparkline
        data = (HashMap) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND);
        if (data != null) {
            vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_SPARKLINE_CHART_HOLDER, getValuesLastHour(data, Hour.class, _trucksEnteredLowerBound, _trucksEnteredUpperBound));
        }

        // Gauge
        actual = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
        // The trucks-entered gauge uses the entered thresholds read from the gadget parameters.
        icon = ReverseGaugeChartFactory.createGaugeIcon(actual.longValue(), _trucksEnteredMinThreshold, _trucksEnteredMaxThreshold, GAUGE_ICON_HEIGHT, ROW_WIDTH);
        vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_GAUGE_CHART_HOLDER, icon);

        // Trends and actual not needed anymore
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, null);
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, null);

        modList.add(vo);


        //Row 4 - Average Turn Time
        vo = (ValueObject) inData.get(3);

        // Sparkline
        data = (HashMap) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND);
        if (data != null) {
            vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_SPARKLINE_CHART_HOLDER, getValuesLastHour(data, Hour.class, _avgTurnTimeLowerBound, _avgTurnTimeUpperBound));
        }

        // Gauge
        actual = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
        // The turn-time gauge uses the turn-time thresholds; a fractional average is truncated as
        // in row 1.
        icon = ReverseGaugeChartFactory.createGaugeIcon(actual.longValue(), _avgTurnTimeMinThreshold, _avgTurnTimeMaxThreshold, GAUGE_ICON_HEIGHT, ROW_WIDTH);
        vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_GAUGE_CHART_HOLDER, icon);

        // Trends and actual not needed anymore
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, null);
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, null);

        modList.add(vo);


        //Row 5 - Percentage Trouble Truck Visits
        vo = (ValueObject) inData.get(4);

        // Sparkline
        data = (HashMap) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND);
        if (data != null) {
            vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_SPARKLINE_CHART_HOLDER, getValuesLastHour(data, Hour.class, _percentTroubleVisitLowerBound, _percentTroubleVisitUpperBound));
        }

        // Gauge
        actual = (Double) vo.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL);
        // The trouble-visit percentage is also truncated, so 12.7 percent is gauged as 12.
        icon = ReverseGaugeChartFactory.createGaugeIcon(actual.longValue(), _percentTroubleVisitMinThreshold, _percentTroubleVisitMaxThreshold, GAUGE_ICON_HEIGHT, ROW_WIDTH);
        vo.setFieldValue(BiBizMetafield.TRUCKS_KPI_GAUGE_CHART_HOLDER, icon);

        // Trends and actual not needed anymore
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_TREND, null);
        vo.setFieldValue(BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD, null);

        modList.add(vo);


        // Holds exactly five rows when the input held five or more.
        return modList;
    }


    @Override
    protected IMetafieldTableViewConfiguration createTableViewConfiguration() {
        IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();

        // Only the default configuration lets the provider be replaced; any other configuration is
        // returned unchanged, and the KPI columns then keep the standard renderers.
        if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
            DefaultMetafieldTableViewConfiguration defaultConfiguration = ((DefaultMetafieldTableViewConfiguration) configuration);

            // The delegating provider wraps the original one, so every column other than the two
            // KPI chart columns keeps its usual renderer.
            ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(defaultConfiguration.getCellRendererProvider()) {
                public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {

                    if (BiBizMetafield.BI_TRUCKS_KPI_ACTUAL_VS_THRESHOLD.equals(inMetafieldId)) {
                        // Each lookup creates a new renderer instance for the actual-vs-threshold
                        // column, whose value was nulled in addComputedColumns.
                        return new GaugeChartRenderer();
                    }

                    if (BiBizMetafield.BI_TRUCKS_KPI_TREND.equals(inMetafieldId)) {
                        return new SparklineChartRenderer();
                    }

                    return super.getTableCellRenderer(inMetafieldId);
                }
            };

            //---Set the new cellRendererProvider in the DefaultMetafieldTableViewConfiguration----
            defaultConfiguration.setCellRendererProvider(cellRendererProvider);
        }
        return configuration;
    }


    /**
     * Ignores inValue, which is null after addComputedColumns, and reads the gauge icon from the
     * row's holder field through the table model; selection and focus do not change how the cell
     * looks.
     */
    private static class GaugeChartRenderer extends DefaultTableCellRenderer {
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {

            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            // inRow is used directly as the model row index, with no view-to-model conversion.
            ValueHolder values = model.getValues(inRow);

            ULCIcon icon = (ULCIcon) values.getFieldValue(BiBizMetafield.TRUCKS_KPI_GAUGE_CHART_HOLDER);
            setIcon(icon);

            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(Color.white);

            // Returns the renderer itself, so the same component is set up again on each call.
            return this;
        }
    }


    /**
     * Same approach as the gauge renderer, but reads the sparkline holder and is used for the
     * trend column.
     */
    private static class SparklineChartRenderer extends DefaultTableCellRenderer {
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {

            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);

            ULCIcon icon = (ULCIcon) values.getFieldValue(BiBizMetafield.TRUCKS_KPI_SPARKLINE_CHART_HOLDER);
            setIcon(icon);

            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(Color.white);

            return this;
        }
    }


    /**
     * Pushes new parameters and data into the table already shown, whereas createTableModel builds
     * only the first model.
     */
    public void refresh(List inFreshData, HashMap inGadgetParameters) {

        // Same rules as the constructor: every Long key must be present, and the new values are
        // the ones used for the icons built below.
        _lookBackHours = (String) inGadgetParameters.get(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS);
        _trucksInYardMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD);
        _trucksInYardMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD);
        _trucksInYardLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND);
        _trucksInYardUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND);
        _trucksOfLongStayMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD);
        _trucksOfLongStayMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD);
        _trucksOfLongStayLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND);
        _trucksOfLongStayUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND);
        _trucksEnteredMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD);
        _trucksEnteredMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD);
        _trucksEnteredLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND);
        _trucksEnteredUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND);
        _avgTurnTimeMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD);
        _avgTurnTimeMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD);
        _avgTurnTimeLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND);
        _avgTurnTimeUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND);
        _percentTroubleVisitMinThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD);
        _percentTroubleVisitMaxThreshold = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD);
        _percentTroubleVisitLowerBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND);
        _percentTroubleVisitUpperBound = (Long) inGadgetParameters.get(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND);

        // The existing model is fetched here and refilled by replaceValues, so the table keeps the
        // same model object and only its rows change.
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();

        // _rowList is replaced before the model is refilled, so the row action searches the new
        // rows.
        _rowList = addComputedColumns(inFreshData);

        getTableView().getTable().clearRendererAndEditorCache();

        // Widths and row height are applied again because columns are matched by their header
        // text.
        reConfigureColumns();

        tableModel.replaceValues(_rowList);
    }


    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        // Runs after the base setup, since reConfigureColumns reads the table through
        // getTableView().
        super.configureTableView(inTableView);

        reConfigureColumns();

        // Removes the display-selection drop-down and the filter-criteria button from the toolbar.
        removeActionElement(FrameworkUserActions.SELECT_DISPLAY, TableLocation.DROP_DOWN_BUTTON_PANE);

        removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

        UserAction kpiDetailsAction;
        TableActionDescription tableActionDescription;
        PropertyKey propertyKey;
        TableLocation.TableLocationList tableLocations;

        // The same action is offered in the context menu and on double-click; its name is the
        // property key string and its text is the localized key.
        kpiDetailsAction = MensaUserActions.LAUNCH_TRUCK_VISITS_TABLE;
        tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        tableActionDescription = new TableActionDescription();
        propertyKey = MensaPropertyKeys.LAUNCH_TRUCK_VISITS_TABLE;
        tableActionDescription.setName(propertyKey.getKey());
        tableActionDescription.setText(propertyKey);

        addActionElement(kpiDetailsAction, tableActionDescription, tableLocations,
                new AbstractBaseCommand() {
                    // Runs on the chosen row and always returns null, whether or not a dialog was
                    // opened.
                    public Object execute(@Nullable Map<String, Object> inArguments) {

                        // Launch Truck Visit KPI variform
                        VariformUiCommand variformUiCommand = new VariformUiCommand("TABLE_TRUCK_VISIT_KPI");

                        Serializable key;
                        ValueObject selectedVao;

                        // The first element of getSource() is taken as the chosen row's primary
                        // key; when several rows are selected, only the first is used.
                        key = (Serializable) getSource().get(0);

                        selectedVao = null;
                        // Linear search over the at most five current rows; the first row whose
                        // primary key equals the key wins.
                        for (Object vh : _rowList) {
                            if (key.equals(((ValueObject) vh).getEntityPrimaryKey())) {
                                selectedVao = (ValueObject) vh;
                                break;
                            }
                        }

                        if (selectedVao != null) {

                            // Values to be used as defaults
                            Map<String, Object> attributeMap = new HashMap<>();

                            // Truck Visit Keys to pass to the filter
                            ArrayList truckVisitKeys = (ArrayList) selectedVao.getFieldValue(BiBizMetafield.BI_TRUCKS_KPI_KEYS);

                            // Nothing opens when no row matched or the row has no visit keys.
                            if ((truckVisitKeys != null) && (truckVisitKeys.size() > 0)) {

                                // The visit keys are passed under the name TruckKpi in the
                                // argument map given to the variform command.
                                attributeMap.put("TruckKpi", truckVisitKeys);

                                // The truck-visit table opens as a dialog rather than in the
                                // current view.
                                variformUiCommand.setAttribute("destination", DestinationEnum.DIALOG);
                                variformUiCommand.execute(attributeMap);
                            }
                        }

                        return null;
                    }
                });

    }


    /**
     * Builds an hourly TimeSeries from a Date-to-Integer map and renders it as a sparkline
     * covering the look-back window that ends now.
     */
    private ULCIcon getValuesLastHour(HashMap inData, Class inClass, long inLowerBound, long inUpperBound) {
        // inClass sets the series' period type; every caller passes Hour.class, which matches the
        // Hour periods added below.
        TimeSeries series = new TimeSeries("Sparkline", inClass);

        Iterator iterator = inData.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            // Keys must be Dates and values Integers; any other type throws ClassCastException.
            Date date = (Date) entry.getKey();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Integer data = (Integer) entry.getValue();

            // Each timestamp is truncated to its hour in the default time zone, so 10:05 and 10:40
            // on the same day both map to hour 10; addOrUpdate keeps whichever comes later in the
            // iteration, and a HashMap defines no order.
            series.addOrUpdate(new Hour(cal.get(Calendar.HOUR_OF_DAY), new Day(cal.getTime())), data);
        }

        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);

        // Start of the look-back window
        Date now = new Date();
        // Integer.valueOf throws NumberFormatException on null or text that is not a number.
        // Multiplying by 60L widens to long, so for "24" the window starts 24 * 3,600,000 =
        // 86,400,000 ms before now.
        Date dayAgo = new Date(now.getTime() - Integer.valueOf(_lookBackHours) * 60L * 60 * 1000);

        // The sparkline is as wide as the gauge (ROW_WIDTH), uses SPARKLINE_ICON_HEIGHT, and is
        // scaled between the KPI's bounds over the window from dayAgo to now.
        return SparklineFactory.createSparklineIcon(dataset, ROW_WIDTH, SPARKLINE_ICON_HEIGHT, inLowerBound, inUpperBound, dayAgo, now, 2);
    }


    /**
     * Sets minimum column widths by header text and fixes the row height so the chart icons fit.
     */
    private void reConfigureColumns() {

        ULCTable table = getTableView().getTable();
        ULCTableColumnModel columnModel = table.getColumnModel();

        int colCount = columnModel.getColumnCount();
        String header;
        // Scans the columns from last to first and compares each header with the two fixed labels
        // for an exact match.
        for (int i = colCount - 1; i >= 0; i--) {
            // Headers must be Strings; a null header throws NullPointerException at the equals
            // calls below.
            header = (String) columnModel.getColumn(i).getHeaderValue();
            if (header.equals(_metric_actual_threshold)) {
                // The actual-vs-threshold column's minimum width of 250 equals the gauge icon
                // width.
                columnModel.getColumn(i).setMinWidth(ROW_WIDTH);
            } else if (header.equals(_metric_last_hours)) {
                columnModel.getColumn(i).setMinWidth(ROW_OTHER_WIDTH);
            } else {
                columnModel.getColumn(i).setMinWidth(ROW_MIN_WIDTH);
            }
        }

        // A row height of 86 leaves room for the 82-pixel sparkline and the 60-pixel gauge.
        table.setRowHeight(ROW_HEIGHT);
    }


    //---- Instance Fields ----

    private List _rowList;

    /**
     * The two labels must match the column header text exactly, or reConfigureColumns gives those
     * columns the 35-pixel minimum.
     */
    private String _lookBackHours, _metric_actual_threshold = "Actual Vs Threshold", _metric_last_hours = "Last Hours";
    /**
     * Each KPI has four values: min/max thresholds for its gauge and lower/upper bounds for its
     * sparkline.
     */
    private long _trucksInYardMinThreshold, _trucksInYardMaxThreshold, _trucksInYardLowerBound, _trucksInYardUpperBound;
    private long _trucksOfLongStayMinThreshold, _trucksOfLongStayMaxThreshold, _trucksOfLongStayLowerBound, _trucksOfLongStayUpperBound;
    private long _trucksEnteredMinThreshold, _trucksEnteredMaxThreshold, _trucksEnteredLowerBound, _trucksEnteredUpperBound;
    private long _avgTurnTimeMinThreshold, _avgTurnTimeMaxThreshold, _avgTurnTimeLowerBound, _avgTurnTimeUpperBound;
    private long _percentTroubleVisitMinThreshold, _percentTroubleVisitMaxThreshold, _percentTroubleVisitLowerBound, _percentTroubleVisitUpperBound;

    /**
     * ROW_WIDTH is used both as the icon width and as the actual-vs-threshold column's minimum
     * width, so changing it affects both.
     */
    private static final int ROW_WIDTH = 250, ROW_MIN_WIDTH = 35, ROW_OTHER_WIDTH = 200, ROW_HEIGHT = 86, GAUGE_ICON_HEIGHT = 60, SPARKLINE_ICON_HEIGHT = 82;
}
