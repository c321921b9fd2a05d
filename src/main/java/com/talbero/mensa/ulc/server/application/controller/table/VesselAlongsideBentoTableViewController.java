/*
 * Shows vessels alongside as a bento-backed table with a status icon, a recent-moves sparkline, a
 * current rate and a large-font crane count. The constructor and refresh hold the sparkline
 * ceiling and two lateness thresholds, and refresh converts a new bento node into rows and swaps
 * them into the existing model. addComputedColumns fills a row's value object from its node: a
 * sparkline icon and current rate from recent move timestamps over the last four hours, plus a
 * converted predicted finish. createTableViewConfiguration installs custom renderers for the
 * status, history and crane columns; the status renderer reads the thresholds when it draws.
 * configureTableView replaces the standard create, delete, update and view actions in the context
 * menu and on double-click with inspecting the vessel visit.
 */
package com.talbero.mensa.ulc.server.application.controller.table;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.util.StatisticUtil;
import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.dashboard.GadgetUtils;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.DelegatingTableCellRendererProvider;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.ITableCellRendererProvider;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.ulc.server.application.controller.gadgets.SparklineFactory;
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
import java.util.Map;

import javax.swing.SwingConstants;

import org.jfree.data.time.TimeSeriesCollection;

public class VesselAlongsideBentoTableViewController extends BentoTableViewController {

    /**
     * _maxGmph supplies the sparkline's maxY when above 20, and the two late-minute values are the
     * thresholds for the amber and red status icons.
     */
    public VesselAlongsideBentoTableViewController(BentoNode inRootNode, String inTableVariformId, long inMaxGmph, long inLateMinutesYellow, long inLateMinutesRed) {
        super(inRootNode, inTableVariformId);
        _maxGmph = inMaxGmph;
        _lateMinutesYellow = inLateMinutesYellow;
        _lateMinutesRed = inLateMinutesRed;
    }

