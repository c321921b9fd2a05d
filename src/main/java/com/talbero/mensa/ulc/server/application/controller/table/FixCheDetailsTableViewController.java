/*
 * Shows a list of CHE detail rows in a table without computing any extra columns. createTableModel
 * wraps the rows given to the constructor in a MutableValueHolderTableModel, and refresh later
 * swaps new rows into that same model, so the table keeps its columns and settings.
 * configureTableView sets a 34-pixel row height and removes the filter button.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.ulcjava.base.application.ULCTable;

import java.util.List;

//------------------------------------------------------------------------------
/**
 * Extends the DefaultVariformTableViewController behavior to add the business rules specific to
 * Fix Che Details Panel.
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration", "unchecked"})
public class FixCheDetailsTableViewController extends DefaultVariformTableViewController {

    // Rows passed to the constructor; read only when createTableModel builds the first model.
    private List            _rowList;
    public static final int ROW_HEIGHT = 34;
    private String          _fixCheKind;
    private String          _cheWorkingPow;
    private Long            _cheWorkingPool;

    public FixCheDetailsTableViewController(String inVariformId, List inRowList, String inCheKind, String inChePow, Long inChePool) {
        super(inVariformId);
        _rowList = inRowList;
        _fixCheKind = inCheKind;
        _cheWorkingPow = inChePow;
        _cheWorkingPool = inChePool;
    }

    @Override
    protected AbstractMetafieldTableModel createTableModel() {
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        // The rows go into the model exactly as given; nothing is added to or removed from them
        // first.
        return new MutableValueHolderTableModel(_rowList, viewableFields, getTableDefinition().getId(), getTableDefinition());
    }

    //-------------------------------------------------------------------------

    /**
     * Reset the data with the specified rows
     *
     * @param inFreshData fresh CHE data
     */
    public void refresh(List inFreshData) {
        // The model must be the MutableValueHolderTableModel made by createTableModel. No caches
        // are cleared and no layout is applied again here, so only the values change.
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        tableModel.replaceValues(inFreshData);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        ULCTable table = (ULCTable) inTableView.getTable();
        // The row height is set once here when the view is configured; refresh does not set it
        // again.
        table.setRowHeight(ROW_HEIGHT);
        removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

    }
}
