/*
 * Shows a table of fixed CHE details, filtered by the gadget's CHE type, working point of work and
 * working pool properties, and reloads it every gadget refresh period. The panel is built lazily:
 * createComponent fetches rows with a "move-record" request, sizes the gadget to the row count and
 * hands the rows and filters to a table view controller. refresh repeats the fetch and resize and
 * passes the new rows to that same controller, so it relies on createComponent having run first.
 * The title is prefixed with the active filters.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.ArgoField;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.ulc.server.application.controller.table.FixCheDetailsTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Panel controller which displays Fix Che Details.
 * <p/>
 * The data of the gadget is <b>refresh</b>ed at the configured gadget refresh period,
 * so the Table Controller supplied to this gadget is <b>refresh</b>ed.
 *
 */
@SuppressWarnings({"unchecked"})
public class FixCheDetailsGadgetPanelController extends AbstractMensaGadgetPanelController {

    @Override
    public void internalPreparePanel() {
        setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
        _panel = new FixCheDetailsPanel();
    }

    // Builds "kind/pow/pool - title" only when a CHE type is set, showing a missing POW or pool as
    // "-". For example, a type with no POW and a pool named P1 gives "kind/-/P1 - title". With no
    // type set, POW and pool are ignored and the plain title is returned.
    @Override
    public String getTitleAsString() {
        Object value = getProperty(MetafieldIdFactory.valueOf("gadgetFixCheType"));
		Object pow = getProperty(MetafieldIdFactory.valueOf("gadgetFixCheWorkingPow"));
		Object poolPKey = getProperty(MetafieldIdFactory.valueOf("gadgetFixCheWorkingPool"));
		String titleName = super.getTitleAsString();
		String criteria = "";
		if(value != null && !value.equals("")) {
			// The type property must hold a numeric string; it is parsed as a Long and mapped to a
			// CHE kind code.
			Long cheIdCode = Long.parseLong(value.toString());
			String cheKind = CheKindConsts.getCode(cheIdCode);
			criteria = cheKind;
			if(pow != null && !pow.equals("")) {
				// The POW property holds the point of work's pkey, which is resolved to a gkey and
				// then to a name; the pool below is resolved the same way.
				Long powGkey = (Long)ViewHelper.getEntityPrimaryKey("PointOfWork", String.valueOf(pow), ArgoField.POINTOFWORK_PKEY);
				String powName = (String)ViewHelper.getEntityFieldValue("PointOfWork", powGkey, ArgoField.POINTOFWORK_NAME);
				criteria = criteria +"/" + powName;
			}
			else {
				criteria = criteria +"/-";
			}
			if(poolPKey != null) {
				Long poolGkey = (Long)ViewHelper.getEntityPrimaryKey("ChePool", String.valueOf(poolPKey), ArgoField.POOL_PKEY);
				String poolName = (String)ViewHelper.getEntityFieldValue("ChePool", poolGkey, ArgoField.POOL_NAME);
				criteria = criteria + "/" + poolName;
			}
			else {
				criteria = criteria + "/-";
			}
		}
		if(criteria.length() >0) {
			titleName =  criteria + " - " + titleName;
		}


        return titleName;
    }

    // Lazy table panel driven by the refresh timer; its filter fields keep the values read when
    // the component was created.
    private class FixCheDetailsPanel extends AbstractLazyPanel implements IRefreshable {
        private FixCheDetailsTableViewController _fixCheDetailTableViewController;
        private String _fixCheKind;
        private String _cheWorkingPow;
        private Long _cheWorkingPool;
        /**
         * IOException is wrapped in BizFailure, which is thrown without a throws clause and so is
         * unchecked.
         */
        @Override
        protected void prepareComponent() {
            try {
                _component = createComponent();
            } catch (IOException e) {
                throw BizFailure.wrap(e);
            }
        }

        /**
         * Invoked by a timer at the specified refresh interval.
         */
        public void refresh() {

            // A failed fetch is only logged, so the table keeps its previous rows. If the fetch
            // returns null, the height is left unchanged but null is still passed to the table
            // controller.
            try {
                // Get the data again
                List freshData = getFixCheDetailsData();

	            if(freshData != null) {
		            // The gadget height follows the row count, with ROW_HEIGHT given for each row.
		            FixCheDetailsGadgetPanelController.this.setPreferredHeight(freshData.size(), ROW_HEIGHT);

	            }

                // Generate the table with the data
                _fixCheDetailTableViewController.refresh(freshData);
            } catch (IOException e) {
                LOGGER.error("refresh: resulted in exception " + e);
            }

        }

        protected ULCComponent createComponent() throws IOException {

            List data = getFixCheDetailsData();

	        if(data != null) {
		        FixCheDetailsGadgetPanelController.this.setPreferredHeight(data.size(), ROW_HEIGHT);

	        }
                // Filters are read after the fetch and before the controller is built. Later
                // refreshes put current properties into the request but never pass them to the
                // controller.
                getGadgetAttributes();
			_fixCheDetailTableViewController =
                    new FixCheDetailsTableViewController("MNS036", data, _fixCheKind, _cheWorkingPow, _cheWorkingPool);

            // The cast assumes the controller's view is a BorderedMetafieldTableView; its ULC
            // component becomes the panel content.
            BorderedMetafieldTableView view = (BorderedMetafieldTableView) _fixCheDetailTableViewController.getTableView();
            return view.getComponent();
        }

        /**
         * Each filter is added to the request only when set; with none set, the request carries
         * only its name. The properties must be a String, a String and a Long, or the casts fail.
         */
        private List getFixCheDetailsData() throws IOException {
            BentoNode request = new BentoNode("move-record");
            String cheType = (String)FixCheDetailsGadgetPanelController.this.getProperty(MensaGuiMetafield.GADGET_FIX_CHE_TYPE);
            if(cheType != null)
                request.addString(BiBizMetafield.GADGET_FIX_CHE_TYPE.getFieldId(), cheType);
            String cheWorkingPow = (String)FixCheDetailsGadgetPanelController.this.getProperty(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POW);
            Long   cheWorkingPool = (Long)FixCheDetailsGadgetPanelController.this.getProperty(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POOL);
			if(cheWorkingPool != null)
				request.addLong(BiBizMetafield.GADGET_FIX_CHE_WORKING_POOL.getFieldId(), cheWorkingPool);
            if(cheWorkingPow != null)
                request.addString(BiBizMetafield.GADGET_FIX_CHE_WORKING_POW.getFieldId(), cheWorkingPow);
            return FixCheDetailsGadgetPanelController.this.getGadgetData(request);
        }

        private void getGadgetAttributes()
        {
            _fixCheKind = (String)FixCheDetailsGadgetPanelController.this.getProperty(MensaGuiMetafield.GADGET_FIX_CHE_TYPE);
            _cheWorkingPow = (String)FixCheDetailsGadgetPanelController.this.getProperty(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POW);
            _cheWorkingPool = (Long)FixCheDetailsGadgetPanelController.this.getProperty(MensaGuiMetafield.GADGET_FIX_CHE_WORKING_POOL);
        }
    }

    // Per-row height passed with the row count to setPreferredHeight.
    private static final int ROW_HEIGHT = 34;
    private static final Logger LOGGER = Logger.getLogger(FixCheDetailsGadgetPanelController.class);
}
