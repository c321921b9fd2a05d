/*
 * Builds a read-only table of vessels at berth and shows, for each row, a status icon based on how
 * many minutes the vessel's predicted finish lies after its scheduled finish. The row list given
 * to the constructor becomes the table model, and an empty status field is added to every row so
 * the status column exists. A custom renderer for that column reads both dates from the row and
 * compares the delay with the yellow and red thresholds. The renderer reads those thresholds from
 * this controller when a cell is drawn, so refresh, which swaps in new thresholds and rows,
 * changes the icons on the next repaint. refresh may only be called after the table view has been
 * built.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.DelegatingTableCellRendererProvider;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.ITableCellRendererProvider;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.table.DefaultTableCellRenderer;
import com.ulcjava.base.application.table.ITableCellRenderer;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.ULCIcon;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * class to create the table of vessels on berth, with a status icon showing how late each vessel is.
 */
public class VesselsOnBerthTableViewController extends DefaultVariformTableViewController {

    /**
     * Rows supplied at construction. Only createTableModel reads them; refresh takes its data as
     * an argument instead.
     */
    private List _rowList;
    public static final int ROW_HEIGHT = 34;

    public static final int COLUMN_WIDTH = 75;
    /**
     * Delay thresholds in whole minutes. A delay must be strictly greater than a threshold to
     * reach that level, so a delay equal to the red threshold still shows the warning icon.
     */
    private long _lateMinutesYellow;
    private long _lateMinutesRed;

    public VesselsOnBerthTableViewController(String inVariformId, List inRowList, long inLateMinutesYellow, long inLateMinutesRed) {
        super(inVariformId);
        _rowList = inRowList;
        _lateMinutesYellow = inLateMinutesYellow;
        _lateMinutesRed = inLateMinutesRed;
    }

    protected AbstractMetafieldTableModel createTableModel() {
        // Columns come from the variform table definition as seen by the current request context.
        final MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        List modifiedList = addComputedColumns(_rowList);
        return new MutableValueHolderTableModel(modifiedList, viewableFields, getTable().getEntityId().getEntityName(), getTableDefinition());
    }

    /**
     * Returns a new list holding the same row objects in the same order, each with the status
     * field set to null. The input rows themselves are modified, not copied. The null value is
     * only a placeholder, since the renderer works the status out from the ETC and ETD fields. An
     * empty input gives an empty list.
     */
    private List addComputedColumns(List inData){
        List modList = new ArrayList();
        for (Iterator iterator = inData.iterator(); iterator.hasNext();) {
            ValueObject vo = (ValueObject) iterator.next();
            vo.setFieldValue(BiBizMetafield.BI_VESSEL_STATUS,null);
            modList.add(vo);
        }
        return modList;
    }

    @Override
    protected IMetafieldTableViewConfiguration createTableViewConfiguration() {
        IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();
        // Only the default configuration type lets the cell renderer provider be replaced. Any
        // other configuration is returned unchanged, and the status column then keeps its default
        // renderer.
        if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
            DefaultMetafieldTableViewConfiguration defaultConfiguration = (DefaultMetafieldTableViewConfiguration) configuration;
            ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(defaultConfiguration.getCellRendererProvider()) {
                @Override
                public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
                    if (BiBizMetafield.BI_VESSEL_STATUS.equals(inMetafieldId)) {
                        // A fresh renderer is created on each lookup. Every other column is
                        // handled by the wrapped provider.
                        return new StatusFieldRenderer();
                    }
                    return super.getTableCellRenderer(inMetafieldId);
                }
            };
            defaultConfiguration.setCellRendererProvider(cellRendererProvider);
        }
        return configuration;
    }

    /**
     * Inner, non-static class, so it can read the outer controller's current thresholds and icons.
     */
    private class StatusFieldRenderer extends DefaultTableCellRenderer {

        private StatusFieldRenderer() {
            setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            setBackground(Color.white);
        }

        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inSelected, boolean inHasFocus, int inRow) {
            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);

            Date predictedFinish = (Date) values.getFieldValue(BiBizMetafield.BI_VESSEL_ETC);
            Date scheduledFinish = (Date) values.getFieldValue(BiBizMetafield.BI_VESSEL_ETD);
            ULCIcon statusIcon;
            if ((scheduledFinish != null) && predictedFinish != null) {
                // Integer division truncates toward zero. For example, ETC 10:50 and ETD 10:00
                // differ by 3,000,000 ms, giving 50 minutes; with yellow 30 and red 60, 50 is not
                // above 60 but is above 30, so the warning icon is chosen. A vessel predicted to
                // finish early gives a negative delay.
                long lateMinutes = (predictedFinish.getTime() - scheduledFinish.getTime()) / 60000;
                if (lateMinutes > _lateMinutesRed) {
                    statusIcon = _errorIcon32;
                } else if (lateMinutes > _lateMinutesYellow) {
                    statusIcon = _warningIcon32;
                } else
                    statusIcon = _greenIcon32;
            } else
                statusIcon = _warningIcon32;


            setIcon(statusIcon);
            return this;
        }
    }

    /**
     * Order matters here. The thresholds are set first so that rendering uses the new values. The
     * renderer cache is cleared so cells are drawn again. Column widths and row height are
     * reapplied, and only then are the rows replaced. The cast relies on the model having been
     * built by createTableModel.
     */
    public void refresh(List inFreshData,long inLateMinutesYellow, long inLateMinutesRed) {
        _lateMinutesYellow = inLateMinutesYellow;
        _lateMinutesRed = inLateMinutesRed;
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        List modList = addComputedColumns(inFreshData);
        getTableView().getTable().clearRendererAndEditorCache();
        reConfigureColumns();
        tableModel.replaceValues(modList);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        ULCTable table = inTableView.getTable();

        table.setRowHeight(ROW_HEIGHT);
        // The filter button is taken off, and create, delete, update and view are removed from the
        // context menu and double-click. The inspect-vessel-visit action is then added to both
        // locations.
        removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);

        removeActionElement(FrameworkUserActions.CREATE, tableLocations);
        removeActionElement(FrameworkUserActions.DELETE, tableLocations);
        removeActionElement(FrameworkUserActions.UPDATE, tableLocations);
        removeActionElement(FrameworkUserActions.VIEW, tableLocations);

        addRegisteredActionElement(ArgoUserActions.VSL_INSPECT_VESSEL_VISIT, tableLocations);
    }

   /**
    * Gives every current column a minimum width of 75 and sets the row height back to 34, which is
    * tall enough for the 32-pixel icons.
    */
   private void reConfigureColumns(){
       ULCTable table = getTableView().getTable();
       int columnCount = table.getColumnCount();

       for(int i=0;i<columnCount;i++){
           table.getColumnModel().getColumn(i).setMinWidth(COLUMN_WIDTH);
       }
       table.setRowHeight(ROW_HEIGHT);
   }

    /**
     * Icons are loaded once per controller and shared by every renderer it creates.
     */
    private final ULCIcon _greenIcon32 = IconFactory.getIcon("/images/star_green_32x32.png");
    private final ULCIcon _warningIcon32 = IconFactory.getIcon("/images/warning_32X32.png");
    private final ULCIcon _errorIcon32 = IconFactory.getIcon("/images/error_32X32.png");
}
