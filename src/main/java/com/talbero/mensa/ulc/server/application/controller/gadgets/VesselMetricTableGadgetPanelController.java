/*
 * Shows a table of metrics for one vessel visit on a dashboard gadget. The controller sets the
 * refresh period and installs a lazy panel. When first shown, the panel fetches "vessels-metrics"
 * rows for the configured vessel reference and builds a VesselMetricsTableViewController around
 * them. Later refreshes fetch fresh rows and hand them to that same controller, so refresh depends
 * on createComponent having run first.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.ulc.server.application.controller.table.VesselMetricsTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class VesselMetricTableGadgetPanelController extends AbstractMensaGadgetPanelController {

  private static final int ROW_HEIGHT = 34;

  public void internalPreparePanel() {
    setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
    _panel = new VesselMetricPanel();
  }

  @Override
  public String getTitleAsString() {
    // The title is derived from the gadget's vessel-ref metafield.
    return getGadgetTitle(MensaGuiMetafield.GADGET_VESSEL_METRICS_VESSEL_REF, "", 0);
  }

  private class VesselMetricPanel extends AbstractLazyPanel implements IRefreshable {

    private VesselMetricsTableViewController _vesselMetricsTableViewController;

    public VesselMetricPanel() {
      super();
    }

    protected void prepareComponent() {
      try {
        // An IOException is wrapped in BizFailure because prepareComponent cannot throw checked
        // exceptions.
        _component = createComponent();
      } catch (IOException e) {
        throw BizFailure.wrap(e);
      }
    }

    public void refresh() {
      try {
        List freshData = getVesselMetricsData();
        _vesselMetricsTableViewController.refresh(freshData);
      } catch (IOException e) {
        // When fetching fails, the error is logged and the table keeps its previous rows.
        LOGGER.error("refresh: resulted in exception " + e);
      }
    }

    /**
     * Initializes table view controller and creates table
     */
    protected ULCComponent createComponent() throws IOException {
      List data = getVesselMetricsData();
      // The table controller is kept in a field so that later refresh calls can reuse it.
      _vesselMetricsTableViewController = new VesselMetricsTableViewController("MNS004", data);
      BorderedMetafieldTableView view = (BorderedMetafieldTableView) _vesselMetricsTableViewController.getTableView();
      return view.getComponent();
    }

    /**
     * Gets data for vessel ref from server
     */
    private List getVesselMetricsData() throws IOException {
      BentoNode request = new BentoNode("vessels-metrics");
      // The visit key read from the gadget's vessel-ref setting is sent under the business
      // metafield's field id.
      String visitRef = getCarrierKey(MensaGuiMetafield.GADGET_VESSEL_METRICS_VESSEL_REF);
      request.addString(BiBizMetafield.GADGET_VESSEL_METRICS_VESSEL_REF.getFieldId(), visitRef);

      return getGadgetData(request);
    }
  }

  private static final Logger LOGGER = Logger.getLogger(VesselMetricTableGadgetPanelController.class);
}
