/*
 * Shows a table of KPIs for one vessel visit on a dashboard gadget. The table is colored by
 * configurable move and plan thresholds and bounds. The inner lazy panel fetches "vessel-kpi" rows
 * for the configured vessel reference and sizes itself to the row count. It then rereads the eight
 * limits into the controller's fields and passes them to a VesselKPITableViewController.
 * createComponent must run before refresh, because refresh reuses the table controller created
 * there. Errors during creation are wrapped as BizFailure, while errors during refresh are only
 * logged.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.BiBizMetafield;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.ulc.server.application.controller.table.VesselKPITableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class VesselKPIGadgetPanelController extends AbstractMensaGadgetPanelController {

  /**
   * These eight limits are written only by getGadgetParameters and read by the inner panel right
   * after each reread.
   */
  private long _movesMinThreshold;
  private long _movesMaxThreshold;
  private long _planMinThreshold;
  private long _planMaxThreshold;
  private long _movesLowerBound;
  private long _movesUpperBound;
  private long _planLowerBound;
  private long _planUpperBound;
  /**
   * This is the per-row height passed to setPreferredHeight together with the row count.
   */
  public static final int ROW_HEIGHT = 86;

  public void internalPreparePanel() {
    setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
    _panel = new VesselKPIPanel();
  }

  @Override
  public String getTitleAsString() {
    return getGadgetTitle(MensaGuiMetafield.GADGET_VESSEL_KPI_VESSEL_REF, "", 0);
  }

  private class VesselKPIPanel extends AbstractLazyPanel implements IRefreshable {

    private VesselKPITableViewController _vesselKpiTableViewController;

    public VesselKPIPanel() {
      super();
    }

    protected void prepareComponent() {
      try {
        // An IOException is wrapped in BizFailure so it can leave prepareComponent, which declares
        // no checked exceptions.
        _component = createComponent();
      } catch (IOException e) {
        throw BizFailure.wrap(e);
      }
    }

    public void refresh() {
      try {
        List freshData = getVesselKPIData();
        // With 3 rows, the call receives 3 and 86, so the panel's height follows the size of the
        // fresh data.
        setPreferredHeight(freshData.size(), ROW_HEIGHT);
        // The limits are reread on every refresh, so changed gadget properties take effect without
        // rebuilding the table.
        getGadgetParameters();
        _vesselKpiTableViewController.refresh(freshData,
            _movesMinThreshold, _movesMaxThreshold, _movesLowerBound, _movesUpperBound,
            _planMinThreshold, _planMaxThreshold, _planLowerBound, _planUpperBound);
      } catch (IOException e) {
        // On failure only the exception's text is logged, and the table controller is not
        // refreshed.
        LOGGER.error("refresh: resulted in exception " + e);
      }
    }

    /**
     * Initializes table view controller and creates table
     */
    protected ULCComponent createComponent() throws IOException {
      List data = getVesselKPIData();
      setPreferredHeight(data.size(), ROW_HEIGHT);
      getGadgetParameters();
      // The limits are passed in the order moves min, max, lower and upper, then plan min, max,
      // lower and upper. This order must match what the table controller's constructor expects.
      _vesselKpiTableViewController = new VesselKPITableViewController("MNS012", data,
          _movesMinThreshold, _movesMaxThreshold, _movesLowerBound, _movesUpperBound,
          _planMinThreshold, _planMaxThreshold, _planLowerBound, _planUpperBound);
      // The cast requires the table view to be a BorderedMetafieldTableView.
      BorderedMetafieldTableView view = (BorderedMetafieldTableView) _vesselKpiTableViewController.getTableView();
      return view.getComponent();
    }

    /**
     * Gets data for vessel ref from server
     */
    private List getVesselKPIData() throws IOException {
      BentoNode request = new BentoNode("vessel-kpi");
      // The visit key is read through the GUI vessel-ref metafield but sent to the server under
      // the business metafield's field id.
      String visitRef = getCarrierKey(MensaGuiMetafield.GADGET_VESSEL_KPI_VESSEL_REF);
      request.addString(BiBizMetafield.GADGET_VESSEL_KPI_VESSEL_REF.getFieldId(), visitRef);

      return getGadgetData(request);
    }
  }

  /**
   * Reads the move and plan thresholds and bounds from the gadget properties
   */
  private void getGadgetParameters() {
    // Each limit is read as a long from its own gadget property: four move properties, then four
    // plan properties.
    _movesMinThreshold = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVE_MIN_THRESHOLD);
    _movesMaxThreshold = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVE_MAX_THRESHOLD);
    _movesLowerBound = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVES_LOWER_BOUND);
    _movesUpperBound = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_MOVES_UPPER_BOUND);
    _planMinThreshold = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_MIN_THRESHOLD);
    _planMaxThreshold = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_MAX_THRESHOLD);
    _planLowerBound = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_LOWER_BOUND);
    _planUpperBound = getLongProperty(MensaGuiMetafield.GADGET_VESSEL_KPI_PLAN_UPPER_BOUND);
  }

  private static final Logger LOGGER = Logger.getLogger(VesselKPIGadgetPanelController.class);
}
