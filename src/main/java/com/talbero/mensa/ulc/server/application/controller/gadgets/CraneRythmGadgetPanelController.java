/*
 * Shows one vessel visit's crane moves over a configurable number of past hours as a table inside
 * a lazily built chart panel. The look-back hours are read from a gadget property into
 * _hoursToLookBack, sent with the data request and passed to the table controller.
 * prepareComponent builds the controller once, and refresh re-reads the hours, refetches and feeds
 * the same controller. Each load updates the preferred height and ROW_COUNT used in the title.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.portal.AttributeUtils;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.ulc.server.application.controller.table.CraneRythmTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class CraneRythmGadgetPanelController extends AbstractMensaGadgetPanelController {

    @Override
	public void internalPreparePanel() {
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
        _panel = new CraneRythmChartPanel();
	}

    @Override
    public String getTitleAsString() {
        return getGadgetTitle(MensaGuiMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF,ViewHelper.getTranslation(MensaPropertyKeys.GADGET_HEADER_CRANES),ROW_COUNT);
    }

    private class CraneRythmChartPanel extends AbstractLazyChartPanel implements IRefreshable {

		protected void prepareComponent() {
			try {
	            _component = createComponent();
	        } catch (IOException e) {
	            // Wrapped through BizFailure; a NumberFormatException from the hours parse in
	            // createComponent is not caught here and propagates as it is.
	            throw BizFailure.wrap(e);
	        }
		}

		public void refresh() {
            try {
                // Re-reading first means a changed hours property alters both the request and the
                // controller on this refresh.
                getGadgetParameters();
                List freshData = getCraneGivenHoursMoveData();
                if(freshData != null){
                    setPreferredHeight(freshData.size(),ROW_HEIGHT);
                    ROW_COUNT = freshData.size();
                }
                _craneRythmTableViewController.refresh(freshData, _hoursToLookBack);
                fireRefreshEvent();
            } catch (IOException e) {
                LOGGER.error("refresh: resulted in exception " + e );
            }
        }

		protected ULCComponent createComponent() throws IOException {
            // Must run before the fetch, because the request reads _hoursToLookBack, which on the
            // first load is otherwise still null.
            getGadgetParameters();
            List data = getCraneGivenHoursMoveData();
            if(data != null){
                setPreferredHeight(data.size(),ROW_HEIGHT);
                ROW_COUNT = data.size();
            }
            // Read again from the property rather than the field; a missing or non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            String hoursToLookBack = (String)getProperty(MensaGuiMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS);
            _craneRythmTableViewController = new CraneRythmTableViewController("MNS007", data ,Integer.valueOf(hoursToLookBack));
            BorderedMetafieldTableView view = (BorderedMetafieldTableView) _craneRythmTableViewController.getTableView();
	        return view.getComponent();

	    }

        private List getCraneGivenHoursMoveData() throws IOException {
            BentoNode request = new BentoNode("crane-moves-last-hour");
            String visitRef = getCarrierKey(MensaGuiMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF);
            request.addString(BiBizMetafield.GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF.getFieldId(), visitRef);
            // Sends the hours as the stored string converted by AttributeUtils.
            request.addLong(BiBizMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS.getFieldId(), AttributeUtils.getAttributeAsLong(_hoursToLookBack,null));
            return getGadgetData(request);
        }

        private void getGadgetParameters(){
           String hours = (String)getProperty(MensaGuiMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS);
           // A null property leaves the previous value in place, so the last known hours keep
           // being used.
           if(hours != null){
               _hoursToLookBack = hours;
           }
        }

		private CraneRythmTableViewController _craneRythmTableViewController;

    }

    private int ROW_COUNT = 0;

    /**
     * Held on the outer controller as text and shared by the request builder and the table
     * controller's refresh.
     */
    private String _hoursToLookBack;
    /**
     * With 100-pixel rows, 5 rows ask for 600 pixels and the cap is 30*100+100 = 3100.
     */
    private static final int ROW_HEIGHT = 100;

	private static final Logger LOGGER = Logger.getLogger(CraneRythmGadgetPanelController.class);

}
