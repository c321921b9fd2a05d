/*
 * Shows a refreshable gadget table of yard utilization rows, with a title that counts area codes.
 * The inner lazy panel fetches rows with a "yard-utilization" request. It reads min and max
 * thresholds from gadget properties and hands both, along with the rows, to a
 * YardUtilizationTableViewController. ROW_COUNT, the thresholds and getGadgetAttributes sit on the
 * outer instance, shared by the panel and getTitleAsString. refresh needs the table controller
 * that createComponent builds, so the component has to exist first.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.ulc.server.application.controller.table.YardUtilizationTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class YardUtilizationGadgetPanelController extends AbstractMensaGadgetPanelController {
    /**
     * Filled by getGadgetAttributes before each table build or refresh, and passed unchanged to
     * the table controller.
     */
    private Long _yardMinThreshold;
    private Long _yardMaxThreshold;
    /**
     * Rows excluded from the area-code count in the title; e.g. 7 data rows show as 5.
     */
    private final int _defaultAreasCount=2;

    public void internalPreparePanel() {
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
        _panel = new YardUtilizationPanel();
    }
    @Override
    public String getTitleAsString() {
        String titleName = super.getTitleAsString();
        String inDisplayString=ViewHelper.getTranslation(MensaPropertyKeys.GADGET_HEADER_AREA_CODES);
        // With ROW_COUNT 7, header text "H" and base title "X", the result is "5 H - X"; with no
        // rows loaded, the plain title is returned.
        if(ROW_COUNT > 0){
            int actualRowCount = ROW_COUNT-_defaultAreasCount;
            titleName = actualRowCount+" "+inDisplayString+ " - " + titleName;
        }
        return titleName;
    }


    private class YardUtilizationPanel extends AbstractLazyPanel implements IRefreshable {

        private YardUtilizationTableViewController _yardUtilizationTableViewController;

        protected void prepareComponent() {
            try {
                _component = createComponent();
            } catch (IOException e) {
                throw BizFailure.wrap(e);
            }
        }

        public void refresh() {

            try {

                List freshData = getYardUtilizationData();
                // Null data leaves the height and ROW_COUNT at their last values, while the table
                // is still refreshed with null.
                if (freshData != null) {
                    setPreferredHeight(freshData.size(), ROW_HEIGHT);
                    ROW_COUNT = freshData.size();
                }
                getGadgetAttributes();
                _yardUtilizationTableViewController.refresh(freshData, _yardMinThreshold, _yardMaxThreshold);
            } catch (IOException e) {
                // A failed load is logged and the table keeps its current rows.
                LOGGER.error("refresh: resulted in exception " + e);
            }
        }

        protected ULCComponent createComponent() throws IOException {
            List data = getYardUtilizationData();

            if (data != null) {
                setPreferredHeight(data.size(), ROW_HEIGHT);
                ROW_COUNT = data.size();
            }
            // Thresholds are read after sizing and before the controller is built, because both
            // the constructor and the following refresh take them.
            getGadgetAttributes();
            _yardUtilizationTableViewController = new YardUtilizationTableViewController("MNS018", data, _yardMinThreshold, _yardMaxThreshold);
            // Right after construction, refresh runs once with the same data and thresholds, so
            // the first display goes through the same path as later refreshes.
            _yardUtilizationTableViewController.refresh(data,_yardMinThreshold,_yardMaxThreshold);

            BorderedMetafieldTableView view = (BorderedMetafieldTableView) _yardUtilizationTableViewController.getTableView();

            return view.getComponent();
        }

        private List getYardUtilizationData() throws IOException {

            BentoNode bentoNode = new BentoNode("yard-utilization");
            return getGadgetData(bentoNode);
        }
    }

    /**
     * Casts the raw property values to Long, so each property must hold a Long or no value.
     */
    private void getGadgetAttributes() {
        _yardMinThreshold = (Long) getProperty(MensaGuiMetafield.GADGET_YARD_UTILIZATION_MINIMUM);
        _yardMaxThreshold = (Long) getProperty(MensaGuiMetafield.GADGET_YARD_UTILIZATION_MAXIMUM);

    }
    /**
     * Per-row height used to size the panel from the row count.
     */
    private static final int ROW_HEIGHT = 55;
    /**
     * Stays 0 until a load returns non-null data, which keeps the count prefix out of the title.
     */
    private int ROW_COUNT = 0;
    private static final Logger LOGGER = Logger.getLogger(YardUtilizationGadgetPanelController.class);
}
