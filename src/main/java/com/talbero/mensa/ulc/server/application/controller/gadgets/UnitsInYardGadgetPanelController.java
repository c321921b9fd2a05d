/*
 * Shows a pie chart of the units in the yard, split by unit category, on a dashboard gadget. The
 * controller sets the refresh period and installs a lazily built chart panel. The panel fetches
 * "units-in-yard" data and converts the DATA node's integer attributes into a map. That map is
 * keyed by UnitCategoryEnum where a name matches one, and by the raw name otherwise.
 * prepareComponent builds the pie from the panel's pie dataset, hides empty sections, labels each
 * one as name and count, and colors sections from their enum's background color.
 */
package com.talbero.mensa.ulc.server.application.controller.gadgets;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.community.bento.BentoNode;
import com.talbero.community.bento.BentoS32;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.dashboard.AbstractGadgetPanelController;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.application.view.chart.AbstractLazyChartPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.talbero.framework.util.AtomizedEnum;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;

public class UnitsInYardGadgetPanelController extends AbstractGadgetPanelController {

  public void internalPreparePanel() {
    setGadgetRefreshPeriodInSeconds(FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(getUserContext()));
    _panel = new UnitsInYardChartPanel();
  }

  private class UnitsInYardChartPanel extends AbstractLazyChartPanel {

    @Override
    protected void prepareComponent() {

      // The dataset comes from the inherited getPieDataSet, so this method draws data the base
      // panel has already converted.
      ChartDataConverter.MyDefaultPieDataset dataset = getPieDataSet();

      JFreeChart chart = ChartFactory.createPieChart(null, dataset, true, // legend?
                                                     true, // tooltips?
                                                     false // URLs?
      );
      PiePlot piePlot = (PiePlot) chart.getPlot();
      // Non-circular lets the pie stretch to the shape of the plot area instead of staying a
      // circle.
      piePlot.setCircular(false);
      // Sections whose value is zero or null are not drawn or labelled, so empty categories leave
      // no empty slice.
      piePlot.setIgnoreZeroValues(true);
      piePlot.setIgnoreNullValues(true);
      // {0} is the section key and {1} its value, so a key K with value 42 is labelled "K (42)".
      piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} ({1})"));
      applyColors(piePlot);
      // The ULC chart wrapper is stored both as the chart and as the panel's component, so the
      // same object is what gets displayed.
      _ulcChart = ULCJFreeChart.create(chart, getChartSize());
      _component = _ulcChart;
    }

    private void applyColors(PiePlot inPiePlot) {
      // The plot's dataset is cast back to the converter's dataset type, because only that type
      // offers getUnresolvedKey.
      ChartDataConverter.MyDefaultPieDataset dataset = (ChartDataConverter.MyDefaultPieDataset) inPiePlot.getDataset();
      if (dataset == null) {
        return;
      }

      List keys = dataset.getKeys();
      for (int i = 0; i < keys.size(); i++) {
        String key = (String) keys.get(i);
        // A section is recolored only when its string key maps back to an enum that has a
        // background color. Every other section keeps the plot's default color.
        AtomizedEnum unresolvedKey = dataset.getUnresolvedKey(key);
        if (unresolvedKey != null) {
          String backgroundColor = unresolvedKey.getBackgroundColor();
          if (backgroundColor != null) {
            // The color string is converted first to a ULC color and then to an AWT color, since
            // PiePlot paints with AWT.
            Color ulcColor = ColorHelper.convertColorFromArbitraryString(backgroundColor);
            java.awt.Color awtColor = SharedJFreeChart.convertColor(ulcColor);
            inPiePlot.setSectionPaint(key, awtColor);
          }
        }
      }
    }

    @Override
    protected Dimension getChartSize() {
      return new Dimension(400, 220);
    }

    @Override
    protected Map convertChartDataFromBentoNode(BentoNode inDataAsBentoNode) {
      BentoNode unitsInYard = inDataAsBentoNode.findNode("DATA");
      Map dataAsMap = new LinkedHashMap();
      for (Iterator iterator = unitsInYard.getAttributesIterator(); iterator.hasNext(); ) {
        BentoS32 dataPoint = (BentoS32) iterator.next();
        String key = dataPoint.getName();
        // if key matches an existing enum, use the enum as the dataset key
        Object category = UnitCategoryEnum.getEnum(key);
        // Names with no matching enum stay as plain strings, so the map can hold both enum and
        // String keys. Every value is widened to a Long.
        dataAsMap.put(category == null ? key : category, new Long(dataPoint.getValue()));
      }
      return dataAsMap;
    }

    @Override
    protected Object fetchChartData() throws IOException {
      BentoNode request = new BentoNode("units-in-yard");

      RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
      // Only BentoNode responses are logged. Whatever arrives is handed back to the base panel
      // unchanged.
      Object response = fetchGadgetData(request, rc.getUserContext());
      if (response instanceof BentoNode) {

        BentoNode bentoResponse = (BentoNode) response;
        LOGGER.info("Units in yard Data Response : " + bentoResponse);
      }

      return response;
    }
  }


  private static final Logger LOGGER = Logger.getLogger(UnitsInYardGadgetPanelController.class);


}
