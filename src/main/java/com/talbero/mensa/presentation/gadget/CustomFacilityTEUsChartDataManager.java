/*
 * Feeds a gauge chart with the facility TEU count and its threshold levels. getChartData sets the
 * refresh period and fetches a metric map from the "inventoryStatistics" bean. It copies the
 * metric value under "value" for the chart, starts the gauge at 0.0, and maps the green, yellow
 * and red levels to minThreshold, maxThreshold and upperBound. A missing level falls back to the
 * domain axis attribute of the same name.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.ContextHelper;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.MetricLevelEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.charting.ConfigProperty;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.charting.GaugeChart;
import com.talbero.framework.presentation.variforms.IGadget;
import com.talbero.inventory.business.api.InventoryStatistics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CustomFacilityTEUsChartDataManager extends AbstractChartDataManager {
  /* (non-Javadoc)
   * @see com.talbero.external.framework.ui.AbstractChartDataManager#getChartData(com.talbero.framework.presentation.variforms.IGadget, java.util.Map)
   */
  @SuppressWarnings("unchecked")
  public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
    //Set the refresh period from the Application Configurations setting.  This overrides the setting in the Gadget Definition file.
    MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
    ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
    inGadget.getConfigProperties().put(fldId, cProp);

    InventoryStatistics stats = (InventoryStatistics)Roastery.getBean("inventoryStatistics");

    Map<Object, Object> data = stats.calcFacilityTeus();
    // The metric value must be a Long or null, or the cast throws.
    Long value = (Long) data.get(MetricLevelEnum.METRIC_VALUE);
    //Put the value in the data map with the key that will be used by the chart
    data.put("value", value);

    // Get a reference to the gadget for setting the min and max values
    EChart chart = inGadget.getChart();
    GaugeChart gaugeChart = (GaugeChart) chart;

    // The gauge always starts at zero, whatever the data holds.
    gaugeChart.setChartAttribute("lowerBound", 0.0);

    // The green level becomes the lower threshold, converted to double, e.g. 400 gives 400.0.
    Long minT = (Long) data.get(MetricLevelEnum.METRIC_GREEN);
    if (minT != null) {
      gaugeChart.setChartAttribute("minThreshold", minT.doubleValue());
    }
    else {
      // A missing green level keeps the axis's configured minThreshold.
      gaugeChart.setChartAttribute("minThreshold", gaugeChart.getPlotPanel().getDomainAxis().getAxisAttributes().get("minThreshold"));
    }
    Long maxT = (Long) data.get(MetricLevelEnum.METRIC_YELLOW);
    if (maxT != null) {
      gaugeChart.setChartAttribute("maxThreshold", maxT.doubleValue());
    }
    else {
      gaugeChart.setChartAttribute("maxThreshold", gaugeChart.getPlotPanel().getDomainAxis().getAxisAttributes().get("maxThreshold"));
    }
    // The red level sets the gauge's full scale.
    Long upperB = (Long) data.get(MetricLevelEnum.METRIC_RED);
    if (upperB != null) {
      gaugeChart.setChartAttribute("upperBound", upperB.doubleValue());
    }
    else {
      gaugeChart.setChartAttribute("upperBound", gaugeChart.getPlotPanel().getDomainAxis().getAxisAttributes().get("upperBound"));
    }

    return data;
  }
}
