/*
 * Builds the data for a stacked bar chart of travel distance for one reference value and sizes the
 * chart's range axis from that data. getChartData first replaces the gadget's refresh period with
 * the configured one. It then reads the reference and time interval from the gadget's saved config
 * properties when no edited properties are passed, and from the edited properties otherwise. It
 * hands both to the statistics bean named by DATA_SOURCE and scans the returned nested map for the
 * largest per-bucket total, which becomes the axis upper bound plus 35 percent headroom.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.StackedBarChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomAscTravelDistanceChartDataManager extends AbstractChartDataManager {
  /* (non-Javadoc)
   * @see com.talbero.external.framework.ui.AbstractChartDataManager#getChartData(com.talbero.framework.presentation.variforms.IGadget, java.util.Map)
   */
  @SuppressWarnings("unchecked")
  public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {

    //Set the refresh period from the Application Configurations setting.  This overrides the setting in the Gadget Definition file.
    MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
    // The property is stored under the same MetafieldId key, so the put replaces any refresh
    // period already in the gadget's config property map.
    ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
    inGadget.getConfigProperties().put(fldId, cProp);
    Map params = new HashMap<Object, Object>();

    //Set Asc Reference Number
    String ascReference = "";
    // ascPlotTime stays 0 when no interval is found, and lowerBound is never reassigned, so the
    // lower-bound check further down always takes the axis default.
    long ascPlotTime = 0L;
    long lowerBound = 0;
    // With no edited properties, both saved properties must be present and hold a String and a
    // Long; getValue on a missing entry throws NullPointerException.
    if (inEditableProperties.isEmpty()) {
      Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
      if (props != null) {
        ascReference = (String) props.get(BiBizMetafield.GADGET_ASC_REF.getFieldId()).getValue();
        ascPlotTime = (Long) props.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId()).getValue();
      }
    } else {
      // Each edited value replaces its default only when present, so a missing reference leaves
      // the empty string and a missing interval leaves 0.
      if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF) != null) {
        ascReference = (String) inEditableProperties.get(BiBizMetafield.GADGET_ASC_REF);
      }
      if (inEditableProperties.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL) != null) {
        ascPlotTime = (Long) inEditableProperties.get(BiBizMetafield.GADGET_ASC_TIME_INTERVAL);
      }
    }

    // The parameters are keyed by field id and passed unchanged to calcAscTravelDistance.
    params.put(BiBizMetafield.GADGET_ASC_REF.getFieldId(), ascReference);
    params.put(BiBizMetafield.GADGET_ASC_TIME_INTERVAL.getFieldId(), ascPlotTime);
    MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
    Map travelDistanceForAsc = Collections.emptyMap();
    // An empty reference or "--" skips the statistics call, leaving an empty map, so no bars are
    // drawn and both axis bounds fall back to their defaults.
    if (!ascReference.isEmpty() && !ascReference.equals("--")) {
      travelDistanceForAsc = stats.calcAscTravelDistance(params);
    }
    Long maxUpperBound = 0L;
    // Outer keys are time buckets, each mapping a mode to a distance; a bar's height is the sum of
    // its inner values, e.g. buckets {a: 10+5, b: 20} give a maximum of 20.
    if (!travelDistanceForAsc.isEmpty()) {
      Set<String> moveTimeKey = travelDistanceForAsc.keySet();
      for (String timeAxis : moveTimeKey) {
        Map<String, Long> innerMap = (Map) travelDistanceForAsc.get(timeAxis);
        {
          if (!innerMap.isEmpty()) {
            Set<Object> travelModeSet = (Set) innerMap.keySet();
            Long comparatorValue = 0L;
            for (Object travelMode : travelModeSet) {
              // A null inner value would throw on unboxing.
              comparatorValue = comparatorValue + innerMap.get(travelMode);
            }
            if (maxUpperBound < comparatorValue) {
              maxUpperBound = comparatorValue;
            }
          }
        }
      }
    }
    // Adds 35 percent headroom above the tallest bar, e.g. 20 becomes 27.0.
    Double finalUpperBound = maxUpperBound + (maxUpperBound * 0.35);

    // Get a reference to the gadget for setting the min and max values
    EChart chart = inGadget.getChart();
    StackedBarChart stackChart = (StackedBarChart) chart;

    if (lowerBound > 0) {
      stackChart.setChartAttribute(_rangeLowerBound, lowerBound);
    }
    else {
      stackChart.setChartAttribute(_rangeLowerBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("lowerBound"));
    }
    // A zero maximum, from no data or all-zero totals, keeps the axis's configured upper bound
    // instead of a zero-height range.
    if (finalUpperBound > 0.0) {
      stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
    }
    else {
      stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
    }
    // The raw nested map is the chart data; the axis bounds were applied to the chart object as
    // side effects.
    return travelDistanceForAsc;
  }

  /**
   * Attribute keys for the range axis bounds, written through setChartAttribute.
   */
  private static final String _rangeLowerBound = "range.lowerBound";
  private static final String _rangeUpperBound = "range.upperBound";
  /**
   * Bean name used to look up the statistics source.
   */
  public static final String DATA_SOURCE = "cheDataSource";

  @Override
  public String getHelpId() {
    return "GADGET_EDIT_ASC_TRAVEL_DISTANCE";
  }
}
