/*
 * Supplies stacked bar data of moves per day, split by move kind, and sizes the range axis.
 * getChartData sets the refresh period, then takes the number of days back from the edited
 * properties when present, or else from the gadget's saved config. It fetches the per-day map from
 * the move data source obtained through moveStatsFactory and sets the range from 0 to the largest
 * daily total plus 15 percent. A failed statistics call is logged and yields an empty chart with a
 * default range.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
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
import com.talbero.framework.util.time.RelativeTimePeriod;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.web.MensaGuiMetafield;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class CustomMovesPerDayChartDataManager extends AbstractChartDataManager {
  /* (non-Javadoc)
   * @see com.talbero.external.framework.ui.AbstractChartDataManager#getChartData(com.talbero.framework.presentation.variforms.IGadget, java.util.Map)
   */
  @SuppressWarnings("unchecked")
  public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
    //Set the refresh period from the Application Configurations setting.  This overrides the setting in the Gadget Definition file.
    MetafieldId fldId = MetafieldIdFactory.valueOf(FrameworkBizMetafield.GADGET_REFRESH_PERIOD_IN_SECONDS.getFieldId());
    ConfigProperty cProp = new ConfigProperty(fldId, FrameworkConfig.GADGET_REFRESH_PERIOD.getValue(ContextHelper.getThreadUserContext()));
    inGadget.getConfigProperties().put(fldId, cProp);
    RelativeTimePeriod period = null;
    Object rtPeriodObj = null;
    Integer daysBack = 0;
    // The edited value is used only when present, and its toString must parse as an int, e.g. "7"
    // gives 7.
    if (!inEditableProperties.isEmpty() && inEditableProperties.get(MensaGuiMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO) != null) {
      rtPeriodObj = inEditableProperties.get(MensaGuiMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO);
      daysBack = Integer.parseInt(rtPeriodObj.toString());
    }
    else {
      // The fallback requires the saved property to exist; a missing entry throws
      // NullPointerException at getValue.
      Map<MetafieldId, ConfigProperty> props = inGadget.getConfigProperties();
      ConfigProperty relativeTimePeriod = props.get(MensaGuiMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO);
      daysBack = Integer.parseInt(relativeTimePeriod.getValue().toString());
    }
    // Starts as an empty map so that a failed call still returns an empty, non-null result.
    Map movesPerDay = new LinkedHashMap<String, Map<WiMoveKindEnum, Long>>();

    // Any exception is caught and logged, leaving the empty map in place.
    try {
      movesPerDay = getMoveDS().calcMovesPerDay(daysBack);
    }
    catch (Exception e) {
      LOGGER.error("Exception while retrieving moves per day details", e);
    }

    Long size = 0L;
    // Each day's bar height is the sum of its move-kind counts, and the largest is kept, e.g.
    // {a:3, b:4} = 7 and {a:9} = 9 give 9.
    if (!movesPerDay.isEmpty()) {
      Set<Object> days = movesPerDay.keySet();
      if (!days.isEmpty()) {
        for (Object day : days) {
          Map<WiMoveKindEnum, Long> values = (Map) movesPerDay.get(day);
          if (!values.isEmpty()) {
            Set<WiMoveKindEnum> moveKindSet = values.keySet();
            if (!moveKindSet.isEmpty()) {
              Long actVal = 0L;
              for (WiMoveKindEnum moveKindEnum : moveKindSet) {
                actVal = actVal + values.get(moveKindEnum);
              }
              if (size < actVal) {
                size = actVal;
              }
            }
          }
        }
      }
    }
    // Get a reference to the gadget for setting the min and max values
    EChart chart = inGadget.getChart();
    StackedBarChart bar = (StackedBarChart) chart;
    bar.getChartAttributes().put(_rangeLowerBound, new Double(0));
    // With no data or all-zero totals, size becomes 5, so the range is 0 to 5.75 instead of flat.
    if (size == 0) {
      size = 5L;
    }
    // Adds 15 percent headroom, e.g. a maximum of 20 gives 23.0.
    bar.getChartAttributes().put(_rangeUpperBound, new Double(size + (size * 0.15)));
    return movesPerDay;
  }

  /**
   * Keys for the range axis bounds in the chart attribute map.
   */
  private final String _rangeLowerBound = "range.lowerBound";
  private final String _rangeUpperBound = "range.upperBound";

  private static final Logger LOGGER = Logger.getLogger(CustomMovesPerDayChartDataManager.class);

  @Override
  public String getHelpId() {
    return "GADGET_EDIT_MOVES_PER_DAY";
  }

  /**
   * Looks up the factory bean on every call and returns its current data source.
   */
  private static IMoveStatistics getMoveDS() {
    IMoveStatsFactory moveFactory = ((IMoveStatsFactory) Roastery.getBean("moveStatsFactory"));
    return moveFactory.getMoveDataSource();
  }
}
