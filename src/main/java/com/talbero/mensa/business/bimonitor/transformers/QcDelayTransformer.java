/*
 * Turns a crane activity into OmQcDelay rows, one per calendar day the activity covers, each
 * holding that day's slice of the activity's time. Create and update share createOrUpdate. It
 * creates fresh rows when no row matches the facility, complex and activity key, and otherwise
 * reconciles the existing rows day by day. Day slices come from getDateIdStartTimeAndEndTime,
 * which returns a map from date id to a two-element list of start time then end time. Deletes
 * remove every row found for the activity key.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.CraneActivityAuxiliary;
import com.talbero.mensa.business.model.OmQcDelay;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class QcDelayTransformer extends AbstractBiMonitorObjectTransformer<CraneActivityAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(QcDelayTransformer.class);


    @Override
    public void postCreate(@NotNull CraneActivityAuxiliary inBiMonitorObject, @NotNull IBusEvent inEvent) {
        super.postCreate(inBiMonitorObject, inEvent);
        createOrUpdate(inBiMonitorObject);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull CraneActivityAuxiliary inBiMonitorObject, @NotNull IBusEvent inEvent) {
        super.postUpdate(inChanges, inBiMonitorObject, inEvent);
        createOrUpdate(inBiMonitorObject);
    }

    @Override
    public void postDelete(@NotNull CraneActivityAuxiliary inBiMonitorObjectt, @NotNull IBusEvent inEvent) {
        super.postDelete(inBiMonitorObjectt, inEvent);
        // The delete looks rows up by activity key alone, while createOrUpdate also filters by
        // facility and complex. An empty result is logged as an error and nothing else happens.
        List<OmQcDelay> omQcDelayLi = OmQcDelay.findByCraneDelayGkey(inBiMonitorObjectt.getCaaCraneActivityGkey());
        if (null != omQcDelayLi && !omQcDelayLi.isEmpty()) {
            for (OmQcDelay omQcDelay : omQcDelayLi) {
                omQcDelay.delete();
            }
        } else {
            LOGGER.error("No OmQCDelay Record found for delete");
        }
    }


    public static void createOrUpdate(CraneActivityAuxiliary inCraneActivityAuxiliary) {
        List<OmQcDelay> omQcDelayList = OmQcDelay.findByFacilityComplexAndCraneDelayGkey(inCraneActivityAuxiliary.getFacilityId(),
                inCraneActivityAuxiliary.getComplexId(),
                inCraneActivityAuxiliary.getCaaCraneActivityGkey());
        if (null == omQcDelayList || omQcDelayList.isEmpty()) {
            create(inCraneActivityAuxiliary);

        } else {
            update(omQcDelayList, inCraneActivityAuxiliary);
        }

    }

    /**
     * Creates an OmQcDelay for each day the crane activity spans.
     *
     * @param inCraneActivityAuxiliary
     */
    private static void create(CraneActivityAuxiliary inCraneActivityAuxiliary) {
        Map<Long, List<Date>> dateIdMap = getDateIdStartTimeAndEndTime(inCraneActivityAuxiliary.getCaaAbsoluteStartTime(), inCraneActivityAuxiliary.getCaaDuration());
        if (null != dateIdMap && !dateIdMap.isEmpty()) {
            for (Map.Entry<Long, List<Date>> dateEntry : dateIdMap.entrySet()) {
                // The list holds the start at index 0 and the end at index 1; OmQcDelay.create is
                // passed the end (index 1) before the start (index 0).
                OmQcDelay.create(inCraneActivityAuxiliary, dateEntry.getKey(), dateEntry.getValue().get(1), dateEntry.getValue().get(0));
            }
        } else {
            LOGGER.error("QcDelayTransformer :: createOrUpdate:: OmQcDelay cannot be created as no date ID found");
        }
    }


    /**
     * Updates the existing OmQcDelays whose date ID still applies, deletes the others and creates
     * OmQcDelays for the remaining date IDs.
     *
     * @param inBiMonitorObject
     * @param inCraneActivityAuxiliary
     */
    private static void update(@NotNull List<OmQcDelay> inBiMonitorObject, CraneActivityAuxiliary inCraneActivityAuxiliary) {

        //Get dateList
        Map<Long, List<Date>> dateIdMap = getDateIdStartTimeAndEndTime(inCraneActivityAuxiliary.getCaaAbsoluteStartTime(), inCraneActivityAuxiliary.getCaaDuration());
        List<Long> existDateIds = new LinkedList<>();
        // Example: rows exist for days D-1 and D, and the activity now covers D and D+1. The D row
        // is updated with its new slice, the D-1 row is deleted, and D is struck from the map so
        // that only D+1 is created below.
        for (OmQcDelay omQcDelay : inBiMonitorObject) {
            if (dateIdMap.containsKey(omQcDelay.getDateId())) {

                OmQcDelay.update(omQcDelay, inCraneActivityAuxiliary, dateIdMap.get(omQcDelay.getDateId()).get(1), dateIdMap.get(omQcDelay.getDateId()).get(0));
                existDateIds.add(omQcDelay.getDateId());
            } else {
                // We should delete omQcDelay for this dateId
                omQcDelay.delete();
            }
        }
        // Removing the matched ids after the loop, not inside it, leaves the map unchanged while
        // the existing rows are checked. The map is built fresh on each call, so changing it
        // affects no caller.
        for (Long dateId : existDateIds) {
            dateIdMap.remove(dateId);
        }
        if (dateIdMap.isEmpty()) {
            return;
        } else {
            for (Map.Entry<Long, List<Date>> dateIdEntry : dateIdMap.entrySet()) {
                OmQcDelay.create(inCraneActivityAuxiliary, dateIdEntry.getKey(), dateIdEntry.getValue().get(1), dateIdEntry.getValue().get(0));
            }
        }
    }

    /**
     * Splits the interval from the start time to start plus the duration in milliseconds at most
     * once, at the end of the start day. Example: a start of 10:00 with a duration of 1,800,000 ms
     * ends at 10:30 on the same date id, giving one entry of [10:00, 10:30]. A start of 22:00 with
     * 10,800,000 ms ends at 01:00 the next day, giving two entries: the start day with [22:00,
     * getEndOfDay of the start], and the end day with [getDate of the end time, 01:00].
     */
    private static Map<Long, List<Date>> getDateIdStartTimeAndEndTime(Date inStartTime, Long inDuration) {

        //Find dateId from StartTime
        Long dateId = BaseBiMonitorObject.findDateId(inStartTime);

        //Find End Time
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTimeInMillis(inStartTime.getTime() + inDuration);
        Date endTime = endTimeCal.getTime();
        //Find dateId from EndTime
        Long endTimeDateId = BaseBiMonitorObject.findDateId(endTime);

        if (endTimeDateId.longValue() == dateId.longValue()) {
            List<Date> dateList = getStartAndEndTimeList(inStartTime, endTime);
            Map<Long, List<Date>> dateIdAndEndTimeMap = new HashMap<>(1);
            dateIdAndEndTimeMap.put(dateId, dateList);
            return dateIdAndEndTimeMap;

        }
        // The activity spans into the next day: split it at the end of the start day
        Map<Long, List<Date>> dateIdAndEndTimeMap = new HashMap<>(2);
        List<Date> dateList = getStartAndEndTimeList(inStartTime, BaseBiMonitorObject.getEndOfDay(inStartTime));
        dateIdAndEndTimeMap.put(dateId, dateList);
        List<Date> nextDateList = getStartAndEndTimeList(BaseBiMonitorObject.getDate(endTime), endTime);
        dateIdAndEndTimeMap.put(endTimeDateId, nextDateList);
        return dateIdAndEndTimeMap;
    }

    private static List<Date> getStartAndEndTimeList(Date inStartTime, Date inEndTime) {
        List<Date> dateList = new ArrayList<>(2);
        dateList.add(inStartTime);
        dateList.add(inEndTime);
        return dateList;
    }

}
