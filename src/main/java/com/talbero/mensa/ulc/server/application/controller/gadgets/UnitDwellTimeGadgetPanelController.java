/*
 * Shows a bar chart of unit counts by days in yard on a dashboard gadget. The controller sets the
 * gadget's refresh period from configuration and installs an inner bar chart panel. The panel
 * fetches "yard-dwell" data from the server and logs it when it is a BentoNode. It turns the
 * integer attributes of the response's DATA node into an ordered name-to-count map. It then draws
 * the counts as vertical bars in the import-category color, with value labels centered in each bar
 * and tooltips.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.community.bento.BentoNode;
import com.talbero.community.bento.BentoS32;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.dashboard.AbstractBarChartPanel;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.ulcjava.base.application.util.Dimension;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.ui.TextAnchor;

public class UnitDwellTimeGadgetPanelController extends AbstractGadgetPanelController {

  public void internalPreparePanel() {
    // The refresh period is looked up with the current user's context before the panel is created.
    setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
    _panel = new UnitDwellTimeChartPanel();

  }

  private class UnitDwellTimeChartPanel extends AbstractBarChartPanel {

    public UnitDwellTimeChartPanel() {
      // The bar color is the color configured for the IMPORT unit category, converted from a ULC
      // color to the AWT color that JFreeChart paints with.
      super(SharedJFreeChart.convertColor(ColorHelper.getEnumColor(UnitCategoryEnum.IMPORT)));
    }

    @Override
    protected JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset) {
      // The chart has no title. The trailing booleans turn the legend off, tooltips on and URLs
      // off, in that order.
      return ChartFactory.createBarChart(null, "Days in Yard", "# of Units",
                                         inDataset, PlotOrientation.VERTICAL, false, true, false);
    }

    @Override
    protected Object fetchChartData() throws IOException {
      BentoNode request = new BentoNode("yard-dwell");
      // The user context is taken from the current ULC request, not from the controller's own
      // getUserContext.
      RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
      UserContext userContext = rc.getUserContext();

      Object response = fetchGadgetData(request, userContext);
      // Only BentoNode responses are logged. Any response, BentoNode or not, is returned as it is.
      if (response instanceof BentoNode) {

        BentoNode bentoResponse = (BentoNode) response;
        LOGGER.info("Unit Dwell Data Response : " + bentoResponse);
      }

      return response;
    }

    @Override
    protected void configureBarRenderer(BarRenderer inBarRenderer) {
      inBarRenderer.setItemLabelsVisible(true);
      inBarRenderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
      // One position object serves both positive and negative bars, so every label sits at the
      // center of its bar whatever its sign.
      ItemLabelPosition pos = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER);
      inBarRenderer.setPositiveItemLabelPosition(pos);
      inBarRenderer.setNegativeItemLabelPosition(pos);
      inBarRenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
    }

    @Override
    protected Map convertChartDataFromBentoNode(BentoNode inDataAsBento) {
      // A LinkedHashMap keeps the attributes in the order the response lists them, so the map
      // iterates in server order.
      Map dataAsMap = new LinkedHashMap();
      BentoNode truckTurn = inDataAsBento.findNode("DATA");
      for (Iterator iterator = truckTurn.getAttributesIterator(); iterator.hasNext(); ) {
        // Each attribute must be a BentoS32, or the cast throws ClassCastException. For example,
        // an attribute named "3" with value 12 becomes the entry "3" -> 12L.
        BentoS32 dataPoint = (BentoS32) iterator.next();
        dataAsMap.put(dataPoint.getName(), new Long(dataPoint.getValue()));
      }
      return dataAsMap;
    }

    @Override
    protected Dimension getChartSize() {
      // The chart is fixed at 400 wide by 260 high.
      return new Dimension(400, 260);
    }

  }

  private static final Logger LOGGER = Logger.getLogger(UnitDwellTimeGadgetPanelController.class);

}
