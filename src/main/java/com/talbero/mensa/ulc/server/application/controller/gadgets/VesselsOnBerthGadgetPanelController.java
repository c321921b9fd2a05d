/*
 * Shows a refreshable gadget listing vessels on berth, with the row count as a prefix on the
 * gadget title. The inner lazy panel fetches rows with a "vessels-on-berth" request through
 * getGadgetData and reads the yellow and red late-minute thresholds from gadget properties. It
 * then passes the rows and both thresholds to a VesselsOnBerthTableViewController. ROW_COUNT and
 * the two thresholds live on the outer instance, where the panel writes them and the title and
 * table calls read them. refresh uses the table controller that createComponent creates, so the
 * component must be built before the first refresh.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.ulc.server.application.controller.table.VesselsOnBerthTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class VesselsOnBerthGadgetPanelController extends AbstractMensaGadgetPanelController {
    /**
     * Height per data row, multiplied by setPreferredHeight with the row count to size the panel.
     */
    private static final int ROW_HEIGHT = 34;

    /**
     * Only the panel object is created here; its component is built later, when the lazy panel
     * prepares it.
     */
    public void internalPreparePanel() {
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
        _panel = new VesselsOnBerthPanel();
    }

    @Override
    public String getTitleAsString() {
        String titleName = super.getTitleAsString();
           // A count prefix appears only after a data load has produced rows, e.g. 5 rows and base
           // title "X" give "5 - X".
           if(ROW_COUNT > 0){
               titleName = ROW_COUNT+ " - " + titleName;
           }
        return titleName;
    }

    private class VesselsOnBerthPanel extends AbstractLazyPanel implements IRefreshable {

        private VesselsOnBerthTableViewController _vesselsOnBerthTableViewController;

        /**
         * IOException is wrapped in BizFailure, so a failed first load is thrown to the caller
         * instead of leaving an empty component.
         */
        protected void prepareComponent() {
            try {
                _component = createComponent();
            } catch (IOException e) {
                throw BizFailure.wrap(e);
            }
        }

        /**
         * Unlike prepareComponent, a failed load here is only logged, and the table keeps its
         * previous rows.
         */
        public void refresh() {
            try {
                List freshData = getVesselsOnBerthData();
                // When the data is null, the height and ROW_COUNT keep their last values, but null
                // is still passed to the table controller.
                if (freshData != null) {
                    setPreferredHeight(freshData.size(), ROW_HEIGHT);
                    ROW_COUNT = freshData.size();
                }
                // Thresholds are read again on each refresh, so changed gadget properties apply
                // without rebuilding the panel.
                getGadgetAttributes();
                _vesselsOnBerthTableViewController.refresh(freshData, _lateMinutesYellow, _lateMinutesRed);
                fireRefreshEvent();
            } catch (IOException e) {
                LOGGER.error("refresh: resulted in exception " + e);
            }
        }

        protected ULCComponent createComponent() throws IOException {
            List data = getVesselsOnBerthData();
            // Thresholds must be loaded first because the table controller receives them in its
            // constructor.
            getGadgetAttributes();
            _vesselsOnBerthTableViewController = new VesselsOnBerthTableViewController("MNS003", data, _lateMinutesYellow, _lateMinutesRed);
            if (data != null) {
                setPreferredHeight(data.size(), ROW_HEIGHT);
                ROW_COUNT = data.size();
            }
            // The cast requires the controller's table view to be a BorderedMetafieldTableView.
            BorderedMetafieldTableView view = (BorderedMetafieldTableView) _vesselsOnBerthTableViewController.getTableView();
            return view.getComponent();
        }

        private List getVesselsOnBerthData() throws IOException {
            BentoNode request = new BentoNode("vessels-on-berth");
            return getGadgetData(request);
        }

        /**
         * Writes the outer-class threshold fields rather than returning values, so callers must
         * invoke it before using those fields.
         */
        private void getGadgetAttributes() {
            _lateMinutesYellow = getLongProperty(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_YELLOW);
            _lateMinutesRed = getLongProperty(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_RED);
        }
    }
    /**
     * These are held on each gadget instance rather than on the class. They are written
     * on each data load and read by getTitleAsString and the table controller calls.
     */
    private int ROW_COUNT = 0;
    private long _lateMinutesYellow;
    private long _lateMinutesRed;

    private static final Logger LOGGER = Logger.getLogger(VesselsOnBerthGadgetPanelController.class);
}
