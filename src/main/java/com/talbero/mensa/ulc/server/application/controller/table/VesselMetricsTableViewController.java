/*
 * Shows vessel metric rows as given, with no computed columns, and displays the marker value
 * "#unavailable#" as "#N/A" in five timing and plan columns. createTableModel wraps the
 * constructor's rows, while refresh swaps in new rows and reapplies the column widths and row
 * height.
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

public class VesselMetricsTableViewController extends DefaultVariformTableViewController {

  /**
   * The rows are held here until createTableModel builds the model; refresh never changes this
   * field.
   */
  public VesselMetricsTableViewController(String inVariformId, List inRowList) {
    super(inVariformId);
    _rowList = inRowList;
  }

  @Override
  protected AbstractMetafieldTableModel createTableModel() {
    MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
    return new MutableValueHolderTableModel(_rowList, viewableFields, getTableDefinition().getId(), getTableDefinition());
  }

  public void refresh(List inFreshData) {

    // The cast relies on the model built in createTableModel. The renderer cache is cleared and
    // the widths are reset before the new rows replace the old ones.
    MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();

    getTableView().getTable().clearRendererAndEditorCache();
    reConfigureColumns();
    tableModel.replaceValues(inFreshData);
  }


  @Override
  protected void configureTableView(IMetafieldTableView inTableView) {
    super.configureTableView(inTableView);

    ULCTable table = inTableView.getTable();
    table.setRowHeight(ROW_HEIGHT);
    removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

    // Only the ETC, PTC, plan-deviation, time-to-PTC and required-GMPH columns map an exact
    // "#unavailable#" to "#N/A"; any other value in them, including null, and every other column
    // goes to the default converter.
    IValueConverter valueConverter = new DelegatingValueConverter(new DefaultValueConverter()) {
      public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {
        if (BiBizMetafield.BI_VESSEL_ETC.equals(inColumn) || BiBizMetafield.BI_VESSEL_PTC.equals(inColumn) || BiBizMetafield.BI_VESSEL_PLAN_DEVIATION.equals(inColumn) ||
                BiBizMetafield.BI_VESSEL_TIME_TO_PTC.equals(inColumn) || BiBizMetafield.BI_VESSEL_REQUIRED_GMPH.equals(inColumn)) {
          if (inValue != null && inValue.equals("#unavailable#")) {
            return TEXT_NOT_APPLICABLE_VALUE;
          }
        }
        return super.convert(inValue, inColumn, inValueHolder);
      }
    };
    inTableView.getTable().getMetafieldTableModel().setValueConverter(valueConverter);
  }

  /**
   * Gives every column the same minimum width of 75 and reapplies the 34-high row height.
   */
  private void reConfigureColumns() {
    ULCTable table = getTableView().getTable();
    int columnCount = table.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      table.getColumnModel().getColumn(i).setMinWidth(COLUMN_WIDTH);
    }
    table.setRowHeight(ROW_HEIGHT);
  }

  private List _rowList;
  public static final int ROW_HEIGHT = 34;
  public static final int COLUMN_WIDTH = 75;
  private static final String TEXT_NOT_APPLICABLE_VALUE = "#N/A";
}