    @SuppressWarnings(value = "unchecked")
    public void refresh(BentoNode inFreshData, long inMaxGmph, long inLateMinutesYellow, long inLateMinutesRed) {
        _maxGmph = inMaxGmph;
        _lateMinutesYellow = inLateMinutesYellow;
        _lateMinutesRed = inLateMinutesRed;
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());
        List values = convertBentoNodeToTableData(inFreshData, viewableFields);
        MutableValueHolderTableModel tableModel = (MutableValueHolderTableModel) getTableView().getTable().getMetafieldTableModel();
        getTableView().getTable().clearRendererAndEditorCache();
        tableModel.replaceValues(values);
    }

    @SuppressWarnings(value = "unchecked")
    protected void addComputedColumns(BentoNode inBentoNode,
                                      ValueObject inVao) {
        // Recent Moves
        BentoNode movesNode = inBentoNode.findNode(BiBizMetafield.BI_RECENT_MOVES.getFieldId());
        // Both stay null when the node has no recent-moves child, so the recent-moves and
        // current-rate fields are then set to null.
        ULCIcon ulcIcon = null;
        Number currentGmph = null;
        if (movesNode != null) {
            List moveList = new ArrayList();
            Iterator it = movesNode.getAttributesIterator();
            while (it.hasNext()) {
                BentoAttribute eventNode = (BentoAttribute) it.next();
                moveList.add(eventNode.getValueAsObject());
            }
            // Every attribute value must be a Date, since toArray into a Date[] throws
            // ArrayStoreException otherwise.
            Date[] eventSeries = (Date[]) moveList.toArray(new Date[moveList.size()]);

            // use the real current time to allow periodic forward movement of the time series
            long nowMillis = System.currentTimeMillis();
            // One timestamp serves as the window end, the sparkline end and the instant the
            // current rate is measured at, so all three agree.
            Date now = new Date(nowMillis);

            // go back four hours to get a chart of the most recent data
            Date fourHoursAgo = new Date(nowMillis - (4 * 60 * 60 * 1000));

            // A five-minute gap of 300,000 ms, passed both to the rate series and to the
            // current-rate calculation.
            long gapMillis = 5 * 60 * 1000;
            // The series covers fourHoursAgo to now, 14,400,000 ms back from nowMillis, and is
            // turned into a chart dataset using the request's message translator.
            Map rateSeries = StatisticUtil.createEventRateSeries(fourHoursAgo, now, eventSeries, gapMillis, 3);

            MessageTranslator translator = UlcRequestContextFactory.currentUlcRequestContext().getMessageTranslator();
            ChartDataConverter converter = new ChartDataConverter(translator);
            TimeSeriesCollection dataset = converter.convertToTimeSeriesCollection(rateSeries);

            // A stored maximum of 30 gives maxY 30, while 20 or less, including 0, falls back to
            // 100.
            double maxY = _maxGmph > 20 ? _maxGmph : 100;
            ulcIcon = SparklineFactory.createSparklineIcon(dataset, 100, ROW_HEIGHT, 0, maxY, fourHoursAgo, now, 12);

            double gmph = StatisticUtil.calculateRateAtTime(now, eventSeries, gapMillis);
            // A rate of 0 or below is stored as null rather than as a zero figure.
            currentGmph = gmph > 0 ? new Double(gmph) : null;
        }

        // The status value itself is cleared; StatusFieldRenderer derives the icon from the row's
        // finish dates instead.
        inVao.setFieldValue(BiBizMetafield.BI_VESSEL_STATUS, null);
        // The icon goes into the recent-moves field, which SparklineRenderer reads when drawing
        // the history column.
        inVao.setFieldValue(BiBizMetafield.BI_RECENT_MOVES, ulcIcon);
        inVao.setFieldValue(BiBizMetafield.BI_CURRENT_GROSS_MPH, currentGmph);

        // convert timezoneified dates back into "pure" dates
        Date predictedFinish = (Date) inVao.getFieldValue(BiBizMetafield.BI_PREDICTED_FINISH);
        // The predicted finish is read, converted with MensaUtils.convertToMensaDate and written
        // back over the same field, which StatusFieldRenderer later compares with the scheduled
        // finish.
        predictedFinish = MensaUtils.convertToMensaDate(predictedFinish);
        inVao.setFieldValue(BiBizMetafield.BI_PREDICTED_FINISH, predictedFinish);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);

        ULCTable table = inTableView.getTable();
        // ROW_HEIGHT is also the value passed to createSparklineIcon in addComputedColumns.
        table.setRowHeight(ROW_HEIGHT);

        // The list targets only the context menu and double-click; the four standard actions are
        // removed from those places and the inspect-vessel-visit action is registered in the same
        // ones.
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);

        removeActionElement(FrameworkUserActions.CREATE, tableLocations);
        removeActionElement(FrameworkUserActions.DELETE, tableLocations);
        removeActionElement(FrameworkUserActions.UPDATE, tableLocations);
        removeActionElement(FrameworkUserActions.VIEW, tableLocations);

        // Add Double Click to view Vessel Visit
        addRegisteredActionElement(ArgoUserActions.VSL_INSPECT_VESSEL_VISIT, tableLocations);
    }

    protected IMetafieldTableViewConfiguration createTableViewConfiguration() {
        IMetafieldTableViewConfiguration configuration = super.createTableViewConfiguration();
        // Custom renderers are installed only when the inherited configuration is a
        // DefaultMetafieldTableViewConfiguration; any other configuration is returned unchanged.
        if (configuration instanceof DefaultMetafieldTableViewConfiguration) {
            DefaultMetafieldTableViewConfiguration defaultConfiguration =
                    (DefaultMetafieldTableViewConfiguration) configuration;
            ITableCellRendererProvider cellRendererProvider = new DelegatingTableCellRendererProvider(
                    defaultConfiguration.getCellRendererProvider()) {
                // Each call builds a new renderer for the three special columns, and every other
                // column goes to the provider that was installed before.
                public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
                    if (BiBizMetafield.BI_VESSEL_STATUS.equals(inMetafieldId)) {
                        return new StatusFieldRenderer();
                    } else if (BiBizMetafield.BI_GMPH_HISTORY.equals(inMetafieldId)) {
                        return new SparklineRenderer();
                    } else if (BiBizMetafield.BI_CRANES_WORKING.equals(inMetafieldId)) {
                        return new LargeFontRenderer();
                    } else {
                        return super.getTableCellRenderer(inMetafieldId);
                    }
                }
            };
            defaultConfiguration.setCellRendererProvider(cellRendererProvider);
        }
        return configuration;
    }

    /**
     * Non-static, so it reads the outer thresholds and icons at render time; the cell value is
     * ignored in favour of the row's finish dates.
     */
    private class StatusFieldRenderer extends DefaultTableCellRenderer {

        private StatusFieldRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(Color.white);
        }

        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inSelected, boolean inHasFocus, int inRow) {
            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);

            Date predictedFinish = (Date) values.getFieldValue(BiBizMetafield.BI_PREDICTED_FINISH);
            Date scheduledFinish = (Date) values.getFieldValue(BiBizMetafield.BI_SCHEDULED_FINISH);
            ULCIcon statusIcon;

            if (scheduledFinish == null || predictedFinish == null) {
                // can't tell; set amber
                statusIcon = _warningIcon32;
            } else {
                // Lateness in whole minutes, truncated toward zero: predicted 10:45 against
                // scheduled 10:00 gives 45, which with yellow 15 and red 60 is amber; 61 would be
                // red, and exactly 15 stays green because both tests are strict.
                long lateMinutes = (predictedFinish.getTime() - scheduledFinish.getTime()) / (60 * 1000);
                if (lateMinutes > _lateMinutesRed) {
                    // late; set red
                    statusIcon = _errorIcon32;
                } else if (lateMinutes > _lateMinutesYellow) {
                    // late; set amber
                    statusIcon = _warningIcon32;
                } else {
                    // on time; set green
                    statusIcon = _greenIcon32;
                }
            }

            setIcon(statusIcon);
            return this;
        }
    }

    /**
     * Ignores the cell value and shows the icon stored in the row's recent-moves field, so the
     * history column depends on addComputedColumns having filled that field.
     */
    private static class SparklineRenderer extends DefaultTableCellRenderer {
        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {
            IMetafieldTableModel model = (IMetafieldTableModel) inTable.getModel();
            ValueHolder values = model.getValues(inRow);

            ULCIcon icon = (ULCIcon) values.getFieldValue(BiBizMetafield.BI_RECENT_MOVES);
            setIcon(icon);
            setHorizontalAlignment(SwingConstants.CENTER);
            setBackground(Color.white);
            return this;
        }
    }

    private static class LargeFontRenderer extends DefaultTableCellRenderer {
        @Override
        public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {
            // Calling super first lets the default renderer set the cell from the value before the
            // font and alignment are overridden.
            super.getTableCellRendererComponent(inTable, inValue, inIsSelected, inHasFocus, inRow);
            setFont(GadgetUtils.TITLE_FONT);
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        }
    }

    /**
     * Loaded per controller instance and shared by every status renderer it creates.
     */
    private final ULCIcon _greenIcon32 = IconFactory.getIcon("/images/star_green_32x32.png");
    private final ULCIcon _warningIcon32 = IconFactory.getIcon("/images/warning_32X32.png");
    private final ULCIcon _errorIcon32 = IconFactory.getIcon("/images/error_32X32.png");

    // Hard code table row height
    public static final int ROW_HEIGHT = 34;

    /**
     * Set by the constructor and by refresh, and read when addComputedColumns computes maxY.
     */
    private long _maxGmph;

    /**
     * Compared with the computed lateness in minutes: a row is red above _lateMinutesRed and
     * otherwise amber above _lateMinutesYellow.
     */
    private long _lateMinutesYellow;
    private long _lateMinutesRed;

}
