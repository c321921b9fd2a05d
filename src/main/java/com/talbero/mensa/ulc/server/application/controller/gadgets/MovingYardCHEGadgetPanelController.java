/*
 * Shows a gadget table of moving yard CHE, filtered by CHE type, point of work and pool, all taken
 * from gadget properties. The inner lazy panel builds a "che-details" request from these
 * properties and passes the returned list to a MovingYardCHETableViewController. It sizes itself
 * by the number of rows, and refresh repeats the same fetch. getGadgetAttributes copies the same
 * three properties into fields after each fetch, so the table controller always receives the
 * filters together with the data. The title is prefixed with criteria built from these properties.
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
import com.talbero.mensa.ulc.server.application.controller.table.MovingYardCHETableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class MovingYardCHEGadgetPanelController extends AbstractMensaGadgetPanelController {

	/**
	 * These hold filter values copied from gadget properties by getGadgetAttributes and change
	 * only when a component is created or refreshed.
	 */
	private String _cheKind;
	private String _cheWorkingPow;
	private Long _cheWorkingPool;

	@Override
	public void internalPreparePanel() {
		setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
		_panel = new MovingYardCHEPanel();
	}

	/**
	 * Builds a title of the form "kind/pow/pool - base title". For example, a type set with no pow
	 * and no pool gives "K/-/- - Title", where K is the kind code from CheKindConsts.
	 */
	public String getTitleAsString() {
		Object value = getProperty(MetafieldIdFactory.valueOf("gadgetCheType"));
		Object pow = getProperty(MetafieldIdFactory.valueOf("gadgetCheWorkingPow"));
		Object poolPKey = getProperty(MetafieldIdFactory.valueOf("gadgetCheWorkingPool"));
		String titleName = super.getTitleAsString();
		String criteria = "";

		// An empty string counts as unset, and any other value must parse as a long or
		// Long.parseLong throws NumberFormatException.
		if (value != null && !value.equals("")) {
			Long cheIdCode = Long.parseLong(value.toString());
			String cheKind = CheKindConsts.getCode(cheIdCode);
			criteria = cheKind;
			if (pow != null && !pow.equals("")) {
				// The pow property is a primary-key string, first resolved to the entity key and
				// then to its name.
				Long powGkey = (Long)ViewHelper.getEntityPrimaryKey("PointOfWork", String.valueOf(pow), ArgoField.POINTOFWORK_PKEY);
				String powName = (String)ViewHelper.getEntityFieldValue("PointOfWork", powGkey, ArgoField.POINTOFWORK_NAME);
				criteria += "/" + powName;
			} else {
				criteria += "/-" ;
			}
			// The pool is only checked for null, with no empty-string check as there is for pow.
			if (poolPKey != null) {
				Long poolGkey = (Long)ViewHelper.getEntityPrimaryKey("ChePool", String.valueOf(poolPKey), ArgoField.POOL_PKEY);
				String poolName = (String)ViewHelper.getEntityFieldValue("ChePool", poolGkey, ArgoField.POOL_NAME);
				criteria += "/" + poolName;
			} else {
				criteria += "/-" ;
			}
		}
		// With no CHE type, criteria stays empty and the base title is returned unchanged.
		if (criteria.length() > 0) {
			titleName = criteria + " - " + titleName;
		}
		return titleName;
	}



	private static final Logger LOGGER = Logger.getLogger(MovingYardCHEGadgetPanelController.class);

	private class MovingYardCHEPanel extends AbstractLazyPanel implements IRefreshable {
		private MovingYardCHETableViewController _movingYardCHETableViewController;

		@Override
		protected void prepareComponent() {
			try {
				_component = createComponent();
			} catch (IOException e) {
				throw BizFailure.wrap(e);
			}
		}

		/**
		 * If the fetch throws IOException, only a log entry is written and the table keeps its
		 * previous data.
		 */
		public void refresh() {
			try
			{
				List freshData = getMovingCHEDetailsData();
				if (freshData != null)
				{
					// Resizes only for a non-null list, although the controller is still refreshed
					// with a null list.
					setPreferredHeight(freshData.size(), ROW_HEIGHT);

				}
				// Runs after the fetch and before the controller refresh, so the filter fields
				// passed along match the current properties.
				getGadgetAttributes();
				_movingYardCHETableViewController.refresh(freshData,_cheKind,_cheWorkingPow,_cheWorkingPool);
			}
			catch (IOException e)
			{
				LOGGER.error("refresh: resulted in exception " + e);
			}
		}

		/**
		 * Fetches, creates the controller with the data and filters, sizes the panel, then
		 * refreshes the controller once more with the same data before returning the table's
		 * component.
		 */
		protected ULCComponent createComponent() throws IOException {
			List data = getMovingCHEDetailsData();
			getGadgetAttributes();
			_movingYardCHETableViewController = new MovingYardCHETableViewController("MNS017", data, _cheKind, _cheWorkingPow, _cheWorkingPool);

			if (data != null) {
				setPreferredHeight(data.size(), ROW_HEIGHT);
			}
			_movingYardCHETableViewController.refresh(data,_cheKind,_cheWorkingPow,_cheWorkingPool);
			BorderedMetafieldTableView view = (BorderedMetafieldTableView) _movingYardCHETableViewController.getTableView();

			return view.getComponent();
		}

		private List getMovingCHEDetailsData() throws IOException {
			// create request for CHE details
			BentoNode request = new BentoNode("che-details");
			// add CHE Types to filter on
			String cheType = (String) getProperty(MensaGuiMetafield.GADGET_CHE_TYPE);
			// The type is always added, even when null, while pool and pow are added only when
			// they are set.
			request.addString(BiBizMetafield.GADGET_CHE_TYPE.getFieldId(), cheType);
			String cheWorkingPow = (String) getProperty(MensaGuiMetafield.GADGET_CHE_WORKING_POW);
			Long cheWorkingPool = (Long) getProperty(MensaGuiMetafield.GADGET_CHE_WORKING_POOL);
			// add pools to filter on
			if (cheWorkingPool != null) {
				request.addLong(BiBizMetafield.GADGET_CHE_WORKING_POOL.getFieldId(), cheWorkingPool);
			}
			// add pow to filter on
			if (cheWorkingPow != null) {
				request.addString(BiBizMetafield.GADGET_CHE_WORKING_POW.getFieldId(), cheWorkingPow);
			}
			return getGadgetData(request);
		}

	}

	/**
	 * The per-row height passed with the row count to setPreferredHeight; five rows give
	 * setPreferredHeight(5, 34).
	 */
	private static final int ROW_HEIGHT = 34;

	/**
	 * Reads the same three properties that getMovingCHEDetailsData uses as filters.
	 */
	private void getGadgetAttributes() {
		_cheKind = (String) getProperty(MensaGuiMetafield.GADGET_CHE_TYPE);
		_cheWorkingPow = (String) getProperty(MensaGuiMetafield.GADGET_CHE_WORKING_POW);
		_cheWorkingPool = (Long) getProperty(MensaGuiMetafield.GADGET_CHE_WORKING_POOL);
	}
}
