/*
 * Shows one vessel visit's crane moves as a table whose display depends on four numeric settings
 * read from gadget properties. The lazy panel's prepareComponent fetches rows, reads the settings
 * and builds the table controller. refresh reads the settings again before fetching, so edited
 * properties take effect on the next refresh, then pushes rows and settings to the same
 * controller. Each load updates the preferred height and ROW_COUNT, which the title reports, and
 * refresh depends on createComponent having created the controller.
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
import com.talbero.mensa.ulc.server.application.controller.table.CraneMovesTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class CraneMovesGadgetPanelController extends AbstractMensaGadgetPanelController {

    @Override
	public void internalPreparePanel() {
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
        _panel = new CraneMovesPanel();
	}

    @Override
    public String getTitleAsString() {
        return getGadgetTitle(MensaGuiMetafield.GADGET_CRANE_MOVES_VESSEL_REF,ViewHelper.getTranslation(MensaPropertyKeys.GADGET_HEADER_CRANES),ROW_COUNT);
    }

    private class CraneMovesPanel extends AbstractLazyPanel implements IRefreshable {

		protected void prepareComponent() {
			try {
	            _component = createComponent();
	        } catch (IOException e) {
	            // Wrapped through BizFailure because prepareComponent declares no checked
	            // exception.
	            throw BizFailure.wrap(e);
	        }
		}

		public void refresh() {
            try {
                getGadgetParameters();
                List freshData = getCraneMovesData();
                // Null data leaves height and count unchanged but still goes to the table
                // controller along with the settings.
                if(freshData != null){
                    setPreferredHeight(freshData.size(),ROW_HEIGHT);
                    ROW_COUNT = freshData.size();
                }
                _craneMovesTableViewController.refresh(freshData, _minThreshold, _maxThreshold, _lowerBound, _upperBound);
                fireRefreshEvent();
            } catch (IOException e) {
                // Only logged: the table keeps its last rows and settings, and no refresh event
                // fires.
                LOGGER.error("refresh: resulted in exception " + e );
            }
        }

		protected ULCComponent createComponent() throws IOException {
            List data = getCraneMovesData();
            // Order against the fetch does not matter here, since the request uses only the vessel
            // key, not these settings.
            getGadgetParameters();
            _craneMovesTableViewController = new CraneMovesTableViewController("MNS005", data, _minThreshold, _maxThreshold
                    , _lowerBound, _upperBound);
            if(data != null){
                setPreferredHeight(data.size(),ROW_HEIGHT);
                ROW_COUNT = data.size();
            }
            BorderedMetafieldTableView view = (BorderedMetafieldTableView) _craneMovesTableViewController.getTableView();
	        return view.getComponent();

	    }

        private List getCraneMovesData() throws IOException{
            BentoNode request = new BentoNode("crane-moves");
            String visitRef = getCarrierKey(MensaGuiMetafield.GADGET_CRANE_MOVES_VESSEL_REF);
            // Sends the key part of the vessel property, or an empty string if unset.
            request.addString(BiBizMetafield.GADGET_CRANE_MOVES_VESSEL_REF.getFieldId(), visitRef);
            return getGadgetData(request);
        }

        /**
         * Stores the four values in the panel's fields, which createComponent and refresh then
         * pass to the table controller.
         */
        private void getGadgetParameters(){
           _minThreshold = getLongProperty(MensaGuiMetafield.GADGET_CRANE_MOVES_MIN_THRESHOLD);
           _maxThreshold = getLongProperty(MensaGuiMetafield.GADGET_CRANE_MOVES_MAX_THRESHOLD);
           _lowerBound = getLongProperty(MensaGuiMetafield.GADGET_CRANE_MOVES_LOWER_BOUND);
           _upperBound = getLongProperty(MensaGuiMetafield.GADGET_CRANE_MOVES_UPPER_BOUND);
        }

		private CraneMovesTableViewController _craneMovesTableViewController;

        private long _minThreshold;
        private long _maxThreshold;
        private long _lowerBound;
        private long _upperBound;

    }

    /**
     * With 60-pixel rows, 5 rows ask for 400 pixels and the cap is 30*60+100 = 1900.
     */
    private static int ROW_HEIGHT = 60;
    private int ROW_COUNT = 0;

	private static final Logger LOGGER = Logger.getLogger(CraneMovesGadgetPanelController.class);

}
