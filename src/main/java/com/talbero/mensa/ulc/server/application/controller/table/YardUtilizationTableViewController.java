/*
 * Builds a table of yard utilization with a gauge image in each row. The gauges are drawn when the
 * data is loaded, from each row's utilization and the minimum and maximum thresholds. The image is
 * stored in a holder field of the row. The gauge column itself is left null and is drawn by a
 * renderer that copies the icon from that holder. A value converter shows a utilization of -1 as
 * "N/A". Since the gauges are computed once per load, new thresholds take effect only through
 * refresh, which recomputes every icon and replaces the rows.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.table.DefaultValueConverter;
import com.talbero.framework.presentation.table.DelegatingValueConverter;
import com.talbero.framework.presentation.table.IValueConverter;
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
import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCTable;
import com.ulcjava.base.application.table.DefaultTableCellRenderer;
import com.ulcjava.base.application.table.ITableCellRenderer;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.ULCIcon;

import java.util.ArrayList;
import java.util.List;

public class YardUtilizationTableViewController extends DefaultVariformTableViewController {

    private List _rowList;

    /**
     * Bounds passed to the gauge factory. They are read only while icons are being computed, not
     * when cells are drawn.
     */
    private Long _yardMinThreshold;
    private Long _yardMaxThreshold;

    private static final int ROW_WIDTH= 200;
    /**
     * The row height equals the gauge icon height of 55, so each gauge fits its row. 200 is the
     * gauge width.
     */
    private static final int ROW_HEIGHT= 55;
    private static final int GAUGE_ICON_HEIGHT = 55;
    private static final String TEXT_NOT_APPLICABLE_VALUE = "N/A";

    public YardUtilizationTableViewController(String inVariformId, List inRowList, Long inMinThreshold, Long inMaxThreshold) {
        super(inVariformId);
        _rowList = inRowList;
        _yardMinThreshold = inMinThreshold;
        _yardMaxThreshold = inMaxThreshold;
    }

    protected AbstractMetafieldTableModel createTableModel() {
        final MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        List modifiedList = addComputedColumns(_rowList);
        // The table definition's id is used as the model's entity name.
        return new MutableValueHolderTableModel(modifiedList, viewableFields, getTableDefinition().getId(), getTableDefinition());
    }

    /**
     * A null or empty input gives an empty list. Each row's utilization is truncated to a whole
     * number, so 72.9 gives 72, and the row's gauge icon is built from it. The input row objects
     * are modified in place and added to a new list in the same order.
     */
    private List addComputedColumns(List inData){
        List modList = new ArrayList();
        if(inData!=null && !inData.isEmpty()){
        for(int i = 0; i<inData.size() ; i++){
            ValueObject vo =(ValueObject) inData.get(i);
            Double utilization = (Double) vo.getFieldValue(BiBizMetafield.BI_UTILIZATION);
            ULCIcon icon = GaugeChartFactory.createGaugeIcon(utilization.longValue(),_yardMinThreshold,_yardMaxThreshold,0L,GAUGE_ICON_HEIGHT,ROW_WIDTH);
            vo.setFieldValue(MensaBizMetafield.YARD_UTILIZATION_GUAGE_HOLDER,icon);
            // The gauge column gets a null value only so the column exists. Its real content is
            // the icon in the holder field.
            vo.setFieldValue(BiBizMetafield.BI_UTILIZATION_GAUGE,null);
            modList.add(vo);
        }
        }
        return modList;
    }

    /**
     * The thresholds are set before addComputedColumns runs, because it reads those fields when
     * drawing the new gauges. The renderer cache is then cleared and the rows replaced.
     */
    public void refresh(List inFreshData,Long inMinThreshold, Long inMaxThreshold) {
        _yardMinThreshold = inMinThreshold;
        _yardMaxThreshold = inMaxThreshold;
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        List modList = addComputedColumns(inFreshData);
        getTableView().getTable().clearRendererAndEditorCache();
        tableModel.replaceValues(modList);
    }

    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        ULCTable table = inTableView.getTable();

        table.setRowHeight(ROW_HEIGHT);
        // The filter button is removed from the button pane.
        removeActionElement(FrameworkUserActions.FILTER_CRITERIA, TableLocation.BUTTON_PANE);

        IValueConverter valueConverter = new DelegatingValueConverter(new DefaultValueConverter()) {
            @Override
            public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {
                // Only the utilization column is checked for -1. An exact match, for example -1.0,
                // becomes "N/A", and every other value goes to the default converter.
                if (BiBizMetafield.BI_UTILIZATION.equals(inColumn)) {
                    //A utilization of -1 is shown as not applicable
                    if(inValue.equals(new Double(-1.0))){
                        return TEXT_NOT_APPLICABLE_VALUE;
                    }
                }
                return super.convert(inValue, inColumn, inValueHolder);
            }
        };
        // The converter is set on the table model, so it affects every value the model hands out
        // for display.
        inTableView.getTable().getMetafieldTableModel().setValueConverter(valueConverter);
    }


    @Override
    protected IMetafieldTableViewConfiguration createTableViewConfiguration() {
        IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();
        if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
            DefaultMetafieldTableViewConfiguration defaultConfiguration = (DefaultMetafieldTableViewConfiguration) configuration;
            ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(defaultConfiguration.getCellRendererProvider()) {
                @Override
                public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
                    if (BiBizMetafield.BI_UTILIZATION_GAUGE.equals(inMetafieldId)) {
                        return new GaugeChartRenderer();
                    }
                    return super.getTableCellRenderer(inMetafieldId);
                }
            };
            defaultConfiguration.setCellRendererProvider(cellRendererProvider);
        }
        return configuration;
    }

    /**
     * Static, since it needs nothing from the controller: the icon for each row is already stored
     * in the row.
     */
    private static class GaugeChartRenderer extends DefaultTableCellRenderer {
        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {
            // The cell value is ignored. The row's values are fetched from the model by row index,
            // and the precomputed icon is taken from the holder field. Alignment and background
            // are reset on every call.
            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);
            ULCIcon icon = (ULCIcon) values.getFieldValue(MensaBizMetafield.YARD_UTILIZATION_GUAGE_HOLDER);
            setIcon(icon);
            setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            setBackground(Color.white);
            return this;
        }
    }
}
