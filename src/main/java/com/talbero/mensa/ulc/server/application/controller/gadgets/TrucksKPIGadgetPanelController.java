/*
 * Shows truck key figures in a table whose data and colour bounds come from the gadget's
 * properties. The controller sets the refresh period and installs a lazily built panel. On first
 * build, the panel fetches rows with a "trucks-kpi" request limited by the look-back hours. It
 * sizes itself by the row count and gathers the threshold map, then hands rows and map to a new
 * table view controller. Each later refresh repeats the fetch and parameter read and passes the
 * results to that same controller. Both paths share _hours and the parameter map.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.ulc.server.application.controller.table.TrucksKPITableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The purpose of the Trucks KPI gadget is to gather a variety of key data elements concerning the movement of trucks
 * through the terminal and to display the values captured for that gadget.
 *
 */
public class TrucksKPIGadgetPanelController extends AbstractMensaGadgetPanelController {

	/**
	 * Keeps the last non-null look-back hours across fetches. If the property has never been set,
	 * it stays null and Integer.valueOf throws NumberFormatException in getTrucksKPIData.
	 */
	private String _hours;

	@Override
	public void internalPreparePanel() {
		setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
		_panel = new TrucksKPIPanel();
	}

	private class TrucksKPIPanel extends AbstractLazyPanel implements IRefreshable {


		private TrucksKPITableViewController _trucksKpiTableViewController;
		/**
		 * One map, reused and overwritten in place on every create and refresh. The table
		 * controller receives this same instance each time.
		 */
		private HashMap _gadgetParameters = new HashMap();

		@Override
		protected void prepareComponent() {
			try {
				// IOException is checked, but prepareComponent cannot declare it, so it is
				// rethrown wrapped in BizFailure.
				_component = createComponent();
			} catch (IOException e) {
				throw BizFailure.wrap(e);
			}

		}

		/**
		 * This method is used by the refresh panel to refresh the data.
		 */
		@Override
		public void refresh() {
			// Needs createComponent to have run first, since it reuses the table controller that
			// createComponent created. Data is fetched before the parameters are read. On
			// IOException only a log line is written, and the table keeps its previous rows.
			try {
				List freshData = getTrucksKPIData();
				setPreferredHeight(freshData.size(), ROW_HEIGHT);
				getGadgetParameters();
				_trucksKpiTableViewController.refresh(freshData, _gadgetParameters);
			} catch (IOException e) {
				LOGGER.error("refresh: resulted in exception " + e);
			}
		}

		/**
		 * Create the component for the Trucks KPI gadget.
		 */
		protected ULCComponent createComponent() throws IOException {
			List data = getTrucksKPIData();
			// The panel's preferred height is set from the row count and the fixed ROW_HEIGHT.
			setPreferredHeight(data.size(), ROW_HEIGHT);
			getGadgetParameters();
			_trucksKpiTableViewController = new TrucksKPITableViewController("MNS025", data, _gadgetParameters);
			BorderedMetafieldTableView view = (BorderedMetafieldTableView) _trucksKpiTableViewController.getTableView();
			return view.getComponent();
		}

		/**
		 * Fetches the Trucks KPI data that will be used to populate the table.
		 */
		private List getTrucksKPIData() throws IOException {
			BentoNode request = new BentoNode("trucks-kpi");
			// The property is cast to String. When it is absent, the previous _hours is used, so
			// "24" once set stays in effect until replaced.
			String lookBackHour = (String) getProperty(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS);
			if(lookBackHour != null) {
				_hours = lookBackHour;
			}
			// The hours text is parsed, for example "24" to 24. Non-numeric text throws
			// NumberFormatException.
			request.addInteger(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS.getFieldId(), Integer.valueOf(_hours));

			return getGadgetData(request);
		}

		private void getGadgetParameters() {
			String lookBackHour = (String) getProperty(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS);
			if(lookBackHour != null) {
				_hours = lookBackHour;
			}
			// The raw property is stored, not _hours, so this entry is null whenever the property
			// is unset, even if _hours still holds an earlier value.
			_gadgetParameters.put(BiBizMetafield.GADGET_TRUCK_KPI_LOOK_BACK_HOURS, lookBackHour);

			// Five measures follow: in yard, long stay, entered, turn time and trouble visit. Each
			// has a min and max threshold plus a lower and upper bound, all read as Longs.
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND));

			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND));

			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND));

			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND));

			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND));
			_gadgetParameters.put(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND, getLongProperty(MensaGuiMetafield.GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND));

		}
	}

	private static final Logger LOGGER = Logger.getLogger(TrucksKPIGadgetPanelController.class);
	/**
	 * The height of one table row, passed with the row count to setPreferredHeight.
	 */
	public static final int ROW_HEIGHT = 86;
}
