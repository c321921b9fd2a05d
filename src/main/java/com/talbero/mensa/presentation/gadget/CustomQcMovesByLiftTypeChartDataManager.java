/*
 * Builds stacked bar data of moves per time bucket, split by crane lift mode, and sets the range
 * axis from it. getChartData sets the refresh period and calls calcQcLiftKindByHours on the
 * statistics bean with an empty parameter map. It sums each bucket's lift-mode values and sets the
 * range upper bound to the largest sum plus 35 percent, keeping the axis defaults otherwise. The
 * edited properties are not read.
 */
package com.talbero.mensa.presentation.gadget;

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
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.mensa.business.gadgetdata.MensaCheStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CustomQcMovesByLiftTypeChartDataManager extends AbstractChartDataManager {
  /* (non-Javadoc)
   * @see com.talbero.external.framework.ui.AbstractChartDataManager#getChartData(com.talbero.framework.presentation.variforms.IGadget, java.util.Map)
   */
  @SuppressWarnings("unchecked")
  public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
    //Set the refresh period from the Application Configurations setting.  This overrides the setting in the Gadget Definition file.
    MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
    ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
    inGadget.getConfigProperties().put(fldId, cProp);
    // The parameter map is always empty.
    Map params = new HashMap<Object, Object>();
    // lowerBound is never reassigned, so the lower bound always comes from the axis default.
    long lowerBound = 0;
    MensaCheStatistics stats = (MensaCheStatistics) Roastery.getBean(DATA_SOURCE);
    // The empty map is replaced at once by the statistics result.
    Map movesByMoveKind = Collections.emptyMap();

    movesByMoveKind = stats.calcQcLiftKindByHours(params);
    Long maxUpperBound = 0L;
    if (!movesByMoveKind.isEmpty()) {
      Set<String> moveTimeKey = movesByMoveKind.keySet();
      for (String timeAxis : moveTimeKey) {
        // Inner values are Doubles, and each is truncated by longValue before summing, e.g. 2.7 +
        // 3.6 sums to 2 + 3 = 5, not 6.3.
        Map<CraneLiftModeEnum, Double> innerMap = (Map) movesByMoveKind.get(timeAxis);
        {
          if (!innerMap.isEmpty()) {
            Set<Object> wiMoveKindEnumSet = (Set) innerMap.keySet();
            Long comparatorValue = 0L;
            for (Object moveKindEnum : wiMoveKindEnumSet) {
              comparatorValue = comparatorValue + innerMap.get(moveKindEnum).longValue();
            }
            if (maxUpperBound < comparatorValue) {
              maxUpperBound = comparatorValue;
            }
          }
        }
      }
    }
    // Adds 35 percent headroom, e.g. a maximum of 20 gives 27.0.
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
    // A zero maximum keeps the axis's configured upper bound.
    if (finalUpperBound > 0.0) {
      stackChart.setChartAttribute(_rangeUpperBound, finalUpperBound);
    }
    else {
      stackChart.setChartAttribute(_rangeUpperBound, stackChart.getPlotPanel().getRangeAxis().getAxisAttributes().get("upperBound"));
    }
    return movesByMoveKind;
  }

  private final String _rangeLowerBound = "range.lowerBound";
  private final String _rangeUpperBound = "range.upperBound";
  /**
   * Bean name used to look up the statistics source.
   */
  public static final String DATA_SOURCE = "cheDataSource";

  @Override
  public String getHelpId() {
    // Returns the base class help id instead of an id of its own.
    return super.getHelpId();
  }
}
