/*
 * Shows crane detail rows from a list the caller supplies, in a MutableValueHolderTableModel
 * without a filter-criteria button. A value converter shows "#N/A" when one of five crane columns
 * holds the "#unavailable#" marker. All other values go through the default converter. refresh
 * clears cached renderers and editors, then reapplies a minimum column width and a row height.
 * Only after that does it replace the model's rows with the new list. The list passed to the
 * constructor is used only for the first model.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.table.DefaultValueConverter;
import com.talbero.framework.presentation.table.DelegatingValueConverter;
import com.talbero.framework.presentation.table.IValueConverter;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCTable;

import java.util.List;

public class CraneDetailTableViewController extends DefaultVariformTableViewController {

    /**
     * Rows for the initial model only; refresh passes its list straight to the model and leaves
     * this field unchanged.
     */
    private List _rowList;
    /**
     * Row height set on the table on each refresh.
     */
    public static final int ROW_HEIGHT = 34;

    /**
     * Minimum width applied to every column on each refresh.
     */
    public static final int COLUMN_WIDTH = 75;
    private static final String TEXT_NOT_APPLICABLE_VALUE = "#N/A";

    public CraneDetailTableViewController(String inVariformId, List inRowList) {
    super(inVariformId);

        _rowList = inRowList;
    }

    protected AbstractMetafieldTableModel createTableModel() {
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        return new MutableValueHolderTableModel(_rowList, viewableFields, getTableDefinition().getId(), getTableDefinition());
    }

    /**
     * Cached renderers and editors are cleared and columns resized before the values are replaced,
     * so the new rows are drawn with fresh renderers and the fixed sizes.
     */
    public void refresh(List inFreshData) {

        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        getTableView().getTable().clearRendererAndEditorCache();
        reConfigureColumns();
        tableModel.replaceValues(inFreshData);

    }

     protected void configureTableView(IMetafieldTableView inTableView) {
         super.configureTableView(inTableView);
         // Takes the filter-criteria action off the button pane.
         removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

         // Unavailable crane figures are shown as not applicable
         IValueConverter valueConverter = new DelegatingValueConverter(new DefaultValueConverter()) {

              @Override
             public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {

                  // Only these five columns with exactly "#unavailable#" show "#N/A"; e.g. that
                  // marker in any other column, or null here, goes to the default converter.
                  if((BiBizMetafield.BI_CRANE_ETC.equals(inColumn)||BiBizMetafield.BI_CRANE_PTC.equals(inColumn)||
                          BiBizMetafield.BI_CRANE_PLAN_DEVIATION.equals(inColumn)||BiBizMetafield.BI_CRANE_TIME_TO_PTC.equals(inColumn)||
                          BiBizMetafield.BI_CRANE_REQUIRED_GMPH.equals(inColumn))
                          && inValue!=null&&inValue.equals("#unavailable#"))
                  {
                      inValue = TEXT_NOT_APPLICABLE_VALUE;
                      return inValue;
                  }
                     return super.convert(inValue, inColumn, inValueHolder);
              }
         };

         // Set on the model of the view being configured, so it covers both the initial rows and
         // the rows that refresh replaces.
         inTableView.getTable().getMetafieldTableModel().setValueConverter(valueConverter);

    }
    private void reConfigureColumns() {
        ULCTable table = getTableView().getTable();
        int columnCount =   table.getColumnCount();
        // Every column gets the same minimum, e.g. 6 columns are each at least 75 wide.
        for(int i=0;i<columnCount;i++){
            table.getColumnModel().getColumn(i).setMinWidth(COLUMN_WIDTH);
        }
        table.setRowHeight(ROW_HEIGHT);
    }
}
