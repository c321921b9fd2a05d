/*
 * Shows a fixed list of yard equipment rows in an in-memory table and lets the caller swap in
 * fresh rows later. The constructor keeps the row list and the equipment kind, pow and pool
 * values. createTableModel wraps that list in a MutableValueHolderTableModel limited to the table
 * definition's viewable fields. refresh stores new kind, pow and pool values and pushes new rows
 * into the existing model instead of rebuilding the table. configureTableView fixes the row
 * height, drops the filter-criteria button and installs a converter that shows "N/A" for distance
 * cells holding -1.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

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
import com.talbero.mensa.MensaBizMetafield;
import com.ulcjava.base.application.ULCTable;

import java.util.List;

public class MovingYardCHETableViewController extends DefaultVariformTableViewController {

  private List _rowList;
  private String _cheKind;
  private String _cheWorkingPow;
  private Long _cheWorkingPool;
  private static final String TEXT_NOT_APPLICABLE_VALUE = "N/A";


  public MovingYardCHETableViewController(String inVariformId, List inRowList, String inCheKind,
                                           String inChePow, Long inChePool) {

    super(inVariformId);
    _rowList = inRowList;
    _cheKind = inCheKind;
    _cheWorkingPow = inChePow;
    _cheWorkingPool = inChePool;

  }

  /**
   * Only fields that the table definition marks viewable for the current request context become
   * columns, and the rows come straight from the list passed to the constructor.
   */
  protected AbstractMetafieldTableModel createTableModel() {
    MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
    return new MutableValueHolderTableModel(_rowList, viewableFields, getTableDefinition().getId(), getTableDefinition());
  }

  public void refresh(List inFreshData, String inCheKind, String inChePow, Long inChePool) {

    _cheKind = inCheKind;
    _cheWorkingPow = inChePow;
    _cheWorkingPool = inChePool;

    // The cast expects the MutableValueHolderTableModel built in createTableModel; the renderer
    // and editor cache is cleared before replaceValues so nothing cached for the previous rows is
    // applied to the new ones.
    MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
    getTableView().getTable().clearRendererAndEditorCache();
    tableModel.replaceValues(inFreshData);

  }

  @Override
  protected void configureTableView(IMetafieldTableView inTableView) {
    super.configureTableView(inTableView);
    ULCTable table = inTableView.getTable();

    table.setRowHeight(ROW_HEIGHT);
    // Only the filter-criteria element in the button pane is removed here.
    removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

    // set value converter to display different text for missing values.
    IValueConverter valueConverter = new DelegatingValueConverter(new DefaultValueConverter()) {


      public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {

        if (MensaBizMetafield.CHE_TOT_DISTANCE_LADEN.equals(inColumn) || MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN.equals(inColumn) || MensaBizMetafield.CHE_TOT_DISTANCE.equals(inColumn)) {
          // -1 marks a total distance that does not apply; the literal autoboxes to an Integer, so
          // an Integer -1 shows "N/A" while 0 or 120 fall through to the default converter.
          if (inValue.equals(-1)) {
            return TEXT_NOT_APPLICABLE_VALUE;
          }
        } else if (MensaBizMetafield.CHE_AVG_DISTANCE_LADEN.equals(inColumn) || MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN.equals(inColumn)) {
          // Average distance columns are compared against a Double -1.0, so here an Integer or
          // Long -1 does not match.
          if (inValue.equals(new Double(-1))) {
            return TEXT_NOT_APPLICABLE_VALUE;
          }
        }

        // Every other column, and any value other than the -1 marker, is formatted by the wrapped
        // DefaultValueConverter.
        return super.convert(inValue, inColumn, inValueHolder);
      }
    };
        // The converter is set on the model itself, and refresh only replaces that model's values,
        // so it also applies to rows supplied later.
        inTableView.getTable().getMetafieldTableModel().setValueConverter(valueConverter);
  }

  // Hard code table row height
  public static final int ROW_HEIGHT = 34;
}
