/*
 * Shows one vessel visit's crane details as a table that is built lazily and refreshed on later
 * calls. internalPreparePanel sets the refresh period and creates the panel. The panel's first
 * prepareComponent fetches rows and creates the table controller, and each later refresh fetches
 * again and feeds that same controller. Both paths update the preferred height and ROW_COUNT,
 * which getTitleAsString puts into the title, so refresh depends on createComponent having run
 * first.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.MensaPropertyKeys;
import com.talbero.mensa.ulc.server.application.controller.table.CraneDetailTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class CraneDetailsGadgetPanelController extends AbstractMensaGadgetPanelController {

    @Override
	public void internalPreparePanel() {
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
		_panel = new CraneDetailsPanel();
	}


    @Override
    public String getTitleAsString() {
        return getGadgetTitle(MensaGuiMetafield.GADGET_CRANE_DETAIL_VESSEL_REF,ViewHelper.getTranslation(MensaPropertyKeys.GADGET_HEADER_CRANES),ROW_COUNT);
    }

    private class CraneDetailsPanel extends AbstractLazyPanel implements IRefreshable {

		protected void prepareComponent() {
			try {
	            _component = createComponent();
	        } catch (IOException e) {
	            // prepareComponent declares no checked exception, so a fetch failure is rethrown
	            // unchecked through BizFailure.
	            throw BizFailure.wrap(e);
	        }
		}

		public void refresh() {
            try {
                List freshData = getCraneDetailsData();
                // On null data the height and count keep their last values, yet null is still
                // passed to the table.
                if(freshData != null) {
                    setPreferredHeight(freshData.size(),ROW_HEIGHT);
                    ROW_COUNT = freshData.size();
                }
                _craneDetailTableViewController.refresh(freshData);
                fireRefreshEvent();
            } catch (IOException e) {
                // A failed fetch is only logged: the table keeps its old rows and no refresh event
                // fires.
                LOGGER.error("refresh: resulted in exception " + e );
            }
        }

		protected ULCComponent createComponent() throws IOException {
            List data = getCraneDetailsData();

            _craneDetailTableViewController = new CraneDetailTableViewController("MNS006", data);
            if(data != null) {
                setPreferredHeight(data.size(),ROW_HEIGHT);
                ROW_COUNT = data.size();
            }
            BorderedMetafieldTableView view = (BorderedMetafieldTableView) _craneDetailTableViewController.getTableView();
	        return view.getComponent();

	    }

        private List getCraneDetailsData() throws IOException {
            BentoNode request = new BentoNode("crane-details");
            // The request carries only the key before the comma, or an empty string when the
            // property is unset.
            String visitRef = getCarrierKey(MensaGuiMetafield.GADGET_CRANE_DETAIL_VESSEL_REF);
            request.addString(BiBizMetafield.GADGET_CRANE_DETAIL_VESSEL_REF.getFieldId(), visitRef);
            return getGadgetData(request);
        }

		private CraneDetailTableViewController _craneDetailTableViewController;

    }

    /**
     * Feeds setPreferredHeight: 5 rows ask for 5*34+100 = 270 pixels, capped at 30*34+100 = 1120.
     */
    private static int ROW_HEIGHT = 34;
    private int ROW_COUNT = 0;

	private static final Logger LOGGER = Logger.getLogger(CraneDetailsGadgetPanelController.class);

}
