/*
 * Answers crane activity and delay queries for one crane and carrier pair (inCheGkey, inCvGkey),
 * mostly by delegating to static lookups on CraneActivityStatistics. The four delay getters sum
 * activity durations for one category string through getCraneActivityDelays. getCraneSegments
 * merges this crane's completed moves and activities into one timeline with
 * mergeMoveAndActivityList. It then splits that timeline wherever the crane worked for other
 * vessels, using getEndTime to read each item's end. getCraneActivitiesForGivenHours sorts recent
 * activities by delay category and expands each into 30-second time samples through
 * updateActivityList. The move and activity data sources are looked up in the Roastery bean
 * registry on every call.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.CraneSegmentInfo;
import com.talbero.mensa.business.api.ICraneActivityStatistics;
import com.talbero.mensa.business.api.ICraneActivityStatsFactory;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.mensa.business.mensalytics.CraneActivityStatistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MensalyticsCraneActivityStatistics implements ICraneActivityStatistics {

    @Nullable
    private CraneActivityStatistics getCraneActivity(String inSequence, Long inCheGkey, Long inCvGkey) {
        List<CraneActivityStatistics> craneActivities = CraneActivityStatistics.getCraneActivityStatisticsList(inCheGkey, inCvGkey);
        int size = craneActivities.size();
        if ((craneActivities != null) && (size > 0)) {
            if (inSequence.equals("first")) {
                return craneActivities.get(0);
            }
            return craneActivities.get(size - 1);
        }
        return null;
    }

    private long getCraneActivityDelays(List<CraneActivityStatistics> inCraneActivities) {
        // Sums getActivityDuration over every row. A null or empty list gives 0, so a crane with
        // no delays of a category reports 0 rather than failing.
        long activityDelay = 0;
        if (inCraneActivities != null) {
            for (CraneActivityStatistics craneActivity : inCraneActivities) {
                activityDelay = activityDelay + craneActivity.getActivityDuration();
            }
        }
        return activityDelay;
    }

    @Override
    @Nullable
    public java.util.Date getFirstActivityTime(Long inCheGkey, Long inCvGkey) {
        CraneActivityStatistics ca = getCraneActivity("first", inCheGkey, inCvGkey);
        if (ca != null) {
            return ca.getCactActivityStartTime();
        }
        return null;
    }

    @Override
    @Nullable
    public java.util.Date getLastActivityTime(Long inCheGkey, Long inCvGkey) {
        CraneActivityStatistics ca = getCraneActivity("last", inCheGkey, inCvGkey);
        if (ca != null) {
            return ca.getCactActivityEndTime();
        }
        return null;
    }

    @Override
    public long getTerminalDelay(Long inCheGkey, Long inCvGkey) {
        // The string selects the delay category. The Non-Terminal, Force-Majeur and Total getters
        // below follow the same pattern with their own strings.
        List<CraneActivityStatistics> craneActivities = CraneActivityStatistics.getCraneDelays(inCheGkey, inCvGkey, "Terminal");
        return getCraneActivityDelays(craneActivities);
    }

    @Override
    public long getNonTerminalDelay(Long inCheGkey, Long inCvGkey) {
        List<CraneActivityStatistics> craneActivities = CraneActivityStatistics.getCraneDelays(inCheGkey, inCvGkey, "Non-Terminal");
        return getCraneActivityDelays(craneActivities);
    }

    @Override
    public long getForceMajeurDelay(Long inCheGkey, Long inCvGkey) {
        List<CraneActivityStatistics> craneActivities = CraneActivityStatistics.getCraneDelays(inCheGkey, inCvGkey, "Force-Majeur");
        return getCraneActivityDelays(craneActivities);
    }

    @Override
    public long getTotalDelay(Long inCheGkey, Long inCvGkey) {
        List<CraneActivityStatistics> craneActivities = CraneActivityStatistics.getCraneDelays(inCheGkey, inCvGkey, "Total");
        return getCraneActivityDelays(craneActivities);
    }

    @Override
    public QueryResult getEgearCraneActivities(Long inCheGkey, Long inCvGkey) {
        return CraneActivityStatistics.getEgearCraneActivities(inCheGkey, inCvGkey);
    }

    @Override
    public QueryResult getCraneActivityById(String inActivityId, Long inCheGkey, Long inCvGkey) {
        return CraneActivityStatistics.getCraneActivitiesByActivityId(inActivityId, inCheGkey, inCvGkey);
    }

    @Override
    public QueryResult getCraneActivities(Long inCheGkey, Long inCvGkey) {
        return CraneActivityStatistics.getCraneActivities(inCheGkey, inCvGkey);
    }

    @Override
    public List<CraneSegmentInfo> getCraneSegments(VesselCraneStatistics inVcs) {
        List<CraneSegmentInfo> craneSegments = new ArrayList<>();
        // Segment ids are numbered from 1 and grow by one at each split.
        long segmentCount = 1;

        Long cheGkey = inVcs.getVcsCrane().getCheGkey();
        Long cvGkey = inVcs.getVcsCarrier().getCvGkey();
        Date firstMoveOrActivity = inVcs.getVcsFirstMoveOrActivityTime();
        Date lastMoveOrActivity = inVcs.getVcsLastMoveOrActivityTime();

        // Without both bounds no timeline window exists, and an empty list is returned.
        if ((firstMoveOrActivity != null) && ((lastMoveOrActivity != null))) {


            // Work done for other vessels inside this window; the start time of each of these
            // items is a possible cut point for this vessel's timeline.
            List<ValueHolder> otherMoves = inVcs.getVcsMovesOnOtherVesselDuringThisTime(firstMoveOrActivity, lastMoveOrActivity);
            QueryResult otherActivities = CraneActivityStatistics.getCraneActivitiesForOtherVesselsDuringThisTime(cheGkey, cvGkey, firstMoveOrActivity, lastMoveOrActivity);

            List<ValueHolder> otherMergedList = mergeMoveAndActivityList(otherMoves, otherActivities);

            // Activities come from the configured crane-activity data source bean, not from this
            // object's own static lookup.
            QueryResult activities = getCraneActvityDS().getCraneActivities(cheGkey, cvGkey);
            List<ValueHolder> loadMoves = getMoveDS().getValuesForCompletedLoadAndSHOBMoves(cheGkey, cvGkey);
            List<ValueHolder> dischMoves = getMoveDS().getValuesForCompletetedDischMoves(cheGkey, cvGkey);
            List<ValueHolder> moves = new ArrayList<>();
            int i = 0;
            int j = 0;

            int loadSize = loadMoves.size();
            int dischSize = dischMoves.size();
            // Two-way merge by time of the load list (time put) and the discharge list (time of
            // discharge). A load and a discharge both at 10:00 put the load first, because ties go
            // to the load list. The result is in time order only if both inputs are.
            while ((i < loadSize) && (j < dischSize)) {
                ValueHolder loadVh = loadMoves.get(i);
                java.util.Date loadDate = (Date) loadVh.getFieldValue(MensaField.MVRC_TIME_PUT);

                ValueHolder dischVh = dischMoves.get(j);
                java.util.Date dischDate = (Date) dischVh.getFieldValue(MensaField.MVRC_TIME_DISCHARGE);
                if ((loadDate.before(dischDate)) || (loadDate.equals(dischDate))) {
                    moves.add(loadVh);
                    i++;
                } else {
                    moves.add(dischVh);
                    j++;
                }
            }
            // Once one list is used up, the rest of the other list is appended unchanged.
            for (; i < loadSize; i++) {
                ValueHolder loadVh = loadMoves.get(i);
                moves.add(loadVh);
            }

            for (; j < dischSize; j++) {
                ValueHolder dischVh = dischMoves.get(j);
                moves.add(dischVh);
            }

            // Folds activities into the move timeline; moves that fall strictly inside an activity
            // are dropped there.
            List<ValueHolder> mergedList = mergeMoveAndActivityList(moves, activities);

            i = 0;
            j = 0;
            int size = mergedList.size();
            int otherSize = otherMergedList.size();
            CraneSegmentInfo segment = new CraneSegmentInfo();
            // The first segment starts at the vessel's first move-or-activity time, not at the
            // first merged item's time.
            if (size > 0) {
                segment.setSegmentId(segmentCount);
                segment.setFirstMoveOrActivityTime(firstMoveOrActivity);
            }
            if ((size > 0) && (otherSize > 0)) {
                // Example: own items end at 10:00 and 10:30, and another vessel's item starts at
                // 10:15. The second item does not end before 10:15, so segment 1 closes at 10:00
                // and segment 2 starts at the second item's start time.
                while ((i < size) && (j < otherSize)) {
                    ValueHolder obj = mergedList.get(i);
                    ValueHolder otherObj = otherMergedList.get(j);
                    java.util.Date nextSegmentStartTime;
                    // The i == 0 test keeps the first item from causing a split, so
                    // mergedList.get(i - 1) below always has a previous item.
                    if ((i == 0) || getEndTime(obj).before((Date) otherObj.getFieldValue(0))) {
                        i++;
                    } else {
                        ValueHolder previousObj = mergedList.get(i - 1);
                        segment.setLastMoveOrActivityTime(getEndTime(previousObj));
                        craneSegments.add(segment);
                        segmentCount++;
                        segment = new CraneSegmentInfo();
                        segment.setSegmentId(segmentCount);
                        nextSegmentStartTime = (Date) obj.getFieldValue(0);
                        segment.setFirstMoveOrActivityTime(nextSegmentStartTime);
                        i++;
                        // Moves past the other-vessel items that start before the new segment, so
                        // they cannot cause another split. The j bound stops the read once the
                        // list is used up.
                        while ((nextSegmentStartTime.after((Date) otherObj.getFieldValue(0))) && (j < otherSize)) {
                            j++;
                            if (j < otherSize) {
                                otherObj = otherMergedList.get(j);
                            }
                        }
                    }
                }
            }
            // The open segment is closed at the end time of the last merged item. If the merged
            // list is empty, no segment is added.
            if (size > 0) {

                ValueHolder obj = mergedList.get(size - 1);
                segment.setLastMoveOrActivityTime(getEndTime(obj));
                craneSegments.add(segment);
            }
        }

        return craneSegments;
    }

    /**
     * Interleaves moves (time in field 0) with activities (start in field 0, end in field 1).
     * Example: for an activity from 10:05 to 10:20, a move at 10:00 is added before it and a move
     * at 10:10 is dropped. A move at 10:25 first causes the activity to be added, then is compared
     * with the next activity.
     */
    private List<ValueHolder> mergeMoveAndActivityList(List<ValueHolder> inMoveList, QueryResult inActivities) {
        List<ValueHolder> mergedList = new ArrayList<>();

        int i = 0;
        int j = 0;
        int moveSize = inMoveList.size();
        // The activity count is taken from getTotalResultCount and then indexed row by row through
        // getValueHolder.
        int actSize = inActivities.getTotalResultCount();

        while ((i < moveSize) && (j < actSize)) {
            ValueHolder moveVh = inMoveList.get(i);
            java.util.Date moveTime = ((Date) moveVh.getFieldValue(0));

            ValueHolder actVh = inActivities.getValueHolder(j);
            java.util.Date actEndTime = ((Date) actVh.getFieldValue(1));
            java.util.Date actStartTime = ((Date) actVh.getFieldValue(0));
            if ((moveTime.before(actStartTime)) && (moveTime.before(actEndTime))) {
                mergedList.add(moveVh);
                i++;
            } else if ((moveTime.after(actStartTime)) && (moveTime.before(actEndTime))) {
                i++;
            } else {
                mergedList.add(actVh);
                j++;
            }
        }

        for (; i < moveSize; i++) {
            ValueHolder moveVh = inMoveList.get(i);
            mergedList.add(moveVh);
        }

        for (; j < actSize; j++) {
            ValueHolder actVh = inActivities.getValueHolder(j);
            mergedList.add(actVh);
        }
        return mergedList;
    }

    @Nullable
    private java.util.Date getEndTime(ValueHolder inVh) {
        MetafieldId primaryKeyField = inVh.getPrimaryKeyField();
        if (primaryKeyField != null && primaryKeyField.equals(MensaField.MVRC_GKEY)) {
            return (java.util.Date) inVh.getFieldValue(0);
        } else {
            return (java.util.Date) inVh.getFieldValue(1);
        }
    }

    @Override
    public Map<String, List<Date>> getCraneActivitiesForGivenHours(Long inCheGkey, Long inCvGkey, int inHoursToLookBack) {
        Map<String, List<Date>> craneActivityMap = new HashMap<>();
        List<Date> terminalAct = new ArrayList<>();
        List<Date> nonTerminalAct = new ArrayList<>();
        List<Date> forceMajeureAct = new ArrayList<>();

        // 3600L turns the product into long arithmetic, so large hour counts cannot overflow int.
        // For example, 2 hours gives 7,200,000 ms before now.
        java.util.Date timeAgo = new java.util.Date(System.currentTimeMillis() - (inHoursToLookBack * 3600L * 1000));
        // Selects activities with a start time that are still open (no end) or that end at or
        // after the cut-off, so any activity overlapping the window is included.
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivityStatistics")
                .addDqField(MensalyticsField.CACT_ACTIVITY_ID)
                .addDqField(MensalyticsField.CACT_ACTIVITY_START_TIME)
                .addDqField(MensalyticsField.CACT_ACTIVITY_END_TIME)
                .addDqField(MensalyticsField.CACT_CRANE_DELAY_TYPE)
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CRANE, inCheGkey))
                .addDqPredicate(PredicateFactory.eq(MensalyticsField.CACT_CARRIER, inCvGkey))
                .addDqPredicate(PredicateFactory.isNotNull(MensalyticsField.CACT_ACTIVITY_START_TIME))
                .addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.isNull(MensalyticsField.CACT_ACTIVITY_END_TIME))
                        .add(PredicateFactory.ge(MensalyticsField.CACT_ACTIVITY_END_TIME, timeAgo)));
        QueryResult craneActivities = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        Iterator it = craneActivities.getIterator();
        while (it.hasNext()) {
            Object[] vh = (Object[]) it.next();
            String activityId = (String) vh[0];
            Date startTime = (Date) vh[1];
            Date endTime = (Date) vh[2];
            Long craneDelayType = (Long) vh[3];
            CraneDelayType craneDelay = null;
            CraneDelayCategoryEnum craneDelayEnum = null;
            // Rows without a delay type, or whose type has no category, go into no list.
            if (craneDelayType != null) {
                craneDelay = (CraneDelayType) HibernateApi.getInstance().load(CraneDelayType.class, craneDelayType);
                craneDelayEnum = craneDelay.getCrndlyDelayCategory();
            }
            if (craneDelayEnum != null) {
                if (craneDelayEnum.equals(CraneDelayCategoryEnum.TERMINAL)) {
                    updateActivityList(terminalAct, timeAgo, startTime, endTime);
                } else if (craneDelayEnum.equals(CraneDelayCategoryEnum.NON_TERMINAL)) {
                    updateActivityList(nonTerminalAct, timeAgo, startTime, endTime);
                } else if (craneDelayEnum.equals(CraneDelayCategoryEnum.FORCE_MAJEURE)) {
                    updateActivityList(forceMajeureAct, timeAgo, startTime, endTime);
                }
            }
            // The three keys are put inside the loop, so a query with no rows returns an empty
            // map. The same list objects are put again on each pass.
            craneActivityMap.put(CraneDelayCategoryEnum.TERMINAL.getKey(), terminalAct);
            craneActivityMap.put(CraneDelayCategoryEnum.NON_TERMINAL.getKey(), nonTerminalAct);
            craneActivityMap.put(CraneDelayCategoryEnum.FORCE_MAJEURE.getKey(), forceMajeureAct);
        }
        return craneActivityMap;
    }

    /**
     * Samples an activity every 30 seconds from the later of its start and the cut-off. Example:
     * cut-off 10:00:00, start 09:50:00, end 10:01:10 gives 10:00:00, 10:00:30, 10:01:00 and then
     * the end, 10:01:10.
     */
    private void updateActivityList(List<Date> inActivityList, Date inTimeCutOff, Date inStartDate, @Nullable Date inEndDate) {
        Calendar cal = Calendar.getInstance();
        if (inStartDate.before(inTimeCutOff)) {
            inActivityList.add(inTimeCutOff);
            cal.setTime(inTimeCutOff);
        } else if (inStartDate.after(inTimeCutOff)) {
            inActivityList.add(inStartDate);
            cal.setTime(inStartDate);
        }

        // An activity that is still open is sampled up to the current time.
        if (inEndDate == null) {
            inEndDate = new Date();
        }
        while (cal.getTime().before(inEndDate)) {
            //Interval is of 30 seconds
            cal.add(Calendar.SECOND, 30);
            Date actTime = cal.getTime();
            // A step that lands on or past the end is not added; the exact end is appended after
            // the loop instead.
            if (actTime.after(inTimeCutOff) && actTime.before(inEndDate)) {
                inActivityList.add(actTime);
            }
        }
        inActivityList.add(inEndDate);
    }

    private ICraneActivityStatistics getCraneActvityDS() {
        // The factory bean is fetched on every call, so the data source it holds at that moment is
        // used.
        ICraneActivityStatsFactory craneActivityFactory = (ICraneActivityStatsFactory) Roastery.getBean("craneActivityStatsFactory");
        return craneActivityFactory.getCraneActivityDataSource();
    }

    private IMoveStatistics getMoveDS() {
        IMoveStatsFactory moveFactory = (IMoveStatsFactory) Roastery.getBean("moveStatsFactory");
        return moveFactory.getMoveDataSource();
    }
}
