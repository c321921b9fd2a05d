/*
 * Stores and reads named numeric statistics as rows keyed by owner entity, statistic name and
 * timestamp, each holding a Double value. The writers fill in a row and hand it to
 * saveSecondaryStatistics, which saves and flushes it under a class-wide lock. The moves-per-day
 * writers first look for the row with the same owner, name and date and reuse it when found.
 * Readers either match an exact name and timestamp and truncate the value to a Long, or step back
 * one hour at a time, query each hour window and collect the results into a map keyed by the
 * window's upper end. Truck metrics use the facility gkey's string form as owner, and their
 * readers compare the owner the same way, while getDummyTrucksStatistics builds values without the
 * database.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.mensa.MensaField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;

/**
 * Rows are persisted through HibernateApi, and as IArchiveable the class names
 * ArchiveSecondaryStatistics as its archive class.
 */
public class SecondaryStatistics extends SecondaryStatisticsHbr implements IArchiveable {

    /*
    * Stores the vessel plan deviation metrics in the database table.
    */
    public static void createPlanDeviationMetrics(final String inVisitRef, final java.lang.Long inPlanDev) {

        // A new row is built on every call, so calling twice for the same visit adds a second row
        // instead of replacing the first; the timestamp is the current time.
        SecondaryStatistics stat = new SecondaryStatistics();
        stat.setSecsOwnerEntity(inVisitRef);
        stat.setSecsStatisticsName("vesselPlanDeviation");
        stat.setSecsTimestamp(new java.util.Date());
        // A null deviation is stored as 0.0, so the row still exists for
        // getPlanDeviationLast36Hours to find.
        Long planDev = (inPlanDev == null) ? (new Long(0)) : inPlanDev;
        stat.setSecsValue(new Double(planDev.longValue()));
        saveSecondaryStatistics(stat);
    }

