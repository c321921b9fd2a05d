/*
 * Computes quay-crane and vessel move statistics from MoveRecord rows, and stores per-day and
 * per-hour totals in SecondaryStatistics. Every method builds a fresh DomainQuery and runs it
 * through HibernateApi. Completed moves are found with one recurring two-branch test: vessel
 * discharges judged by discharge time or put time, and load and shift-on-board moves in stage
 * COMPLETE with a put time. The branches differ slightly from method to method. getMoveTime merges
 * the discharge and load lookups into first and last times, and getMovesCompletedForTimeRange
 * feeds the two 36-hour metric builders. getMovesForLastSevenDays writes daily totals under the
 * owner "movesPerDay", which calcMovesPerDay later reads back per weekday.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.WeekdayEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;

/**
 * Holds no fields, so calls share no state beyond the database and the thread's user context.
 */
public class MensalyticsMoveStatistics implements IMoveStatistics {


    /**
     * Counts two kinds of rows: discharges that have either a discharge time or a put time, at any
     * stage, and load or shift-on-board moves in stage COMPLETE with a put time. A null crane or
     * carrier gkey adds no filter for it, so passing both as null counts matching moves for every
     * crane and carrier.
     */
    @Override
    public long getMovesCompleted(Long inCheGkey, Long inCvGkey) {

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(
                        PredicateFactory.disjunction()
                                .add(PredicateFactory.conjunction()
                                        .add(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                                        .add(PredicateFactory.disjunction()
                                                .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_DISCHARGE))
                                                .add(PredicateFactory.conjunction()
                                                        .add(PredicateFactory.isNull(MensaField.MVRC_TIME_DISCHARGE))
                                                        .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT)))))

                                .add(PredicateFactory.conjunction()
                                        .add(PredicateFactory.in(MensaField.MVRC_MOVE_KIND,
                                                WiMoveKindEnum.VeslLoad, WiMoveKindEnum.ShiftOnBoard))
                                        .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
                                        .add(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE)))
                );

        // These equality filters are added beside the disjunction, so they narrow both branches at
        // once.
        if (inCheGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey));
        }

        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey));
        }
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }

    /**
     * Rows are sorted ascending by discharge time, so "first" takes the earliest and any other
     * string takes the latest. For example, with times 08:10, 08:40 and 09:05, "first" gives 08:10
     * and "last" gives 09:05. inSequence must not be null because equals is called on it. The
     * method returns null when no discharge has a discharge time.
     */
    @Override
    public Date getDischargedMoveTime(Long inCheGkey, Long inCvGkey, final String inSequence) {

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_DISCHARGE))
                .addDqOrdering(Ordering.asc(MensaField.MVRC_TIME_DISCHARGE));

        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey));
        }

        if (inCheGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey));
        }

        List<MoveRecord> moves = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        MoveRecord dischargeMove = null;
        int size = moves.size();
        if ((moves != null) && (size > 0)) {
            if (inSequence.equals("first")) {
                dischargeMove = moves.get(0);
            } else {
                dischargeMove = moves.get(size - 1);
            }
            return dischargeMove.getMvrcTimeDischarge();
        }
        return null;
    }

    /**
     * Returns a put time, not a discharge time. Besides completed load and shift-on-board moves,
     * it includes completed discharges that have no discharge time, so those discharges are timed
     * here and never in getDischargedMoveTime. Null gkeys drop their filter, and "first" or any
     * other string picks the earliest or latest put time.
     */
    @Override
    public Date getLoadedAndSHOBMoveTime(final Long inCheGkey, final Long inCvGkey,
                                         final String inSequence) {
        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.in(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad,
                                WiMoveKindEnum.ShiftOnBoard))
                        .add(PredicateFactory.conjunction()
                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                                .add(PredicateFactory.isNull(MensaField.MVRC_TIME_DISCHARGE))))
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
                .addDqOrdering(Ordering.asc(MensaField.MVRC_TIME_PUT));

        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey));
        }

        if (inCheGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey));
        }

        List<MoveRecord> moves = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        int size = moves.size();
        MoveRecord loadMove = null;
        if ((moves != null) && (size > 0)) {
            if (inSequence.equals("first")) {
                loadMove = moves.get(0);
            } else {
                loadMove = moves.get(size - 1);
            }
            return loadMove.getMvrcTimePut();
        }
        return null;
    }


    // Need to get Date values for completed Load an SHOB and DischMoves. Caller can then use their pick of first/last

    @Override
    public List<ValueHolder> getValuesForCompletedLoadAndSHOBMoves(Long inCheGkey, Long inCvGkey) {

        // Fetches only the put-time column, sorted ascending, for completed moves without a
        // discharge time. VeslDisch is in the kind list, so discharges timed only by put are
        // returned alongside loads. Unlike the single-time lookups, the carrier and crane filters
        // are always added, even for null gkeys.
        DomainQuery loadQuery = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName());
        loadQuery.addDqField(MensaField.MVRC_TIME_PUT)
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                .addDqPredicate(PredicateFactory.isNull(MensaField.MVRC_TIME_DISCHARGE))
                .addDqPredicate(PredicateFactory.in(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad, WiMoveKindEnum.VeslDisch, WiMoveKindEnum.ShiftOnBoard))
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqOrdering(Ordering.asc(MensaField.MVRC_TIME_PUT));

        QueryResult loads = HibernateApi.getInstance().findValuesByDomainQuery(loadQuery);

        List<ValueHolder> loadDates = new ArrayList<ValueHolder>();
        // Copies value holders by index up to the total result count. The caller gets an empty
        // list, never null, when nothing matches.
        if(loads != null && loads.getTotalResultCount() > 0) {
            ValueHolder dischVh;
            int size = loads.getTotalResultCount();
            for (int m=0; m < size ; m++) {
                dischVh = loads.getValueHolder(m);
                loadDates.add(dischVh);
            }
        }
        return loadDates;
    }

    @Override
    public List<ValueHolder> getValuesForCompletetedDischMoves(Long inCheGkey, Long inCvGkey) {

        // Fetches only the discharge-time column of discharges that have one, ascending, for
        // exactly this carrier and crane. No move-stage filter is applied.
        DomainQuery dischQuery = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName());
        dischQuery.addDqField(MensaField.MVRC_TIME_DISCHARGE).
                addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_DISCHARGE))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqOrdering(Ordering.asc(MensaField.MVRC_TIME_DISCHARGE));

        QueryResult discharges= HibernateApi.getInstance().findValuesByDomainQuery(dischQuery);


        List<ValueHolder> dischDates = new ArrayList<ValueHolder>();
        if(discharges != null && discharges.getTotalResultCount() > 0) {
            ValueHolder dischVh;
            int size = discharges.getTotalResultCount();
            for (int m=0; m < size ; m++) {
                dischVh = discharges.getValueHolder(m);
                dischDates.add(dischVh);
            }
        }
        return dischDates;
    }

    /**
     * Both bounds are inclusive (ge and le). Discharges with a discharge time are matched on that
     * time at any stage. Moves in the put branch must be COMPLETE and are matched on put time.
     * Null crane or carrier gkeys add no filter, which createVesselMovesLast36HoursMetrics relies
     * on to count all cranes of a vessel.
     */
    @Override
    public long getMovesCompletedForTimeRange(final Long inCheGkey, final Long inCvGkey, final Date inFromTime, final Date inToTime) {
        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(PredicateFactory.disjunction()
                        // complete discharges
                        .add(PredicateFactory.conjunction()
                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                                .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_DISCHARGE))
                                .add(PredicateFactory.ge(MensaField.MVRC_TIME_DISCHARGE, inFromTime))
                                .add(PredicateFactory.le(MensaField.MVRC_TIME_DISCHARGE, inToTime))
                        )
                        .add(PredicateFactory.conjunction()
                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                                .add(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, inFromTime))
                                .add(PredicateFactory.le(MensaField.MVRC_TIME_PUT, inToTime))
                                .add(PredicateFactory.disjunction()
                                        // load move with time_put
                                        .add(PredicateFactory.in(MensaField.MVRC_MOVE_KIND,
                                                WiMoveKindEnum.VeslLoad, WiMoveKindEnum.ShiftOnBoard))
                                        // discharge with time_put
                                        .add(PredicateFactory.conjunction()
                                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                                                .add(PredicateFactory.isNull(MensaField.MVRC_TIME_DISCHARGE))
                                                .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
                                        )
                                )
                        )
                );

        if (inCheGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey));
        }

        if (inCvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey));
        }
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }

    /**
     * Groups recent completed moves of one crane and carrier into three date lists keyed by
     * move-kind key. The cutoff is now minus hours times 3600000 ms: for 3 hours that is
     * 10,800,000 ms back. The L suffix makes the product a long, so large look-backs do not wrap
     * around as int.
     */
    @Override
    public Map<String, List<Date>> getMovesForGivenHoursByMoveKind(Long inCheGkey, Long inCvGkey, int inHoursToLookBack) {

        List<Date> load = new ArrayList<Date>();
        List<Date> discharge = new ArrayList<Date>();
        List<Date> shob = new ArrayList<Date>();
        Date hourAgo = new Date(System.currentTimeMillis()-inHoursToLookBack* 3600000L);

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqField(MensaField.MVRC_MOVE_KIND)
                .addDqField(MensaField.MVRC_TIME_DISCHARGE)
                .addDqField(MensaField.MVRC_TIME_PUT)
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.conjunction()
                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                                .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_DISCHARGE))
                                .add(PredicateFactory.ge(MensaField.MVRC_TIME_DISCHARGE, hourAgo))
                        )
                        .add(PredicateFactory.conjunction()
                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                                .add(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, hourAgo))
                                .add(PredicateFactory.disjunction()
                                        .add(PredicateFactory.conjunction()
                                                .add(PredicateFactory.isNull(MensaField.MVRC_TIME_DISCHARGE))
                                                .add(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
                                                .add(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                                        )
                                        .add(PredicateFactory.in(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad,
                                                WiMoveKindEnum.ShiftOnBoard)))
                        ))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey));

        // Each row is an Object[] in the order of the addDqField calls: kind, discharge time, put
        // time. Reordering those calls breaks the casts below.
        QueryResult moves= HibernateApi.getInstance().findValuesByDomainQuery(dq);

        Iterator it = moves.getIterator();
        while (it.hasNext()) {
            final Object[] vh = (Object[]) it.next();
            WiMoveKindEnum moveKind = (WiMoveKindEnum) vh[0];
            Date timeDischarge = (Date) vh[1];
            Date timePut = (Date) vh[2];

            // Rows with a null kind are dropped, and any kind other than the three tested here
            // adds nothing.
            if (moveKind != null) {

                if(moveKind.equals(WiMoveKindEnum.VeslLoad)) {
                    load.add(timePut);
                }

                else if(moveKind.equals(WiMoveKindEnum.ShiftOnBoard)) {
                    shob.add(timePut);
                }

                else if(moveKind.equals(WiMoveKindEnum.VeslDisch)) {
                    // A discharge with no discharge time is listed by its put time, so the
                    // discharge list mixes both kinds of timestamp.
                    if(timeDischarge != null) {
                        discharge.add(timeDischarge);
                    } else {
                        discharge.add(timePut);
                    }
                }
            }
        }

        // All three keys are always present, even when a list is empty, so callers can read them
        // without a null check. HashMap keeps no key order.
        Map<String, List<Date>> moveMap = new HashMap<String, List<Date>>();
        moveMap.put(WiMoveKindEnum.VeslLoad.getKey(), load);
        moveMap.put(WiMoveKindEnum.VeslDisch.getKey(), discharge);
        moveMap.put(WiMoveKindEnum.ShiftOnBoard.getKey(), shob);

        return moveMap;
    }

    /**
     * Returns null, not an empty list, when inStartTime is null. A null inEndTime means the
     * current moment. The put-time range is inclusive at both ends, and the rows come back in no
     * set order.
     */
    @Override
    public List<MoveRecord> findLoadAndSHOBEgearMoves(Long inCheGkey, Long inCvGkey, Date inStartTime, Date inEndTime) {
        if (inStartTime == null) {
            return null;
        }
        if (inEndTime == null) {
            inEndTime = new Date();
        }

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.in(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad, WiMoveKindEnum.ShiftOnBoard))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                .addDqPredicate(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, inStartTime))
                .addDqPredicate(PredicateFactory.le(MensaField.MVRC_TIME_PUT, inEndTime))
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT));

        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Like the load lookup, but it filters on discharge time and accepts any of five stages, from
     * CARRY_READY through COMPLETE, so discharges still being carried are included. A null start
     * returns null, and a null end means now.
     */
    @Override
    public  List<MoveRecord> findDischargeEgearMoves(Long inCheGkey, Long inCvGkey, Date inStartTime, Date inEndTime) {
        if (inStartTime == null) {
            return null;
        }
        if (inEndTime == null) {
            inEndTime = new Date();
        }

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                .addDqPredicate(PredicateFactory.ge(MensaField.MVRC_TIME_DISCHARGE, inStartTime))
                .addDqPredicate(PredicateFactory.le(MensaField.MVRC_TIME_DISCHARGE, inEndTime))
                .addDqPredicate(PredicateFactory.in(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.CARRY_READY,
                        WiMoveStageEnum.CARRY_UNDERWAY, WiMoveStageEnum.CARRY_COMPLETE, WiMoveStageEnum.PUT_UNDERWAY, WiMoveStageEnum.COMPLETE));

        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * inMoveKind is always dereferenced and must be non-null. inMoveType is only read for
     * discharge, load and shift-on-board. Any inMoveType other than "SingleMoveType" or
     * "TwinMoveType" adds no twin filter, so single and twin moves are counted together. Any other
     * move kind is counted with no stage filter at all.
     */
    @Override
    public long getMoveCount(Long inCheGkey, Long inCvGkey, WiMoveKindEnum inMoveKind, String inMoveType) {

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, inMoveKind));

        // Discharges count once they reach CARRY_READY or a later listed stage, and twin status is
        // read from the fetch flag. Loads and shift-on-board moves below must be COMPLETE, and
        // twin status is read from the put flag.
        if (inMoveKind.equals(WiMoveKindEnum.VeslDisch)) {
            dq.addDqPredicate(PredicateFactory.in(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.CARRY_READY,
                    WiMoveStageEnum.CARRY_UNDERWAY, WiMoveStageEnum.CARRY_COMPLETE, WiMoveStageEnum.PUT_UNDERWAY, WiMoveStageEnum.COMPLETE));
            if (inMoveType.equals("SingleMoveType")) {
                dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_TWIN_FETCH, Boolean.FALSE));
            } else if (inMoveType.equals("TwinMoveType")) {
                dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_TWIN_FETCH, Boolean.TRUE));
            }
        }
        else if (inMoveKind.equals(WiMoveKindEnum.VeslLoad) || inMoveKind.equals(WiMoveKindEnum.ShiftOnBoard)) {
            dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE));
            if (inMoveType.equals("SingleMoveType")) {
                dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_TWIN_PUT, Boolean.FALSE));
            } else if (inMoveType.equals("TwinMoveType")) {
                dq.addDqPredicate(PredicateFactory.eq(MensaField.MVRC_TWIN_PUT, Boolean.TRUE));
            }
        }
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }

    /**
     * Same put-time columns as getValuesForCompletedLoadAndSHOBMoves, but for every carrier except
     * inCvGkey on the same crane, limited to an inclusive date window. This shows what else the
     * crane worked while this vessel was in progress.
     */
    @Override   // Returns .mvrcTimePut Dates.
    public List<ValueHolder> getLoadandShobMovesOnOtherVesselDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate) {

        DomainQuery loadQuery = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName());
        loadQuery.addDqField(MensaField.MVRC_TIME_PUT)
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                .addDqPredicate(PredicateFactory.isNull(MensaField.MVRC_TIME_DISCHARGE))
                .addDqPredicate(PredicateFactory.in(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad, WiMoveKindEnum.VeslDisch, WiMoveKindEnum.ShiftOnBoard))
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT))
                .addDqPredicate(PredicateFactory.ne(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.ge(MensaField.MVRC_TIME_PUT, inStartDate))
                .addDqPredicate(PredicateFactory.le(MensaField.MVRC_TIME_PUT, inEndDate))
                .addDqOrdering(Ordering.asc(MensaField.MVRC_TIME_PUT));

        QueryResult loads = HibernateApi.getInstance().findValuesByDomainQuery(loadQuery);

        List<ValueHolder> loadDates = new ArrayList<ValueHolder>();
        if(loads != null && loads.getTotalResultCount() > 0) {
            ValueHolder dischVh;
            int size = loads.getTotalResultCount();
            for (int m=0; m < size ; m++) {
                dischVh = loads.getValueHolder(m);
                loadDates.add(dischVh);
            }
        }
        return loadDates;
    }

    /**
     * Discharge-time counterpart of the method above: same crane, any other carrier, discharge
     * time inside the inclusive window, ascending.
     */
    @Override    // Returns .mvrcTimeDischarge Dates.
    public List<ValueHolder> getDschMovesOnOtherVesselDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate) {

        DomainQuery dischQuery = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName());
        dischQuery.addDqField(MensaField.MVRC_TIME_DISCHARGE).
                addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_DISCHARGE))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                .addDqPredicate(PredicateFactory.ne(MensaField.MVRC_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_CHE_QUAY_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.ge(MensaField.MVRC_TIME_DISCHARGE, inStartDate))
                .addDqPredicate(PredicateFactory.le(MensaField.MVRC_TIME_DISCHARGE, inEndDate))
                .addDqOrdering(Ordering.asc(MensaField.MVRC_TIME_DISCHARGE));

        QueryResult discharges= HibernateApi.getInstance().findValuesByDomainQuery(dischQuery);

        List<ValueHolder> dischDates = new ArrayList<ValueHolder>();
        if(discharges != null && discharges.getTotalResultCount() > 0) {
            ValueHolder dischVh;
            int size = discharges.getTotalResultCount();
            for (int m=0; m < size ; m++) {
                dischVh = discharges.getValueHolder(m);
                dischDates.add(dischVh);
            }
        }
        return dischDates;
    }


    @Override
    public void getMovesForLastSevenDays(Long inComplexGkey) {

        // With daysAgo running from 7 down to 0, eight days are processed: today and the seven
        // days before it.
        int daysBack = 7;

        // Day boundaries come from the time zone of the thread's user context, so this needs a
        // user context bound to the calling thread.
        UserContext uc = ContextHelper.getThreadUserContext();
        TimeZone timeZone = uc.getTimeZone();

        // Must equal the owner string calcMovesPerDay queries, or stored days will not be found
        // when read back.
        String ownerEntity = "movesPerDay";

        for (int daysAgo = daysBack; daysAgo >= 0 ; daysAgo--) {
            DomainQuery dq = QueryUtils.createDomainQuery(SecondaryStatistics.class.getSimpleName())
                    .addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, ownerEntity))
                    .addDqPredicate(PredicateFactory.ge(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo)))
                    .addDqPredicate(PredicateFactory.lt(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForEndOfDay(timeZone, daysAgo)));

            // always recalculate today and yesterday; older days only when no statistics exist yet
            if ((daysAgo > 1) && (HibernateApi.getInstance().existsByDomainQuery(dq))){
                continue;
            }
            Map<WiMoveKindEnum, Long> moves = calcMovesForDay(timeZone, daysAgo);
            // An empty count map is replaced by a single YardMove entry of 0, so the map handed to
            // storage always has an entry. calcMovesPerDay uses the same placeholder for days with
            // no stored rows.
            if (moves.isEmpty()) {
                moves.put(WiMoveKindEnum.YardMove, new Long(0));
            }
            // Stored under the start-of-day time, which the ge/lt check above matches on later
            // runs, so older days are skipped once written.
            SecondaryStatistics.createUpdateMovesPerDayStatistics(ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo), moves);
        }
    }

    /**
     * Reads the totals stored by getMovesForLastSevenDays, without recounting moves, for
     * inDaysBack down to 0. It returns a LinkedHashMap from WeekdayEnum to a per-kind count map,
     * ordered oldest to newest.
     */
    @Override
    public Map calcMovesPerDay(final int inDaysBack) {

        Map movesPerDay = new LinkedHashMap();

        UserContext uc = ContextHelper.getThreadUserContext();
        TimeZone timeZone = uc.getTimeZone();

        for (int daysAgo = inDaysBack; daysAgo >= 0 ; daysAgo--) {
            Map<WiMoveKindEnum, Long> moves = new HashMap<WiMoveKindEnum, Long>();

            DomainQuery dq = QueryUtils.createDomainQuery(SecondaryStatistics.class.getSimpleName())
                    .addDqPredicate(PredicateFactory.eq(MensaField.SECS_OWNER_ENTITY, "movesPerDay"))
                    .addDqPredicate(PredicateFactory.ge(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForStartOfDay(timeZone, daysAgo)))
                    .addDqPredicate(PredicateFactory.lt(MensaField.SECS_TIMESTAMP, ArgoUtils.getTimeForEndOfDay(timeZone, daysAgo)));

            List<SecondaryStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

            for (SecondaryStatistics stats : statistics) {
                // Each statistic row's name is turned back into a move kind. If two rows carry the
                // same name for one day, the later row overwrites the earlier.
                String moveKind = stats.getSecsStatisticsName();
                Long value = stats.getSecsValue().longValue();
                moves.put(WiMoveKindEnum.getEnum(moveKind), value);
            }

            if(moves.isEmpty()) {
                moves.put(WiMoveKindEnum.YardMove, new Long(0));
            }
            WeekdayEnum weekdayEnum = ArgoUtils.getDayOfWeek(timeZone, daysAgo);
            // LinkedHashMap keeps a key's first position on a repeated put, so removing the key
            // first moves it to the end. With inDaysBack 7, days 7 and 0 share a weekday: day 0's
            // counts replace day 7's and appear last.
            movesPerDay.remove(weekdayEnum);
            movesPerDay.put(weekdayEnum, moves);
        }
        return movesPerDay;
    }


    @Override
    public void getNetProductiveMovesForLastFourHours(Long inComplexGkey) {
    }

    /**
     * getFirstMoveTime and getLastMoveTime both hand a fixed sequence word to getMoveTime, which
     * merges the discharge and load lookups.
     */
    @Override
    public Date getFirstMoveTime(Long inCheGkey, Long inCvGkey) {
        return getMoveTime("first", inCheGkey , inCvGkey);
    }

    @Override
    public Date getLastMoveTime(Long inCheGkey, Long inCvGkey) {
        return getMoveTime("last", inCheGkey , inCvGkey);
    }

    //analytics metrics: crane moves
    @Override
    public void populateMovesLast36Hour(VesselCraneStatistics inVcs) {
        // Check if there is a corresponding secondaryStatistics for vessel+crane

        Date now = DateUtils.round(new Date(), Calendar.HOUR_OF_DAY);

        // Combining the carrier id and crane id gives each vessel-crane pair its own series of
        // hourly values.
        String secondaryStatName = inVcs.getVcsCarrier().getCvId() + "_" + inVcs.getVcsCrane().getCheId();
        // Works back over 36 one-hour windows, each identified by its end time. DateUtils.round
        // snaps to the nearest hour: 14:37 becomes 15:00, so the newest window is 14:00–15:00,
        // while 14:20 becomes 14:00.
        for (int i=0; i<36; i++) {

            Date oneHourAgo = new Date(now.getTime() - 3600000L);
            if (i < 2) {
                // The newest two hours may have been stored before they ended: count them again.
                SecondaryStatistics.purgeStatistic(secondaryStatName, now);
            }

            // Only hours with no stored value are counted and stored. Older hours already stored are
            // left as they are.
            Long moves = SecondaryStatistics.getCalculatedMovesCompleted(secondaryStatName, now);
            // Only hours without a stored value are counted and written. Hours older than the
            // newest two keep whatever was stored before.
            if (moves == null) {
                long oneHourMoves = getMovesCompletedForTimeRange(inVcs.getVcsCrane().getCheGkey(), inVcs.getVcsCarrier().getCvGkey(), oneHourAgo, now);
                SecondaryStatistics.createCraneMovesMetrics(inVcs, now, oneHourMoves);
            }

            // Stepping now back makes the next window end where this one began.
            now = oneHourAgo;
        }
    }


    @Override
    public void createVesselMovesLast36HoursMetrics(String inCvId, Long inCvGkey) {

        // Check if there is a corresponding secondaryStatistics for the vessel

        Date now = DateUtils.round(new Date(), Calendar.HOUR_OF_DAY);

        // The series name depends only on the vessel id, so hourly totals for all of the vessel's
        // cranes share one series.
        String secondaryStatName = "vesselMoves36Hour_" + inCvId;

        for (int i=0; i < 36; i++) {

            Date oneHourAgo = new Date(now.getTime() - 3600000L);
            if (i < 2) {
                // The newest two hours may have been stored before they ended: count them again.
                SecondaryStatistics.purgeStatistic(secondaryStatName, now);
            }

            // A null result means no stored value for this hour, so it is counted now. The newest
            // two hours were purged just before and always land here.
            Long moves = SecondaryStatistics.getMovesCompleted(secondaryStatName, now);

            if (moves == null) {
                // A null crane gkey removes the crane filter, so the count covers every crane
                // working this carrier in the window.
                long oneHourMoves = getMovesCompletedForTimeRange(null, inCvGkey, oneHourAgo, now);
                SecondaryStatistics.createVesselMovesMetrics(inCvId, now, oneHourMoves);
            }

            now = oneHourAgo;
        }
    }

    /**
     * Runs both lookups with the same sequence word and keeps the earlier time for "first" or the
     * later time for any other word. If only one time exists it is returned, and if neither exists
     * the result is null. On a tie the load time wins in both cases. For example, discharge 08:10
     * and load 07:55 give 07:55 as first and 08:10 as last.
     */
    private Date getMoveTime(String inSequence, Long inCheGkey, final Long inCvGkey) {

        Date dischargeTime = this.getDischargedMoveTime(inCheGkey, inCvGkey, inSequence);
        Date loadTime = this.getLoadedAndSHOBMoveTime(inCheGkey, inCvGkey, inSequence);

        if (inSequence.equals("first")) {
            if((dischargeTime != null) && (loadTime != null)) {
                if(dischargeTime.before(loadTime)) {
                    return dischargeTime;
                } else {
                    return loadTime;
                }
            } else if(dischargeTime != null) {
                return dischargeTime;
            } else if(loadTime != null) {
                return loadTime;
            }
        } else {   // Last
            if((dischargeTime != null) && (loadTime != null)) {
                if(dischargeTime.after(loadTime)) {
                    return dischargeTime;
                } else {
                    return loadTime;
                }
            } else if(dischargeTime != null) {
                return dischargeTime;
            } else if(loadTime != null) {
                return loadTime;
            }
        }
        return null;
    }

    /**
     * Returns the first element for "first" and the last for any other word, or null for a null or
     * empty list. inSequence must be non-null once the list has elements.
     */
    private static MoveRecord getMoveRecord(final String inSequence, final List<MoveRecord> inMoveRecords) {

        if ((inMoveRecords == null) || (inMoveRecords.isEmpty())) {
            return null;
        }
        int size = inMoveRecords.size();
        if (inSequence.equals("first")) {
            return inMoveRecords.get(0);
        } else {
            return inMoveRecords.get(size - 1);
        }
    }

    /**
     * Gives the discharge time, or the put time when there is none. This is the same fallback the
     * discharge branch of getMovesForGivenHoursByMoveKind applies to its rows.
     */
    private static Date getDischargeTime(final MoveRecord inMr) {
        Date dt = inMr.getMvrcTimeDischarge();
        if (dt == null) {
            dt = inMr.getMvrcTimePut();
        }
        return dt;
    }

    /**
     * Counts completed moves of every kind, grouped by the single selected kind field, whose put
     * time falls on the given day in the given time zone. Discharges are therefore placed by put
     * time here, not by discharge time. The result may be empty, and getMovesForLastSevenDays then
     * adds a placeholder entry to it.
     */
    private Map<WiMoveKindEnum, Long> calcMovesForDay(TimeZone inTimeZone, int inDaysAgo) {

        DomainQuery dq = QueryUtils.createDomainQuery(MoveRecord.class.getSimpleName())
                .addDqField(MensaField.MVRC_MOVE_KIND)
                .addDqPredicate(ArgoUtils.createDayRangePredicate(MensaField.MVRC_TIME_PUT, inTimeZone, inDaysAgo, inDaysAgo))
                .addDqPredicate(PredicateFactory.eq(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.MVRC_TIME_PUT));

        // recap of completed moves per move kind
        return HibernateApi.getInstance().findRecapByDomainQuery(dq);
    }
}
