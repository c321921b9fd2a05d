/*
 * Turns a list of crane rows into a table whose chart column shows a scatter plot of each crane's
 * moves and activities over a chosen look-back window. addComputedColumns builds each row's plot
 * from two maps of dated events, stores it in a holder field and blanks the move field.
 * ScatterPlotRenderer then draws the held icon for that column by row index. createTableModel
 * applies this to the constructor's rows, and refresh reparses the look-back hours, rebuilds the
 * icons for new rows and swaps them into the existing model. reconfigureTable sets the row height
 * and widens only three named columns.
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
import com.talbero.mensa.ulc.server.application.controller.gadgets.ScatterPlotFactory;
import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.table.DefaultTableCellRenderer;
import com.ulcjava.base.application.table.ITableCellRenderer;
import com.ulcjava.base.application.table.ULCTableColumnModel;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.ULCIcon;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

//------------------------------------------------------------------------------
/**
 Extends the DefaultVariformTableViewController behavior to add the business rules
 specific to Crane Rhythm.

 */
@SuppressWarnings({"unchecked", "UnusedDeclaration", "unchecked", "unchecked","unchecked"})
public class CraneRythmTableViewController extends DefaultVariformTableViewController {

    // Rows passed to the constructor; read only when createTableModel builds the first model.
    private List _rowList;

    // inLookBackHours is unboxed into an int field, so it must not be null; it overrides the
    // field's default of 1, since field initializers run before this body.
    public CraneRythmTableViewController(String inVariformId, List inRowList, Integer inLookBackHours) {
        super(inVariformId);
        _rowList = inRowList;
        _lookBackHours = inLookBackHours;
    }

    protected AbstractMetafieldTableModel createTableModel() {
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        // The plots must already be in the rows when the model is built, since the renderer reads
        // them from the model's rows.
        List modifiedList = addComputedColumns(_rowList);
        return new MutableValueHolderTableModel(modifiedList, viewableFields, getTableDefinition().getId(), getTableDefinition());
    }

    // Returns a new list of the same row objects, changed in place. Each row's two fields must be
    // maps from a String to a list of Dates, or null; a row with no move map gets no plot from
    // this pass.
    private List addComputedColumns(List inData) {
        List modList = new ArrayList();
        for (Iterator iterator = inData.iterator(); iterator.hasNext();) {
            ValueObject vo = (ValueObject) iterator.next();
            Map<String, List<Date>> lastHourCraneMove = (Map<String, List<Date>>) vo.getFieldValue(BiBizMetafield.BI_LAST_HOUR_CRANE_MOVE);
            Map<String, List<Date>> lastHourCraneActivity = (Map<String, List<Date>>) vo.getFieldValue(BiBizMetafield.BI_LAST_HOUR_CRANE_ACTIVITY);
            if (lastHourCraneMove != null) {
                // Window start is lookBackHours times 3,600,000 ms before now, in long arithmetic;
                // with 3 hours it lies 10,800,000 ms back.
                long hourAgo = System.currentTimeMillis() - _lookBackHours * 1000L * 60 * 60;
                ULCIcon icon = null;
                // only the last row's plot is created with the final flag set
                if (iterator.hasNext()) {
                    // Each row reads the clock again, so window ends can differ slightly between
                    // rows.
                    icon = ScatterPlotFactory.createScatterPlotIcon(lastHourCraneMove, lastHourCraneActivity, ROW_WIDTH, ICON_HEIGHT, new Date(hourAgo), new Date(), false);
                } else {
                    // Reached only for the row with nothing after it, so at most one plot gets the
                    // flag set, and none does if that last row has no move map.
                    icon = ScatterPlotFactory.createScatterPlotIcon(lastHourCraneMove, lastHourCraneActivity, ROW_WIDTH, ICON_HEIGHT, new Date(hourAgo), new Date(), true);
                }
                vo.setFieldValue(MensaBizMetafield.VCS_LAST_HOUR_CRANE_MOVE_CHART_HOLDER, icon);
            }
            // Only the move field is blanked, and the activity map stays in the row; the renderer
            // for the move column reads the holder field, not this cell value.
            vo.setFieldValue(BiBizMetafield.BI_LAST_HOUR_CRANE_MOVE, null);
            modList.add(vo);
        }
        return modList;
    }