    /*
    * Deletes the row of the statistic at the time, so that the next lookup of it finds none.
    */
    public static void purgeStatistic(final String inStatName, final java.util.Date inStatTime) {
        // The owner entity is not part of the filter, so rows of this name and exact timestamp are
        // deleted for every owner at once.
        Roastery.getHibernateApi().deleteByDomainQuery(QueryUtils.createDomainQuery("SecondaryStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, inStatName))
                .addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inStatTime)));
    }

    /*
    * Fetches the vessel moves metrics from the database table.
    */
    public static Long getMovesCompleted(final String inStatName, final java.util.Date inStatTime) {

        // The owner is not filtered, so the name alone has to pick out the owner; the timestamp
        // must match exactly, not fall within a range.
        DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, inStatName)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inStatTime));
        SecondaryStatistics stat = (SecondaryStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        if (stat != null) {
            java.lang.Double value = stat.getSecsValue();
            // The Double is truncated toward zero, e.g. 12.9 becomes 12; the method returns null
            // when there is no row or the row holds no value.
            if (value != null)
                return new Long(value.longValue());
        }
        return null;
    }

    /*
    * Stores the vessel moves metrics in the database.
    */
    public static void createVesselMovesMetrics(final String inCvId, final java.util.Date inTime, final java.lang.Long inValue) {
        // getVesselMovesLast36Hours rebuilds the same prefixed name from the carrier id, and it
        // also uses the carrier id as owner, so both must stay in step with this writer.
        String secondaryStatName = "vesselMoves36Hour_" + inCvId;

        SecondaryStatistics stat = new SecondaryStatistics();
        stat.setSecsOwnerEntity(inCvId);
        stat.setSecsStatisticsName(secondaryStatName);
        stat.setSecsTimestamp(inTime);
        // inValue must not be null, since unboxing it here throws NullPointerException before
        // anything is saved.
        stat.setSecsValue(new Double(inValue.longValue()));
        saveSecondaryStatistics(stat);
    }

    /*
    * Stores the crane moves metrics in the database.
    */
    public static void createCraneMovesMetrics(final VesselCraneStatistics inVcs, final java.util.Date inTime, final java.lang.Long inValue) {
        // The name "<cvId>_<cheId>" and the carrier-id owner are what getStoredMovesLast36Hour
        // rebuilds from inCvId and inCheId, so a stored crane row is found there only if both
        // parts match.
        String secondaryStatName = inVcs.getVcsCarrier().getCvId() + "_" + inVcs.getVcsCrane().getCheId();

        SecondaryStatistics stat = new SecondaryStatistics();
        stat.setSecsOwnerEntity(inVcs.getVcsCarrier().getCvId());
        stat.setSecsStatisticsName(secondaryStatName);
        stat.setSecsTimestamp(inTime);
        stat.setSecsValue(new Double(inValue.longValue()));
        saveSecondaryStatistics(stat);
    }

    /*
    * Stores the moves per day metrics in the database N4 mode.
    */
    public static void createUpdateMovesPerDayStatisticsForN4(Date inDate, Map<String, Map<WiMoveKindEnum, Long>> inMoves) {
        // The outer keys are facility ids and the inner keys move kinds, so one row is written per
        // facility and move kind.
        Iterator itr = inMoves.keySet().iterator();

        while (itr.hasNext()) {
            String fcyId = (String) itr.next();

            Map<WiMoveKindEnum, Long> movesBasedOnKind = inMoves.get(fcyId);
            Iterator itrMoveKind = movesBasedOnKind.keySet().iterator();
            while (itrMoveKind.hasNext()) {
                WiMoveKindEnum moveKind = (WiMoveKindEnum) itrMoveKind.next();
                String statName = moveKind.getName();
                Long moves = movesBasedOnKind.get(moveKind);
                // The owner carries the facility, e.g. fcyId "F1" gives "movesPerDay - F1", which
                // keeps these rows apart from the plain "movesPerDay" rows of
                // createUpdateMovesPerDayStatistics.
                String ownerEntity = "movesPerDay" + " - " + fcyId;

                // Looking up the row by owner, kind name and exact date first makes this an
                // upsert: running it again for the same date overwrites the count instead of
                // adding a duplicate row.
                DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, statName)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inDate));

                SecondaryStatistics stat = null;
                stat = (SecondaryStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
                if (stat == null) {
                    stat = new SecondaryStatistics();
                }

                stat.setSecsOwnerEntity(ownerEntity);
                stat.setSecsStatisticsName(statName);
                stat.setSecsTimestamp(inDate);
                // A null count in the inner map throws NullPointerException here, and facilities
                // or kinds after it in the iteration are then not written.
                stat.setSecsValue(new Double(moves.longValue()));
                saveSecondaryStatistics(stat);
            }
        }
    }

    /*
    * Stores the moves per day metrics in the database.
    */
    public static void createUpdateMovesPerDayStatistics(Date inDate, Map<WiMoveKindEnum, Long> inMoves) {
        // This follows the same upsert as the per-facility version, but under the single owner
        // "movesPerDay" for every move kind.
        Iterator itr = inMoves.entrySet().iterator();

        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();

            WiMoveKindEnum moveKind = (WiMoveKindEnum) entry.getKey();
            String statName = moveKind.getName();
            Long moves = (Long) entry.getValue();
            String ownerEntity = "movesPerDay";

            // Owner, kind name and exact date together identify the row that is reused when
            // present.
            DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, statName)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inDate));

            SecondaryStatistics stat = null;
            stat = (SecondaryStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
            if (stat == null) {
                stat = new SecondaryStatistics();
            }

            stat.setSecsOwnerEntity("movesPerDay");
            stat.setSecsStatisticsName(statName);
            stat.setSecsTimestamp(inDate);
            stat.setSecsValue(new Double(moves.longValue()));
            saveSecondaryStatistics(stat);
        }
    }

    /*
    * Fetches the calculated vessel moves metrics from the database table.
    */
    public static Long getCalculatedMovesCompleted(final String inStatName, final java.util.Date inStatTime) {

        // The query and conversion are the same as in getMovesCompleted: exact name and timestamp,
        // any owner, value truncated to Long.
        DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, inStatName)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inStatTime));
        SecondaryStatistics stat = (SecondaryStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        if (stat != null) {
            java.lang.Double value = stat.getSecsValue();
            if (value != null)
                return new Long(value.longValue());
        }
        return null;
    }

    /*
    * Fetches the vessel moves last 36 hour metrics from the database table.
    */
    public static Map<java.util.Date, Integer> getStoredMovesLast36Hour(final Long inCheId, final String inCvId) {

        String ownerEntity = inCvId;

        String secondaryStatName = inCvId + "_" + inCheId;

        Map<Date, Integer> movesLast36Hour = new HashMap<Date, Integer>();

        // DateUtils.round rounds to the nearest hour, so 14:40 becomes 15:00 and 14:20 becomes
        // 14:00, and the first window can end slightly in the future.
        Date now = DateUtils.round(new java.util.Date(), Calendar.HOUR_OF_DAY);
        // Each of the 36 passes covers (oneHourAgo, now], upper bound inclusive and lower
        // exclusive, so a timestamp on an exact hour falls in exactly one window.
        for (int i = 0; i < 36; i++) {
            // 3600000 milliseconds is one hour.
            Date oneHourAgo = new Date(now.getTime() - 3600000);

            DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, secondaryStatName)).addDqPredicate(PredicateFactory.le(MensaField.SECS_TIMESTAMP, now)).addDqPredicate(PredicateFactory.gt(MensaField.SECS_TIMESTAMP, oneHourAgo));
            SecondaryStatistics stat = (SecondaryStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

            if (stat != null) {
                // The stored Double is truncated to an int, e.g. 7.9 becomes 7.
                movesLast36Hour.put(now, stat.getSecsValue().intValue());
            }
            else {
                // An hour with no row is reported as 0 here, whereas getVesselMovesLast36Hours
                // reports it as null.
                movesLast36Hour.put(now, 0);
            }
            // The lower bound of this window becomes the upper bound of the next, so the windows
            // tile the 36 hours without gaps.
            now = oneHourAgo;
        }
        // The result is a HashMap, so its iteration order is not chronological; callers that need
        // time order must sort the keys.
        return movesLast36Hour;
    }

    /**
     * Being static synchronized, this locks on the class, the same lock createTruckStatistics
     * holds, so saves from different threads do not interleave. Flushing right away pushes the row
     * to the database, so a later query in the same session, such as the moves-per-day lookups,
     * sees it.
     */
    private static synchronized void saveSecondaryStatistics(SecondaryStatistics inStat) {
        HibernateApi.getInstance().saveOrUpdate(inStat);
        HibernateApi.getInstance().flush();
    }

    /*
    * Stores the crane moves per hour metrics in the database.
    */
    public static void createNMPHMetricsCrane(String inStatName, String inOwnerEntity, Date inExtractedTime, Double inValue) {

        // The value is stored as given and may be fractional, unlike the writers that take a Long.
        SecondaryStatistics stat = new SecondaryStatistics();
        stat.setSecsOwnerEntity(inOwnerEntity);
        stat.setSecsStatisticsName(inStatName);
        stat.setSecsTimestamp(inExtractedTime);
        stat.setSecsValue(inValue);
        saveSecondaryStatistics(stat);
    }

    /*
    * Fetches the vessel plan deviation of the last 36 hours from the database table.
    */
    public static Map getPlanDeviationLast36Hours(String inVesselVisitRef) {

        Map<Date, Integer> planDevLast36Hour = new HashMap<Date, Integer>();
        Date now, oneHourAgo;
        // The windows start at the unrounded current time, so the keys are the current time minus
        // whole hours, e.g. 14:37:12, 13:37:12 and so on.
        Date date = new Date();
        for (int i = 0; i < 36; i++) {
            now = date;
            oneHourAgo = new Date(date.getTime() - 3600000);

            // Both bounds are strict (lt now, gt oneHourAgo), so a row timestamped exactly on a
            // window boundary appears in no window; only SECS_VALUE is fetched, for rows written
            // by createPlanDeviationMetrics.
            DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqField(MensaField.SECS_VALUE).addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, inVesselVisitRef)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, "vesselPlanDeviation")).addDqPredicate(PredicateFactory.lt(MensaField.SECS_TIMESTAMP, now)).addDqPredicate(PredicateFactory.gt(MensaField.SECS_TIMESTAMP, oneHourAgo));

            QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
            if (qr.getTotalResultCount() > 0) {
                // If several rows fall into one hour, only the first result row is used, and its
                // value is truncated to an int.
                Double planDev = (Double) qr.getValue(0, MensaField.SECS_VALUE);
                planDevLast36Hour.put(now, planDev.intValue());
            }
            else {
                // A null value marks an hour with no stored deviation, which keeps it apart from a
                // stored deviation of 0.
                planDevLast36Hour.put(now, null);
            }
            date = oneHourAgo;
        }
        return planDevLast36Hour;
    }

    /*
    * Fetches the vessel moves last 36 hour metrics from the database table.
    */
    public static Map getVesselMovesLast36Hours(String inCvId) {
        String ownerEntity = inCvId;

        // This must match the name createVesselMovesMetrics builds, and the owner is again the
        // carrier id.
        String secondaryStatName = "vesselMoves36Hour_" + inCvId;

        Map<Date, Integer> movesLast36Hour = new HashMap<Date, Integer>();

        Date now = DateUtils.round(new java.util.Date(), Calendar.HOUR_OF_DAY); // currentTime
                                                                                // -
                                                                                // (36Hr
                                                                                // to
                                                                                // 1Hr)
        for (int i = 0; i < 36; i++) {
            // Each window is (oneHourAgo, now], stepping back one hour per pass from the rounded
            // start.
            Date oneHourAgo = new Date(now.getTime() - 3600000);

            DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, secondaryStatName)).addDqPredicate(PredicateFactory.le(MensaField.SECS_TIMESTAMP, now)).addDqPredicate(PredicateFactory.gt(MensaField.SECS_TIMESTAMP, oneHourAgo));
            SecondaryStatistics stat = (SecondaryStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

            if (stat != null) {
                movesLast36Hour.put(now, stat.getSecsValue().intValue());
            }
            else {
                // A missing hour is null here, unlike getStoredMovesLast36Hour, which puts 0.
                movesLast36Hour.put(now, null);
            }
            now = oneHourAgo;
        }
        return movesLast36Hour;
    }

    /*
    * Stores the truck metrics in the database table.
    */
    public static synchronized void createTruckStatistics(HashMap inTruckMetrics, Date inDate, Long inFcyGkey) {
        SecondaryStatistics stat;

        // The owner is the gkey in string form, e.g. 42 gives "42", which is what
        // getTrucksStatistics and getTruckStatistics compare against.
        String ownerEntity = inFcyGkey.toString();

        // An empty map writes nothing. Otherwise all five keys must be present, because each inner
        // map is dereferenced and a missing key throws NullPointerException partway through, after
        // the earlier rows were already saved.
        if (!inTruckMetrics.isEmpty()) {
            Map<Long, ArrayList> trucksInYardBasedOnFacility = (Map) inTruckMetrics.get("trucksInYard");
            ArrayList trucksInYardList = new ArrayList();
            // A facility absent from the inner map counts as an empty list, so a value of 0.0 is
            // still stored.
            if (trucksInYardBasedOnFacility.get(inFcyGkey) != null) {
                trucksInYardList = trucksInYardBasedOnFacility.get(inFcyGkey);
            }
            // The stored value is the number of list entries, e.g. three trucks give 3.0.
            int count = trucksInYardList.size();
            Double trucksInYard = new Double(count);
            stat = new SecondaryStatistics();
            stat.setSecsOwnerEntity(ownerEntity);
            stat.setSecsStatisticsName("trucksInYard");
            stat.setSecsTimestamp(inDate);
            stat.setSecsValue(trucksInYard);
            saveSecondaryStatistics(stat);

            Map<Long, ArrayList> trucksOfLongStayBasedOnFacility = (Map) inTruckMetrics.get("trucksOfLongStay");
            ArrayList truckLongStayList = new ArrayList();
            if (trucksOfLongStayBasedOnFacility.get(inFcyGkey) != null) {
                truckLongStayList = trucksOfLongStayBasedOnFacility.get(inFcyGkey);
            }
            // Long-stay trucks are counted the same way, defaulting to 0 for an absent facility.
            count = truckLongStayList.size();
            Double trucksOfLongStay = new Double(count);
            stat = new SecondaryStatistics();
            stat.setSecsOwnerEntity(ownerEntity);
            stat.setSecsStatisticsName("trucksOfLongStay");
            stat.setSecsTimestamp(inDate);
            stat.setSecsValue(trucksOfLongStay);
            saveSecondaryStatistics(stat);

            Map<Long, ArrayList> trucksEnteredBasedOnFacility = (Map) inTruckMetrics.get("trucksEnteredLastHour");
            ArrayList truckEnteredList = new ArrayList();
            if (trucksEnteredBasedOnFacility.get(inFcyGkey) != null) {
                truckEnteredList = trucksEnteredBasedOnFacility.get(inFcyGkey);
            }
            // Trucks entered in the last hour are counted the same way.
            count = truckEnteredList.size();
            Double truckEntered = new Double(count);
            stat = new SecondaryStatistics();
            stat.setSecsOwnerEntity(ownerEntity);
            stat.setSecsStatisticsName("trucksEnteredLastHour");
            stat.setSecsTimestamp(inDate);
            stat.setSecsValue(truckEntered);
            saveSecondaryStatistics(stat);

            Map<Long, Double> trucksAverageTurnTimeBasedOnFacility = (Map) inTruckMetrics.get("avgTurnTime");
            // Turn time and trouble percentage are stored as given Doubles rather than counted,
            // with 0.0 when the facility is absent.
            Double avgTurnTime = 0D;
            if (trucksAverageTurnTimeBasedOnFacility.get(inFcyGkey) != null) {
                avgTurnTime = trucksAverageTurnTimeBasedOnFacility.get(inFcyGkey);
            }
            stat = new SecondaryStatistics();
            stat.setSecsOwnerEntity(ownerEntity);
            stat.setSecsStatisticsName("avgTurnTime");
            stat.setSecsTimestamp(inDate);
            stat.setSecsValue(avgTurnTime);
            saveSecondaryStatistics(stat);

            Map<Long, Double> trucksPercentTroubleBasedOnFacility = (Map) inTruckMetrics.get("percentTroubleVisit");
            // Like turn time, an absent facility stores 0.0 instead of skipping the row.
            Double percentTroubleVisit = 0D;
            if (trucksPercentTroubleBasedOnFacility.get(inFcyGkey) != null) {
                percentTroubleVisit = trucksPercentTroubleBasedOnFacility.get(inFcyGkey);
            }
            stat = new SecondaryStatistics();
            stat.setSecsOwnerEntity(ownerEntity);
            stat.setSecsStatisticsName("percentTroubleVisit");
            stat.setSecsTimestamp(inDate);
            stat.setSecsValue(percentTroubleVisit);
            saveSecondaryStatistics(stat);
        }
    }

    /*
    * Fetches the truck metrics from the database table.
    */
    public static Map getTrucksStatistics(int inLookBackHour, String inStatisticsName) {
        // The facility comes from the current thread's context, so the caller must run with a
        // facility set.
        Facility facility = ContextHelper.getThreadFacility();
        Long facGkey = facility.getFcyGkey();

        Map<Date, Integer> truckStatistics = new HashMap<Date, Integer>();

        Date now, oneHourAgo;
        Date date = new Date();
        // There is one window per look-back hour; zero or a negative count returns an empty map.
        for (int i = 0; i < inLookBackHour; i++) {
            now = date;
            oneHourAgo = new Date(date.getTime() - 3600000);

            // The owner is compared against the gkey as a string, the same way
            // createTruckStatistics stores it.
            DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqField(MensaField.SECS_VALUE).addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, String.valueOf(facGkey))).addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, inStatisticsName)).addDqPredicate(PredicateFactory.lt(MensaField.SECS_TIMESTAMP, now)).addDqPredicate(PredicateFactory.gt(MensaField.SECS_TIMESTAMP, oneHourAgo));

            QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
            if (qr.getTotalResultCount() > 0) {
                Double statsValue = (Double) qr.getValue(0, MensaField.SECS_VALUE);
                // The value is truncated to an int, e.g. an average turn time of 12.7 is reported
                // as 12.
                truckStatistics.put(now, statsValue.intValue());
            }
            else {
                // A null value marks an hour with no stored row for this statistic.
                truckStatistics.put(now, null);
            }
            date = oneHourAgo;
        }
        return truckStatistics;
    }

    /*
    * Fetches the truck metrics from the database table.
    */
    public static Long getTruckStatistics(final String inStatName, final java.util.Date inStatTime, final java.lang.Long inFacilityGkey) {

        // This needs an exact timestamp match. The owner is compared against the facility
        // gkey as a string.
        DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics").addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, inStatName)).addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, String.valueOf(inFacilityGkey))).addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inStatTime));
        SecondaryStatistics stat = (SecondaryStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        if (stat != null) {
            java.lang.Double value = stat.getSecsValue();
            if (value != null)
                return new Long(value.longValue());
        }
        return null;
    }

    /*
    * Fetches the quay crane net productivity metrics from the database table.
    */
    public static Long getNetProductivityQcStatistics(final String inStatName, final java.util.Date inStatTime,
            final String inCheName) {

        // Here the owner is the crane name, and name, owner and exact timestamp must all match.
        DomainQuery dq = QueryUtils.createDomainQuery("SecondaryStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.SECS_STATISTICS_NAME, inStatName))
                .addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, inCheName))
                .addDqPredicate(PredicateFactory.eq(MensaField.SECS_TIMESTAMP, inStatTime));
        SecondaryStatistics stat = (SecondaryStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        if (stat != null) {
            java.lang.Double value = stat.getSecsValue();
            // A row without a value is treated the same as no row and yields null.
            if (value != null)
                return new Long(value.longValue());
        }
        return null;
    }

    /*
    * Builds dummy truck metrics for the last four hours.
    */
    public static Map getDummyTrucksStatistics(int inLookBackHour, String inStatisticsName) {
        Map<Date, Integer> truckStatistics = new HashMap<Date, Integer>();

        Date now, oneHourAgo;
        Date date = new Date();
        int j = 0, i;
        // Each known statistic name picks a base value; an unknown name keeps 0.
        if (inStatisticsName.equals("trucksInYard")) {
            j = 60;
        }
        else if (inStatisticsName.equals("trucksOfLongStay")) {
            j = 12;
        }
        else if (inStatisticsName.equals("trucksEnteredLastHour")) {
            j = 45;
        }
        else if (inStatisticsName.equals("avgTurnTime")) {
            j = 40;
        }
        else if (inStatisticsName.equals("percentTroubleVisit")) {
            j = 2;
        }
        // Exactly four entries are built, whatever inLookBackHour says, and each older hour adds
        // 5, so "trucksInYard" yields 60, 65, 70 and 75 from the newest to the oldest hour.
        for (i = 0; i < 4; i++) {

            now = date;
            oneHourAgo = new Date(date.getTime() - 3600000);

            // Keys step back from the unrounded current time, one hour per entry.
            truckStatistics.put(now, j);
            date = oneHourAgo;
            j = j + 5;
        }
        return truckStatistics;
    }

    public Class getArchiveClass() {

        // Archived rows of this entity are mapped to ArchiveSecondaryStatistics.
        return ArchiveSecondaryStatistics.class;
    }

    public boolean doArchive() {
        // Rows of this type are always reported as eligible for archiving.
        return true;
    }

}
