/*
 * Keeps an eight-week rolling window of hourly truck-visit counts and turns it into projected
 * visits per facility, weekday and hour. getAndUpdateAverageWeeklyProjection rotates the window: a
 * saved setting names which of week columns 1 to 8 is reused next, the week 0 count is copied into
 * that column, and the eight weeks are summed and averaged. Week 0 is then set to zero and the
 * setting steps down by one. updateOmTrkVstProjectionWeekly takes averaged rows and a
 * day-name-to-date-id map from a purge context, writes them as projection rows and removes
 * projections dated before this week's Monday. getDateIdForCurrentWeek builds a map of that kind.
 */
package com.talbero.mensa.persistence;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.bimonitor.purge.IBiGatePurgeContext;
import com.talbero.mensa.business.model.AuxiliaryConfigSettings;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmTrkVisitProjection;
import com.talbero.mensa.business.model.TruckVisitProjectionAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TruckVisitAuxiliaryProjectionDao {

    private static final Logger LOGGER = Logger.getLogger(TruckVisitAuxiliaryProjectionDao.class);

    public static final String JOBNAME = "TrkVstPrjJob";
    private static final String WEEK_TO_BE_DISCARDED = "week_to_be_discarded";
    private static final String EIGHT = "8";
    private static final String COLUMN_DAY = "DAY";
    private static final String COLUMN_DATE_ID = "DATE_ID";
    private static final String TVPAUX_PRO_TV_COUNT_WEEK = "tvpauxProTvCountWeek";

    /**
     * Keys "0" to "8" name the week count columns. The discard-week setting is kept as a string,
     * so it indexes this map directly; for example, the setting "3" selects
     * TVPAUX_PRO_TV_COUNT_WEEK3.
     */
    private static final Map<String, MetafieldId> COLUMN_MAP = new HashMap<String, MetafieldId>();

    static {
        COLUMN_MAP.put("0", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK0);
        COLUMN_MAP.put("1", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK1);
        COLUMN_MAP.put("2", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK2);
        COLUMN_MAP.put("3", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK3);
        COLUMN_MAP.put("4", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK4);
        COLUMN_MAP.put("5", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK5);
        COLUMN_MAP.put("6", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK6);
        COLUMN_MAP.put("7", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK7);
        COLUMN_MAP.put("8", BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK8);
    }

    public static void updateOmTrkVstProjectionWeekly(IBiGatePurgeContext inBiGatePurgeContext) {
        // The insert looks up each row's weekday in the day map, so both values in the context
        // must be filled in before this call.
        boolean isInsertDone = insertOmTrkVstProjectionWeekly(inBiGatePurgeContext.getProjectedWeeklyAverage(), inBiGatePurgeContext.getDayDateIdMap());
        if (isInsertDone) {
            // Rows dated before Monday's date id are purged only after a successful insert. An
            // empty projection list therefore leaves the old projections in place instead of
            // emptying the table.
            Integer currentWeekLatestDateId = getCurrentWeekLatestDateId(inBiGatePurgeContext.getDayDateIdMap());
            LOGGER.warn(" Purge Om Truck Projection Less Than Current Week ");
            getPersistenceStarSchemaApi().purge(OmTrkVisitProjection.class, "dateId", Opr.LT, currentWeekLatestDateId);
        }
    }

    private static Integer getCurrentWeekLatestDateId(Map<String, Integer> inDayDateIdMap) {
        // The key is the lowercase day name that getDateIdForCurrentWeek produces; if there is no
        // monday entry, this returns null.
        return inDayDateIdMap.get("monday");
    }


    private void setNextWeekDiscardWeek(String inCurrentDiscardWeek) {
        // Saved for the next run so that it fills a different column; for example, "3" becomes "2"
        // and "1" wraps to "8".
        String nextDiscardWeek = getNextDiscardWeek(inCurrentDiscardWeek);
        AuxiliaryConfigSettings.insertOrUpdate(WEEK_TO_BE_DISCARDED, nextDiscardWeek);
    }

    private String getCurrentWeekToBeDiscarded(Object inThisWeekCount) {
        String currentDiscardWeek;
        // On the first run no setting is saved yet, so week 8 is reused first and the setting is
        // created for later runs to read back.
        if (inThisWeekCount == null) {
            AuxiliaryConfigSettings.insertOrUpdate(WEEK_TO_BE_DISCARDED, EIGHT);
            currentDiscardWeek = EIGHT;
        } else {
            currentDiscardWeek = String.valueOf(inThisWeekCount);
        }
        return currentDiscardWeek;
    }

    private void setAuxWeek0CountToZero() {
        // Clears the week 0 count after it has been copied into its slot, so the new week starts
        // counting from zero.
        MetafieldId columnToBeUpdated = COLUMN_MAP.get("0");
        BiMonitorFieldValue[] updateFields = new BiMonitorFieldValue[1];
        BiMonitorFieldValue updateField = new BiMonitorFieldValue(columnToBeUpdated, Integer.valueOf(0));
        updateFields[0] = updateField;
        TruckVisitProjectionAuxiliary.updateMultiple(updateFields, null);
    }

    private String getNextDiscardWeek(String inCurrentDiscardWeek) {
        // Integer.valueOf throws NumberFormatException if the stored setting is not a number.
        Integer intDiscardWeek = Integer.valueOf(inCurrentDiscardWeek);
        return decrementWeekCount(intDiscardWeek);
    }

    // The discard week cycles 8, 7, ..., 1 and then wraps back to 8.
    private String decrementWeekCount(Integer inDiscardWeek) {
        int nextDiscardWeek = 0;
        if (inDiscardWeek == 1) {
            nextDiscardWeek = 8;
        } else {
            nextDiscardWeek = inDiscardWeek - 1;
        }
        return String.valueOf(nextDiscardWeek);
    }

    private Object getAuxSettingsForCurrentWeek() {
        String weekToBeDiscarded = null;
        // Returns the raw stored string, or null when there is no setting row; the caller treats
        // null as the first run.
        AuxiliaryConfigSettings auxiliaryConfigSettings = AuxiliaryConfigSettings.findBySettings(WEEK_TO_BE_DISCARDED);
        if (auxiliaryConfigSettings != null) {
            weekToBeDiscarded = auxiliaryConfigSettings.getAuxConfigValue();
        }
        return weekToBeDiscarded;
    }

    private void updateWeek0CountToCurrentWeek(String inWeekCount) {
        MetafieldId columnToBeUpdated = COLUMN_MAP.get(inWeekCount);
        BiMonitorFieldValue[] updateFields = new BiMonitorFieldValue[1];
        // The value given is the week 0 field itself, so the target column gets the current week 0
        // count rather than a constant; inWeekCount only chooses which column is written.
        BiMonitorFieldValue updateField = new BiMonitorFieldValue(columnToBeUpdated, BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK0);
        updateFields[0] = updateField;
        TruckVisitProjectionAuxiliary.updateMultiple(updateFields, null);
    }

    public List<TruckVisitProjectionAuxiliary> getAndUpdateAverageWeeklyProjection() {
        LOGGER.warn( " Truck Visit Projection Weekly Job Starts ");
        LOGGER.warn( " Getting Aux Config Settings for Current Week ");
        Object thisWeekCount = getAuxSettingsForCurrentWeek();
        String currentDiscardWeek = getCurrentWeekToBeDiscarded(thisWeekCount);
        LOGGER.warn( " Update Week0Count to CurrentWeekColumn ");
        // The order matters. Week 0 is copied before averaging so the week just finished is part
        // of the sum, and it is set to zero only after that. The setting is advanced last, so if
        // an earlier step throws, the next run reuses the same slot.
        updateWeek0CountToCurrentWeek(currentDiscardWeek);
        LOGGER.warn( " Getting Average Weekly Projection() ");
        List<TruckVisitProjectionAuxiliary> projList = getAverageWeeklyProjection();
        LOGGER.warn( " Setting Aux Week0 to 0 ");
        setAuxWeek0CountToZero();
        LOGGER.warn( " Setting Aux Config Settings for Next Week ");
        setNextWeekDiscardWeek(currentDiscardWeek);
        return projList;
    }

    private List<TruckVisitProjectionAuxiliary> getAverageWeeklyProjection() {
        MetafieldId[] queryFields = {BimonitorField.TVPAUX_PRO_FACILITY_ID, BimonitorField.TVPAUX_PRO_WEEK_DAY, BimonitorField.TVPAUX_PRO_DAY_HOUR};
        MetafieldId[] groupByFields = {BimonitorField.TVPAUX_PRO_FACILITY_ID, BimonitorField.TVPAUX_PRO_WEEK_DAY, BimonitorField.TVPAUX_PRO_DAY_HOUR};
        MetafieldId[] aggregateFields = {BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK1, BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK2, BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK3,
                BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK4, BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK5, BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK6,
                BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK7, BimonitorField.TVPAUX_PRO_TV_COUNT_WEEK8};
        // Each row comes back as facility id, weekday, hour and then the summed count; the casts
        // below expect those types in that order.
        List<Object[]> objArr = TruckVisitProjectionAuxiliary.findListUsingSumFnAndGroupBy(queryFields, groupByFields, aggregateFields);
        if (objArr == null || objArr.isEmpty()) {
            // An empty or null result gives an immutable empty list, which callers must not add
            // to.
            return Collections.emptyList();
        }
        List<TruckVisitProjectionAuxiliary> truckVisitProjectionAuxiliaryList = new ArrayList<TruckVisitProjectionAuxiliary>(objArr.size());
        for (Object[] obj : objArr) {
            TruckVisitProjectionAuxiliary truckVisitProjectionAuxiliary = new TruckVisitProjectionAuxiliary();
            truckVisitProjectionAuxiliary.setTvpauxProFacilityId((String) obj[0]);
            truckVisitProjectionAuxiliary.setTvpauxProWeekDay((String) obj[1]);
            truckVisitProjectionAuxiliary.setTvpauxProDayHour((Long) obj[2]);
            Long sum = (Long) obj[3];
            // The sum is divided by the window size of eight; for example, a sum of 100 gives
            // 12.5, which Math.round turns into 13.
            Long avgProjectedCount = Math.round(sum / 8.0);
            truckVisitProjectionAuxiliary.setProjectionAvg(avgProjectedCount);
            truckVisitProjectionAuxiliaryList.add(truckVisitProjectionAuxiliary);
        }
        return truckVisitProjectionAuxiliaryList;
    }

    private static boolean insertOmTrkVstProjectionWeekly(List<TruckVisitProjectionAuxiliary> inProjectedWeeklyAverage, Map<String, Integer> inDateIdMap) {
        if (inProjectedWeeklyAverage == null || inProjectedWeeklyAverage.isEmpty()) {
            LOGGER.error( " **** No Weekly Projection Data to be inserted *****");
            return false;
        }

        List<OmTrkVisitProjection> omTrkVisitProjections = new ArrayList<OmTrkVisitProjection>(inProjectedWeeklyAverage.size());
        for (TruckVisitProjectionAuxiliary truckVisitProjectionAuxiliary : inProjectedWeeklyAverage) {
            String facilityId = truckVisitProjectionAuxiliary.getTvpauxProFacilityId();
            String weekDay = truckVisitProjectionAuxiliary.getTvpauxProWeekDay();
            Long hourDay = truckVisitProjectionAuxiliary.getTvpauxProDayHour();
            Long avgProjectedCount = truckVisitProjectionAuxiliary.getProjectionAvg();
            OmTrkVisitProjection omTrkVisitProjection = new OmTrkVisitProjection();
            // The row's weekday is used as stored, so a date id is found only when that text
            // exactly matches a lowercase day-name key; otherwise the lookup gives null.
            omTrkVisitProjection.setDateId(inDateIdMap.get(weekDay));
            omTrkVisitProjection.setFacilityId(facilityId);
            omTrkVisitProjection.setHourDay(hourDay);
            omTrkVisitProjection.setAvgProjectedVisits(avgProjectedCount);
            omTrkVisitProjections.add(omTrkVisitProjection);
        }
        // All projection rows are written in one batch call, after the whole list has been built.
        BaseBiMonitorObject.insertMultiple(omTrkVisitProjections);
        return true;
    }

    private Long roundOff(Double inAverage) {
        return Math.round(inAverage);
    }

    public Map<String, Integer> getDateIdForCurrentWeek() {
        Map<String, Integer> dateIdForWeek = new HashMap<String, Integer>();
        List<Map<String, Object>> mapList = BaseBiMonitorObject.findDateIDsForCurrentWeek();
        // With no rows the map stays empty, so every day lookup on it, Monday's included, returns
        // null.
        if (mapList == null || mapList.isEmpty()) {
            return dateIdForWeek;
        }
        for (Map<String, Object> keyValue : mapList) {
            String day = keyValue.get(COLUMN_DAY).toString();
            // Only the seven English day names are kept, lowercased, and any other DAY value is
            // dropped. If a day appears twice, the later row's date id wins. DATE_ID is read as a
            // Long and narrowed to int.
            if (day.equalsIgnoreCase("monday") || day.equalsIgnoreCase("tuesday") || day.equalsIgnoreCase("wednesday") || day.equalsIgnoreCase("thursday") ||
                    day.equalsIgnoreCase("friday") || day.equalsIgnoreCase("saturday") || day.equalsIgnoreCase("sunday")) {
                dateIdForWeek.put(day.toLowerCase(), ((Long) keyValue.get(COLUMN_DATE_ID)).intValue());
            }
        }
        return dateIdForWeek;
    }

    private static IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        // The processor is looked up by bean name on every call, so it must be registered in the
        // portal context as biMonitorProcessor.
        BiMonitorObjectEventBusProcessor processor =
                (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor");
        return processor.getPersistenceStarSchemaApi();
    }


}