    @Override
    protected IMetafieldTableViewConfiguration createTableViewConfiguration() {

        // Only a default configuration gets the wrapping provider; any other kind comes back
        // untouched.
        IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();
        if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
            DefaultMetafieldTableViewConfiguration defaultConfiguration = (DefaultMetafieldTableViewConfiguration) configuration;
            ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(defaultConfiguration.getCellRendererProvider()) {

                @Override
                public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
                    // Only the move column gets the scatter plot renderer, a new one on each
                    // request; every other field goes to the wrapped provider.
                    if (BiBizMetafield.BI_LAST_HOUR_CRANE_MOVE.equals(inMetafieldId)) {
                        return new ScatterPlotRenderer();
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
     Special renderer supports the scatter plot charts.
     */
    private static class ScatterPlotRenderer extends DefaultTableCellRenderer {

        /**
         * Ignores inValue and fetches the plot icon from the row's holder field through the table
         * model, which must be an IMetafieldTableModel; returns itself, centered on white.
         */
        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable,
                                                                Object inValue,
                                                                boolean inIsSelected,
                                                                boolean inHasFocus,
                                                                int inRow) {
            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);
            ULCIcon icon = (ULCIcon) values.getFieldValue(MensaBizMetafield.VCS_LAST_HOUR_CRANE_MOVE_CHART_HOLDER);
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
     * @param inLookBackHours selected look back hours
     */
    public void refresh(List inFreshData, String inLookBackHours) {
        // Integer.valueOf throws NumberFormatException on text that is not a whole number, before
        // anything else changes; the new value is in place before the icons are rebuilt.
        _lookBackHours = Integer.valueOf(inLookBackHours);
        // Reuses the model made by createTableModel, which must be a MutableValueHolderTableModel.
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        List modList = addComputedColumns(inFreshData);
        // Renderer and editor caches are cleared and the layout is applied again before the new
        // rows enter the model.
        getTableView().getTable().clearRendererAndEditorCache();
        reconfigureTable(getTableView().getTable());
        tableModel.replaceValues(modList);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        // The view's table must be a ULCTable for the row height and widths to be set.
        ULCTable table = (ULCTable) inTableView.getTable();
        reconfigureTable(table);
        removeActionElement(FrameworkUserActions.SELECT_DISPLAY, TableLocation.DROP_DOWN_BUTTON_PANE);
        removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);
    }

    // Sets a 100-pixel row height, four more than the 96-pixel plot icon. It then gives the plot
    // column a 700-pixel minimum and the two numeric columns 75 pixels, matched by exact header
    // text, while other columns keep their widths. Each header must be a non-null String.
    private void reconfigureTable(ULCTable inTable) {
        inTable.setRowHeight(ROW_HEIGHT);
        ULCTableColumnModel columnModel = inTable.getColumnModel();

        int colCount = columnModel.getColumnCount();
        for (int i = colCount - 1; i >= 0; i--) {
            String header = (String) columnModel.getColumn(i).getHeaderValue();

            if (header.equals(_metric_crn_mvs_and_activities)) {
                columnModel.getColumn(i).setMinWidth(ROW_WIDTH);
            } else if (header.equals(_metric_moves_last_hr) || header.equals(_metric_total_delays)) {
                columnModel.getColumn(i).setMinWidth(ROW_MIN_WIDTH);
            }

        }

    }

    // Look-back window in hours; it stays 1 until the constructor or refresh sets it.
    private int _lookBackHours = 1;
    private String _metric_crn_mvs_and_activities = "Crane Mvs and Activities";
    private String _metric_moves_last_hr = "Mvs Last Hour";
    private String _metric_total_delays = "Total Delays";


    // Serves as both the plot width and the plot column minimum, so the plot fits the column at
    // its narrowest.
    private static final int ROW_WIDTH = 700;
    private static final int ROW_MIN_WIDTH = 75;
    private static final int ROW_HEIGHT = 100;
    private static final int ICON_HEIGHT = 96;

}
