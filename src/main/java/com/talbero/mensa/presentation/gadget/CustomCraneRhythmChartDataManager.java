/*
 * Turns per-key lists of timestamps into JFreeChart time series for a crane timeline. getChartData
 * reads a moves map and an activities map from the edited properties. It converts each entry
 * through createTimeSeriesData, plotting moves at a fixed Y value of 1 and activities at 2, so the
 * two kinds sit on separate rows. It then sets the chart's time axis to the look-back window that
 * ends now.
 */
package com.talbero.mensa.presentation.gadget;

import com.talbero.argo.BiBizMetafield;
import com.talbero.external.framework.ui.AbstractChartDataManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.variforms.IGadget;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

public class CustomCraneRhythmChartDataManager extends AbstractChartDataManager {
  /* (non-Javadoc)
   * @see com.talbero.external.framework.ui.AbstractChartDataManager#getChartData(com.talbero.framework.presentation.variforms.IGadget, java.util.Map)
   */
  @SuppressWarnings("unchecked")
  public Map<Object, Object> getChartData(@NotNull IGadget inGadget, @NotNull Map<MetafieldId, Object> inEditableProperties) {
    Map<Object, Object> dataset = new HashMap<Object, Object>();
    Map<String, List<Date>> moves = (Map<String, List<Date>>) inEditableProperties.get(BiBizMetafield.BI_LAST_HOUR_CRANE_MOVE);
    Map<String, List<Date>> activities = (Map<String, List<Date>>) inEditableProperties.get(BiBizMetafield.BI_LAST_HOUR_CRANE_ACTIVITY);
    // The look-back attribute must be present in the request context as a numeric string;
    // Long.parseLong throws on null or non-numeric text.
    String lookBackHrs = (String) PresentationContextUtils.getRequestContext().
        getAttribute(BiBizMetafield.GADGET_CRANE_MOVES_LOOK_BACK_HOURS.getFieldId());
    Date endDate = new Date();
    // The window ends at the current time, e.g. a look-back of 2 hours puts the start 7,200,000 ms
    // earlier.
    Date startDate = new Date(endDate.getTime() - (HOURS_MILLI * Long.parseLong(lookBackHrs)));

    // Either map may be absent; an absent map adds no series.
    if (moves != null) {
      Iterator it = moves.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry data = (Map.Entry) it.next();
        String dataType = (String) data.getKey();
        List<Date> dates = (List<Date>) data.getValue();
        TimeSeries ts = createTimeSeriesData(dates, dataType, "Moves", 1);
        // Series are keyed by entry key, so an activities entry whose key matches a moves entry
        // replaces it, because activities are added second.
        dataset.put(dataType, ts);
      }
    }

    if (activities != null) {
      Iterator it = activities.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry data = (Map.Entry) it.next();
        String dataType = (String) data.getKey();
        List<Date> dates = (List<Date>) data.getValue();
        TimeSeries ts = createTimeSeriesData(dates, dataType, "Activities", 2);
        dataset.put(dataType, ts);
      }
    }

    //Set axis upper and lower bounds based on the look back hours property
    EChart chart = inGadget.getChart();
    // The bounds are stored as Date objects, not numbers, for the time axis.
    chart.getChartAttributes().put("lowerBound", startDate);
    chart.getChartAttributes().put("upperBound", endDate);
    return dataset;
  }

  private static TimeSeries createTimeSeriesData(List<Date> inData, String inDataType, String inRangeDescription, int inYCoordinate) {
    // Periods are whole seconds, so each timestamp is truncated to its second.
    TimeSeries dataSeries = new TimeSeries(inDataType, null, inRangeDescription, Second.class);
    for (Date date : inData) {
      //Each date is a data value.  For plotting, include a Y value.
      dataSeries.addOrUpdate(new Second(date), inYCoordinate);
    }
    return dataSeries;
  }

  /**
   * 3,600,000 ms; the int product fits before widening to long.
   */
  private static final long HOURS_MILLI = 60 * 60 * 1000;
}
