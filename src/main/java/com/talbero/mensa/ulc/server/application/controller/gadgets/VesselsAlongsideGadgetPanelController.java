/*
 * Shows a scrollable table of the vessels alongside, on a dashboard gadget. The controller sets
 * the refresh period and installs a lazy panel. The panel fetches "vessels-alongside" data and
 * reads three limits from gadget properties into the controller's fields. These are a maximum
 * gross moves per hour and two lateness levels in minutes, and the panel passes them to a
 * VesselAlongsideBentoTableViewController. Refresh reuses the table controller that
 * createComponent built, so the component must be created first.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.community.bento.BentoNode;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.ui.IRefreshable;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLazyPanel;
import com.talbero.framework.ulc.server.application.view.table.BorderedMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.ulc.server.application.controller.table.VesselAlongsideBentoTableViewController;
import com.talbero.mensa.web.MensaGuiMetafield;
import com.ulcjava.base.application.ULCComponent;

import java.io.IOException;

import org.apache.log4j.Logger;

public class VesselsAlongsideGadgetPanelController extends AbstractGadgetPanelController {

  /**
   * These fields belong to each instance of this controller. Each build or
   * refresh rereads them just before passing them on.
   */
  private long _maxGmph;
  private long _lateMinutesYellow;
  private long _lateMinutesRed;

  public void internalPreparePanel() {
    setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
    _panel = new VesselsAlongsidePanel();
  }

  private class VesselsAlongsidePanel extends AbstractLazyPanel implements IRefreshable {

    private VesselAlongsideBentoTableViewController _bentoTableViewController;

    public VesselsAlongsidePanel() {
      super();
    }

    protected void prepareComponent() {
      try {
        // An IOException is wrapped in BizFailure so it can leave prepareComponent.
        _component = createComponent();
      } catch (IOException e) {
        throw BizFailure.wrap(e);
      }
    }

    public void refresh() {
      try {
        BentoNode freshData = getAlongsideData();
        // The limits are reread after the data is fetched, so each refresh uses the current gadget
        // properties.
        getGadgetAttributes();
        _bentoTableViewController.refresh(freshData, _maxGmph, _lateMinutesYellow, _lateMinutesRed);
      } catch (IOException e) {
        // An IOException is only logged, and the table is not refreshed.
        LOGGER.error("refresh: resulted in exception " + e);
      }
    }

    /**
     * Initializes table view controller and creates table
     */
    protected ULCComponent createComponent() throws IOException {
      BentoNode root = getAlongsideData();
      getGadgetAttributes();
      _bentoTableViewController = new VesselAlongsideBentoTableViewController(
          root, "MNS003", _maxGmph, _lateMinutesYellow, _lateMinutesRed);
      BorderedMetafieldTableView view = (BorderedMetafieldTableView) _bentoTableViewController.getTableView();
      // This returns the table's scroll pane, not the bare component, so the table can scroll
      // inside the gadget.
      return view.getTableScrollPane();
    }

    private BentoNode getAlongsideData() throws IOException {
      // The request carries no parameters, so the data is not scoped to any one vessel.
      BentoNode request = new BentoNode("vessels-alongside");
      // The response is cast to BentoNode. Any other response type throws ClassCastException,
      // which the IOException handlers do not catch.
      BentoNode alongsideData = (BentoNode) fetchGadgetData(request, getUserContext());
      return alongsideData;
    }

    private void getGadgetAttributes() {
      // Each limit is read as a long from its own gadget property and stored in the outer
      // controller's fields.
      _maxGmph = getLongProperty(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_MAX_GMPH);
      _lateMinutesYellow = getLongProperty(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_YELLOW);
      _lateMinutesRed = getLongProperty(MensaGuiMetafield.GADGET_VSL_ALONGSIDE_LATE_MINUTES_RED);
    }
  }

  private static final Logger LOGGER = Logger.getLogger(VesselsAlongsideGadgetPanelController.class);
}
