/*
 * Computes crane statistics for one vessel visit from its work shifts and the clerk-recorded crane
 * delay activities on them: first and last activity times, delay totals per category, recent delay
 * timelines sampled every 30 seconds, and work segments split by time spent on other vessels. Most
 * paths first resolve the visit's shift keys, optionally narrowed to the crane's point of work,
 * then query crane activities per shift limited to the configured delay ids. Segment computation
 * merges the crane's completed moves with its delay activities into one time-ordered list, does
 * the same for other vessels, and cuts the own list wherever other work interleaves. Query rows
 * are read partly by column position, so field order in those queries matters. Every result is
 * rebuilt from fresh persistence queries.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.business.api.CraneSegmentInfo;
import com.talbero.mensa.business.api.ICraneActivityStatistics;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance fields; the logger is the only static one.
 */
public class MensaCraneActivityStatistics implements ICraneActivityStatistics {

    /**
     * Resolves the visit and crane, then takes the smallest start time among the clerk-stopped and
     * clerk-started delay activities of the visit's shifts. When the crane lookup yields null, the
     * shift query is not narrowed to a point of work.
     */
    @Override
    @Nullable
    public Date getFirstActivityTime(Long inCheGkey, Long inCvGkey) {
        CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
        Che che = MensaUtils.findCheByGkey(inCheGkey);
        return getActivityTime("first", cv, che);
    }

    /**
     * Same lookups as getFirstActivityTime, but the result is the latest end time, which only
     * clerk-stopped activities have; clerk-started ones are ignored for this value.
     */
    @Override
    @Nullable
    public Date getLastActivityTime(Long inCheGkey, Long inCvGkey) {
        CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
        Che che = MensaUtils.findCheByGkey(inCheGkey);
        return getActivityTime("last", cv, che);
    }

    /**
     * The public delay getters take the crane before the visit, while getCraneDelay takes the
     * visit before the crane. The string chooses which category of delay ids is summed across
     * every shift of the visit.
     */
    @Override
    public long getTerminalDelay(final Long inCheGkey, final Long inCvGkey) {
        return getCraneDelay("Terminal", inCvGkey, inCheGkey);
    }

    @Override
    public long getNonTerminalDelay(final Long inCheGkey, final Long inCvGkey) {
        return getCraneDelay("Non-Terminal", inCvGkey, inCheGkey);
    }

    @Override
    public long getForceMajeurDelay(final Long inCheGkey, final Long inCvGkey) {
        return getCraneDelay("Force-Majeur", inCvGkey, inCheGkey);
    }

    /**
     * Runs its own query over all delay ids rather than adding up the three category totals.
     */
    @Override
    public long getTotalDelay(final Long inCheGkey, final Long inCvGkey) {
        return getCraneDelay("Total", inCvGkey, inCheGkey);
    }

    @Override
    @Nullable
    public QueryResult getEgearCraneActivities(Long inCheGkey, Long inCvGkey) {

        return null;
    }

    @Override
    @Nullable
    public QueryResult getCraneActivityById(String inActivityId, Long inCheGkey, Long inCvGkey) {

        return null;
    }

    @Override
    @Nullable
    public QueryResult getCraneActivities(Long inCheGkey, Long inCvGkey) {

        return null;
    }

    /**
     * Builds, per delay category key, a list of time points covering each delay activity that
     * overlaps the last inHoursToLookBack hours. Activities whose category is none of the three
     * are left out. If the crane lookup yields null, the map comes back empty, with no keys at
     * all.
     */
    @Override
    public Map<String, List<Date>> getCraneActivitiesForGivenHours(final Long inCheGkey, final Long inCvGkey, final int inHoursToLookBack) {
        final Map<String, List<Date>> craneActivityMap = new HashMap();
        final List<Date> terminalAct = new ArrayList();
        final List<Date> nonTerminalAct = new ArrayList();
        final List<Date> forceMajeureAct = new ArrayList();
        // Window start: with inHoursToLookBack = 2 this is now minus 2 * 3,600,000 = 7,200,000 ms;
        // the long literals keep the product in long arithmetic.
        final Date timeAgo = new Date(System.currentTimeMillis() - (inHoursToLookBack * 60L * 60L * 1000L));
        Che che = MensaUtils.findCheByGkey(inCheGkey);
        if (che != null) {
            // Shift keys for the visit, narrowed to this crane's point of work.
            final List workShift = getWorkshiftInfo(inCvGkey, che);
            final List craneActivities = new ArrayList();
            for (int k = 0; k < workShift.size(); ++k) {
                final Long workShiftPkey = (Long) workShift.get(k);
                // Repeated for every shift; with no category it asks for all delay ids. A null
                // result skips the query, so that shift contributes nothing.
                Object[] ids = MensaUtils.findCraneDelayIds(null);
                // Field order fixes the row layout read below: 0 start time, 1 plan status, 2
                // duration, 3 delay id.
                DomainQuery delayQuery = QueryUtils.createDomainQuery("CraneActivity")
                                                   .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, workShiftPkey))
                                                   .addDqPredicate(PredicateFactory.isNotNull(ArgoField.CRANEACTIVITY_USER_DEFINED))
                                                   .addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
                                                   .addDqField(ArgoField.CRANEACTIVITY_PLAN_STATUS_ENUM)
												   .addDqField(ArgoField.CRANEACTIVITY_DURATION)
                                                   .addDqField(ArgoField.CRANEACTIVITY_USER_DEFINED)
                                                   .addDqOrdering(Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME));

                QueryResult delayQr = null;
                if (ids != null) {
                    delayQuery.addDqPredicate(PredicateFactory.in(ArgoField.CRANEACTIVITY_USER_DEFINED, ids));
                    delayQr = HibernateApi.getInstance().findValuesByDomainQuery(delayQuery);
                }
                if (delayQr != null && delayQr.getTotalResultCount() > 0) {
                    final Iterator it = delayQr.getIterator();
                    while (it.hasNext()) {
					    final Object[] vh = (Object[])it.next();
                        Date startTime = (Date) vh[0];
						final CaPlanStatusEnum planStatus = (CaPlanStatusEnum) vh[1];
                        final Long duration = (Long) vh[2];
                        String delayId = (String) vh[3];
						Date endTime = null;
						// Only a clerk-stopped activity with both start and duration gets an end;
						// any other row is treated as still running. Example: start 10:00:00 with
						// duration 600,000 ms ends at 10:10:00.
						if (CaPlanStatusEnum.CLERK_STOPPED.equals(planStatus) && startTime != null && duration != null) {
							endTime =  new Date(startTime.getTime() + duration);
						}
                        // Keeps activities that end after the window start or have no end. An open
                        // one is extended to now, and a start before the window is clipped to its
                        // edge, so sampling begins no earlier than timeAgo.
                        if (endTime == null || endTime.after(timeAgo)) {
							if(endTime == null) {
								endTime = new Date();
							}
							if(startTime != null && startTime.before(timeAgo)) {
								startTime = timeAgo;
							}
                            // The category comes from the delay type found by the row's delay id,
                            // not from the activity row itself.
                            final CraneDelayType delayType = CraneDelayType.findCraneDelayType(delayId);
                            final CraneDelayCategoryEnum delayCategoryEnum = delayType.getCrndlyDelayCategory();
                            if (delayCategoryEnum.equals(CraneDelayCategoryEnum.TERMINAL)) {
                               updateActivityList(terminalAct, startTime, endTime);
                            } else if (delayCategoryEnum.equals(CraneDelayCategoryEnum.NON_TERMINAL)) {
                            	updateActivityList(nonTerminalAct, startTime, endTime);
                            } else if (delayCategoryEnum.equals(CraneDelayCategoryEnum.FORCE_MAJEURE)) {
                            	updateActivityList(forceMajeureAct, startTime, endTime); 
                            }
						}
                    }
                }
            }
            // Once the crane is found, all three keys are present, even when their lists are
            // empty.
            craneActivityMap.put(CraneDelayCategoryEnum.TERMINAL.getKey(), terminalAct);
            craneActivityMap.put(CraneDelayCategoryEnum.NON_TERMINAL.getKey(), nonTerminalAct);
            craneActivityMap.put(CraneDelayCategoryEnum.FORCE_MAJEURE.getKey(), forceMajeureAct);
        }
        return craneActivityMap;
    }

    /**
     * Appends inStartDate, then every 30-second step strictly before inEndDate, then inEndDate
     * itself. Example: 10:00:00 to 10:01:10 gives 10:00:00, 10:00:30, 10:01:00, 10:01:10; the
     * 10:01:30 step is past the end and not recorded. Equal start and end add the same instant
     * twice, and a start after the end adds just the two dates.
     */
    private void updateActivityList(List<Date> inActivityList, Date inStartDate, Date inEndDate){
       //Add activity details to work activity list.
        Calendar cal = Calendar.getInstance();
        cal.setTime(inStartDate);
        inActivityList.add(inStartDate);
        while (cal.getTime().before(inEndDate)) {
          cal.add(Calendar.SECOND, 30);
          Date actTime = cal.getTime();
          if (actTime.before(inEndDate)) {
            inActivityList.add(actTime);
          }
        }
        inActivityList.add(inEndDate);
    }

    /**
     * Splits the crane's work on one visit into segments: a new segment starts wherever the
     * crane's moves or delay activities on other vessels fall between its own items. Returns an
     * empty list when the visit has no first or last move or activity time, or when the crane has
     * neither moves nor delay activities on it.
     */
    @Override
    public List<CraneSegmentInfo> getCraneSegments(VesselCraneStatistics inVcs) {
        List<CraneSegmentInfo> craneSegments = new ArrayList();
        long segmentCount = 1;
        // First and last crane moves
        Date firstMoveOrActivity = inVcs.getVcsFirstMoveOrActivityTime();
        Date lastMoveOrActivity = inVcs.getVcsLastMoveOrActivityTime();
        Long cheGkey = inVcs.getVcsCrane().getCheGkey();
        Long cvGkey = inVcs.getVcsCarrier().getCvGkey();
        String cvId = inVcs.getVcsCarrier().getCvId();
        // find move and activity time for given crane and cv
        if (firstMoveOrActivity == null || lastMoveOrActivity == null) {
            return craneSegments;
        }
        //get crane moves and activities for other vessels
        List<ValueHolder> otherMoves = inVcs.getVcsMovesOnOtherVesselDuringThisTime(firstMoveOrActivity, lastMoveOrActivity);
        List otherActivities = getCraneActivitiesForOtherVesselsDuringThisTime(inVcs.getVcsCrane(), cvId, firstMoveOrActivity, lastMoveOrActivity);
        List otherMergedList = mergeMoveAndActivityList(otherMoves, otherActivities);

        List<ValueHolder> moves = new ArrayList();
        List<ValueHolder> mergedList = new ArrayList();
        // Both move lists carry the move time in column 0, which the merge below compares.
        List<ValueHolder> dischMoves = getMoveDS().getValuesForCompletetedDischMoves(cheGkey, cvGkey);
        List<ValueHolder> loadMoves = getMoveDS().getValuesForCompletedLoadAndSHOBMoves(cheGkey, cvGkey);
        // Two-way merge of two lists, each assumed ascending by time; on equal times the load move
        // goes first. The tail loops copy whatever remains of the list not yet exhausted.
        int i = 0, j = 0;
        int loadSize = loadMoves.size();
        int dischSize = dischMoves.size();
        while (i < loadSize && j < dischSize) {
            ValueHolder loadVh = loadMoves.get(i);
            Date loadDate = (Date) loadVh.getFieldValue(0);
            ValueHolder dischVh = dischMoves.get(j);
            Date dischDate = (Date) dischVh.getFieldValue(0);
            if (loadDate.before(dischDate) || loadDate.equals(dischDate)) {
                moves.add(loadVh);
                ++i;
            } else {
                moves.add(dischVh);
                ++j;
            }
        }
        while (i < loadSize) {
            ValueHolder loadVh = loadMoves.get(i);
            moves.add(loadVh);
            ++i;
        }
        while (j < dischSize) {
            ValueHolder dischVh = dischMoves.get(j);
            moves.add(dischVh);
            ++j;
        }
        //Get the  crane shifts and then activity time based on cvId and crane
        final List workShift = getWorkshiftInfo(cvGkey, inVcs.getVcsCrane());
        final List actList = new ArrayList();
        // Rows from every shift go into one list; each shift's rows are start-ordered, but the
        // list is not re-sorted across shifts.
        for (int k = 0; k < workShift.size(); ++k) {
            final Long workShiftPkey = (Long) workShift.get(k);
            Object[] ids = MensaUtils.findCraneDelayIds(null);
            DomainQuery delayQuery = QueryUtils.createDomainQuery("CraneActivity")
                                               .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, workShiftPkey))
                                               .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_PLAN_STATUS_ENUM, CaPlanStatusEnum.CLERK_STOPPED))
                                               .addDqPredicate(PredicateFactory.isNotNull(ArgoField.CRANEACTIVITY_USER_DEFINED))
                                               .addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
                                               .addDqField(ArgoField.CRANEACTIVITY_DURATION)
                                               .addDqField(ArgoField.CRANEACTIVITY_KIND_ENUM)
                                               .addDqOrdering(Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME));

            QueryResult delayQr = null;
            if (ids != null) {
                delayQuery.addDqPredicate(PredicateFactory.in(ArgoField.CRANEACTIVITY_USER_DEFINED, ids));
                delayQr = HibernateApi.getInstance().findValuesByDomainQuery(delayQuery);
            }
            if (delayQr != null && delayQr.getTotalResultCount() > 0) {
                final int actSize = delayQr.getTotalResultCount();
                for (int m = 0; m < actSize; m++) {
                    final ValueHolder actVh = delayQr.getValueHolder(m);
                    actList.add(actVh);
                }
            }
        }
        mergedList = mergeMoveAndActivityList(moves, actList);
        int size = mergedList.size();
        int otherSize = otherMergedList.size();
        // Segment 1 opens at the visit's first move or activity time, not at the first merged
        // item's time.
        CraneSegmentInfo segment = new CraneSegmentInfo();
        if (size > 0) {
            segment.setSegmentId(segmentCount);
            segment.setFirstMoveOrActivityTime(inVcs.getVcsFirstMoveOrActivityTime());
        }
        // Add segment if found overlap
        i = 0;
        j = 0;
        // Walks both ordered lists. While an own item ends before the current other-vessel item
        // starts, it stays in the open segment; otherwise the open segment closes at the previous
        // own item's end and a new one starts at the current own item's time.
        if (size > 0 && otherSize > 0) {
            while (i < size && j < otherSize) {
                ValueHolder obj = mergedList.get(i);
                ValueHolder otherObj = (ValueHolder) otherMergedList.get(j);
                Date endTime = getEndTime(obj);
                Date startTime = getStartTime(otherObj);
                // Example: own A ends 10:00, other O starts 10:05, own B ends 10:20. A ends before
                // O, so it stays in segment 1; B does not, so segment 1 closes at 10:00 and
                // segment 2 opens at B's time.
                if (endTime != null && startTime != null && endTime.before(startTime)) {
                    i++;
                } else {
                    // With i at 0 nothing precedes the current item, so the open segment is
                    // replaced without being added.
                    if (i > 0) {
                        ValueHolder previousObj = mergedList.get(i - 1);
                        segment.setLastMoveOrActivityTime(getEndTime(previousObj));
                        craneSegments.add(segment);
                    }
                    segmentCount++;
                    segment = new CraneSegmentInfo();
                    segment.setSegmentId(segmentCount);
                    Date nextSegmentStartTime = (Date) obj.getFieldValue(0);
                    segment.setFirstMoveOrActivityTime(nextSegmentStartTime);
                    i++;
                    // Skips other-vessel items that start before the new segment's start, so the
                    // next comparison is against work still ahead of it.
                    while (nextSegmentStartTime.after(getStartTime(otherObj)) && j < otherSize) {
                        j++;
                        if (j < otherSize) {
                            otherObj = (ValueHolder) otherMergedList.get(j);
                        }
                    }
                }
            }
        }
        // The last open segment closes at the end of the final merged item.
        if (size > 0) {
            final ValueHolder obj = mergedList.get(size - 1);
            segment.setLastMoveOrActivityTime(getEndTime(obj));
            craneSegments.add(segment);
        }
        return craneSegments;
    }

    /**
     * Clerk-stopped delay activities of this crane on other visits' shifts that start within the
     * given span.
     */
    private List getCraneActivitiesForOtherVesselsDuringThisTime(Che inChe, String inCvId, Date inStartDate, Date inEndDate) {
        List craneActivity = null;
        List workShift = getWorkshiftInfoForOtherVessel(inCvId, inChe);
        craneActivity = getCraneActivity(workShift, inStartDate, inEndDate);
        return craneActivity;
    }

    /**
     * Shift keys whose visit is neither inCvId nor "DEFAULT"; with a crane, only shifts owned by
     * its point of work.
     */
    private List getWorkshiftInfoForOtherVessel(String inCvId, Che inChe) {
        final List workShiftPkey = new ArrayList();
        DomainQuery craneQuery = QueryUtils.createDomainQuery("WorkShift")
                                           .addDqPredicate(PredicateFactory.ne(ArgoField.WORKSHIFT_VISIT, inCvId))
                                           .addDqPredicate(PredicateFactory.ne(ArgoField.WORKSHIFT_VISIT, "DEFAULT"))
                                           .addDqField(ArgoField.WORKSHIFT_PKEY);

        if (inChe != null) {
            Long powPkey = findPow(inChe.getCheShortName(), inChe.getCheYard().getYrdGkey());
            craneQuery.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_OWNER_POW_PKEY, powPkey));
        }
        final QueryResult delayQr = HibernateApi.getInstance().findValuesByDomainQuery(craneQuery);
        final int size = delayQr.getTotalResultCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final Long shiftPkey = (Long) delayQr.getValue(i, ArgoField.WORKSHIFT_PKEY);
                workShiftPkey.add(shiftPkey);
            }

        }
        return workShiftPkey;
    }

    /**
     * Collects, across the given shifts, clerk-stopped delay activities whose start lies within
     * inStartDate to inEndDate inclusive. An activity that starts before the span is not returned
     * even if it runs into it. Rows are appended shift by shift, ordered by start only within each
     * shift's block.
     */
    private List getCraneActivity(List inCraneShift, Date inStartDate, Date inEndDate) {
        final List actList = new ArrayList();
        for (int k = 0; k < inCraneShift.size(); ++k) {

            final Long workShiftPkey = (Long) inCraneShift.get(k);
            Object[] ids = MensaUtils.findCraneDelayIds(null);
            // Field order here differs from the own-activity query in getCraneSegments. These rows
            // are read by field id in the merge and through getStartTime and getEndTime.
            DomainQuery delayQuery = QueryUtils.createDomainQuery("CraneActivity")
                                               .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, workShiftPkey))
                                               .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_PLAN_STATUS_ENUM, CaPlanStatusEnum.CLERK_STOPPED))
                                               .addDqPredicate(PredicateFactory.ge(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME, inStartDate))
                                               .addDqPredicate(PredicateFactory.le(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME, inEndDate))
                                               .addDqPredicate(PredicateFactory.isNotNull(ArgoField.CRANEACTIVITY_USER_DEFINED))
                                               .addDqField(ArgoField.CRANEACTIVITY_KIND_ENUM)
                                               .addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
                                               .addDqField(ArgoField.CRANEACTIVITY_DURATION)
                                               .addDqOrdering(Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME));

            QueryResult delayQr = null;
            if (ids != null) {
                delayQuery.addDqPredicate(PredicateFactory.in(ArgoField.CRANEACTIVITY_USER_DEFINED, ids));
                delayQr = HibernateApi.getInstance().findValuesByDomainQuery(delayQuery);
            }
            if (delayQr != null && delayQr.getTotalResultCount() > 0) {
                final int actSize = delayQr.getTotalResultCount();
                for (int m = 0; m < actSize; m++) {
                    final ValueHolder actVh = delayQr.getValueHolder(m);
                    actList.add(actVh);
                }
            }
        }
        return actList;
    }

    /**
     * Merges moves, with their time in column 0, with delay activities, both ascending. A move
     * before the current activity's start is kept, and a move strictly inside the activity is
     * dropped. Otherwise the activity is emitted, unless its end does not pass the end of the last
     * activity emitted, in which case it is skipped as covered. Leftover moves and activities are
     * then appended.
     */
    private List<ValueHolder> mergeMoveAndActivityList(List<ValueHolder> inMoveList, List inActivityList) {
        List<ValueHolder> mergedList = new ArrayList();
        int i = 0, j = 0;
        int moveSize = inMoveList.size();
        int actSize = inActivityList.size();
        Date lastActivityEndTime = null;

        while (i < moveSize && j < actSize) {
            final ValueHolder moveVh = inMoveList.get(i);
            final Date moveTime = (Date) moveVh.getFieldValue(0);
            final ValueHolder actVh = (ValueHolder) inActivityList.get(j);
            final Date actStartTime = (Date) actVh.getFieldValue(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME);
            final Date actEndTime = getEndTime(actVh);
            // Example: activity 10:00 to 10:20 and moves 09:55, 10:05, 10:30 give 09:55, the
            // activity, then 10:30; 10:05 falls inside the activity and is dropped.
            if (moveTime.before(actStartTime) && moveTime.before(actEndTime)) {
                mergedList.add(moveVh);
                i++;
            } else if (moveTime.after(actStartTime) && moveTime.before(actEndTime)) {
                i++;

            } else {
                // Reached when the move is at or after the activity's end, or exactly at its
                // start. lastActivityEndTime holds the end of the latest activity emitted so far.
                if (lastActivityEndTime == null || lastActivityEndTime.before(actEndTime)) {
                    mergedList.add(actVh);
                    lastActivityEndTime = actEndTime;
                    j++;
                } else {
                    // activity already covered by the previous one
                    j++;
                }
            }
        }

        while (i < moveSize) {
            final ValueHolder moveVh = inMoveList.get(i);
            mergedList.add(moveVh);
            ++i;
        }

        // Leftover activities bypass the coverage check used in the loop above.
        while (j < inActivityList.size()) {
            final ValueHolder actVh = (ValueHolder) inActivityList.get(j);
            mergedList.add(actVh);
            ++j;
        }

        return mergedList;
    }

    /**
     * Delay activity rows are recognised by a primary key field equal to the crane activity gkey
     * and are read by field id. Any other row, such as a move, is read from column 0.
     */
    @Nullable
    private Date getStartTime(ValueHolder inVh) {
        Date startTime;
        MetafieldId primaryKeyField = inVh.getPrimaryKeyField();
        if (primaryKeyField != null && primaryKeyField.equals(ArgoField.CRANEACTIVITY_GKEY)) {
            startTime = (Date) inVh.getFieldValue(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME);

        } else {
            startTime = (Date) inVh.getFieldValue(0);
        }
        return startTime;
    }

    /**
     * For activity rows, the end is start plus duration in milliseconds, and null if either is
     * missing. For other rows, the column 0 time serves as both start and end.
     */
    @Nullable
    private Date getEndTime(final ValueHolder inVh) {
        MetafieldId primaryKeyField = inVh.getPrimaryKeyField();
        Date endTime = null;
        if (primaryKeyField != null && primaryKeyField.equals(ArgoField.CRANEACTIVITY_GKEY)) {
            Date actStartTime = (Date) inVh.getFieldValue(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME);
            Long delayDuration = (Long) inVh.getFieldValue(ArgoField.CRANEACTIVITY_DURATION);
            if (actStartTime != null && delayDuration != null) {
                endTime = new Date(actStartTime.getTime() + delayDuration);
            }
        } else {
            endTime = (Date) inVh.getFieldValue(0);
        }
        return endTime;
    }

    /**
     * Given a carrier visit, returns the earliest start time ("first") or the latest end time of the clerk stopped or
     * started crane activities of its work shifts; returns null if there is no such crane activity.
     *
     * @param inSequence "first" for the earliest start time, anything else for the latest end time
     * @param inCv
     * @param inChe
     * @return
     */
    @Nullable
    private Date getActivityTime(String inSequence, CarrierVisit inCv, Che inChe) {
        List<CraneActivity> craneActivities = new ArrayList<CraneActivity>();
        String visitRef = inCv.getCvId();
        // Matches shifts whose visit is the visit id, or the id followed by a dot and any suffix;
        // for V1 that is V1 and V1.2 but not V10. Shifts are read in start order.
        DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
                                   .addDqPredicate(PredicateFactory.disjunction()
                                                                   .add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitRef))
                                                                   .add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, visitRef + ".%")))
                                   .addDqOrdering(Ordering.asc(ArgoField.WORKSHIFT_START_TIME));

        if (inChe != null) {
            Long powPkey = findPow(inChe.getCheShortName(), inChe.getCheYard().getYrdGkey());
            dq.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_OWNER_POW_PKEY, powPkey));
        }
        List<WorkShift> workShifts = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        for (WorkShift workShift : workShifts) {
            Long shiftPkey = workShift.getWorkshiftPkey();
            // All delay ids, with no category filter; activities come back per shift in start
            // order.
            Object[] ids = MensaUtils.findCraneDelayIds(null);
            List<CraneActivity> crAct = CraneActivity.findByDelayIdsShiftPkeyAndPlanStatuses(ids,
                                                                                             Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME),
                                                                                             shiftPkey,
                                                                                             new CaPlanStatusEnum[]{ CaPlanStatusEnum.CLERK_STOPPED,
                                                                                                                     CaPlanStatusEnum.CLERK_STARTED });

            if (crAct != null && !crAct.isEmpty()) {
                craneActivities.addAll(crAct);
            }
        }

        Date firstActivityTime = null;
        Date lastActivityTime = null;

        if (craneActivities != null && !craneActivities.isEmpty()) {
            // Any value other than "first" selects the latest end.
            if (inSequence.equals("first")) {
                for (CraneActivity craneAct : craneActivities) {

                    Date firstCraneActTime = craneAct.getCraneactivityAbsoluteStartTime();

                    // Takes the minimum over all collected activities, since the list is ordered
                    // only within each shift.
                    if (firstActivityTime == null || firstActivityTime.after(firstCraneActTime)) {
                        firstActivityTime = firstCraneActTime;
                    }

                }
                return firstActivityTime;
            } else {
                for (CraneActivity craneAct : craneActivities) {
                    // Clerk-started activities have no end here and are skipped, so if every match
                    // is clerk-started the result is null.
                    Date lastCraneActTime = getActivityEndTime(craneAct);
                    if (lastCraneActTime != null && (lastActivityTime == null || lastActivityTime.before(lastCraneActTime))) {
                        lastActivityTime = lastCraneActTime;
                    }
                }
                return lastActivityTime;
            }
        }
        return null;
    }

    /**
     * Returns the key of the first point of work with the given name in the given yard. When none
     * matches, it returns 0 rather than null, and callers filter shifts on that value.
     */
    @Nullable
    private Long findPow(String inChePow, Serializable inYardGkey) {
        Long powPkey = 0L;
        DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork")
                                   .addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_NAME, inChePow))
                                   .addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_YARD, inYardGkey))
                                   .addDqField(ArgoField.POINTOFWORK_PKEY);
        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (qr.getTotalResultCount() > 0) {
            powPkey = (Long) qr.getValue(0, ArgoField.POINTOFWORK_PKEY);
        }
        return powPkey;
    }

    // End time is start time plus duration, only for clerk stopped activities
    public static Date getActivityEndTime(CraneActivity inCraneActivity) {
        // Duration is added as milliseconds: start 10:00:00 with 90,000 gives 10:01:30. A null
        // status is logged and, like any status other than clerk-stopped, yields null.
        Date activityEndTime = null;
        CaPlanStatusEnum crnActPlanStatus = inCraneActivity.getCraneactivityPlanStatusEnum();
        if (crnActPlanStatus == null) {
            LOGGER.warn("Crane activity Plan Status is NULL");
        }
        if (crnActPlanStatus != null && CaPlanStatusEnum.CLERK_STOPPED.equals(crnActPlanStatus)) {
            Date startTime = inCraneActivity.getCraneactivityAbsoluteStartTime();
            Long craneActivityDuration = inCraneActivity.getCraneactivityDuration();
            activityEndTime = new Date(startTime.getTime() + craneActivityDuration);
        }
        return activityEndTime;
    }

    /**
     * Given a carrier visit, return the sum of delays of the clerk stopped or started crane activities of the given
     * delay type associated to the work shifts. For an activity still started, the current time is used to calculate
     * the duration.
     *
     * @param inDelayType
     * @param inCvGkey
     * @param inCheGkey
     * @return
     */
    private long getCraneDelay(String inDelayType, Long inCvGkey, Long inCheGkey) {
        // A null crane key leaves che null, so delays of every shift of the visit are summed.
        Che che = null;
        if (inCheGkey != null) {
            che = MensaUtils.findCheByGkey(inCheGkey);
        }
        long delay = 0;
        // Each key from getWorkshiftInfo is a work-shift key, matched against the activity's
        // positioning object key.
        List workShiftPkey = getWorkshiftInfo(inCvGkey, che);
        final Iterator it = workShiftPkey.iterator();
        while (it.hasNext()) {
            Long cranePkey = (Long) it.next();
            DomainQuery delayDq = QueryUtils.createDomainQuery("CraneActivity")
                                            .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, cranePkey))
                                            .addDqPredicate(PredicateFactory.in(ArgoField.CRANEACTIVITY_PLAN_STATUS_ENUM,
                                                                                new CaPlanStatusEnum[]{ CaPlanStatusEnum.CLERK_STOPPED,
                                                                                                        CaPlanStatusEnum.CLERK_STARTED }))
                                            .addDqField(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY)
                                            .addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
                                            .addDqField(ArgoField.CRANEACTIVITY_USER_DEFINED)
                                            .addDqField(ArgoField.CRANEACTIVITY_DURATION)
                                            .addDqField(ArgoField.CRANEACTIVITY_KIND_ENUM);
            // An unrecognised inDelayType leaves ids null, so no query runs and the total stays 0.
            // The id lookup repeats for each shift.
            Object[] ids = null;

            if (inDelayType.equals("Terminal")) {
                ids = MensaUtils.findCraneDelayIds(CraneDelayCategoryEnum.TERMINAL);
            } else if (inDelayType.equals("Non-Terminal")) {
                ids = MensaUtils.findCraneDelayIds(CraneDelayCategoryEnum.NON_TERMINAL);
            } else if (inDelayType.equals("Force-Majeur")) {
                ids = MensaUtils.findCraneDelayIds(CraneDelayCategoryEnum.FORCE_MAJEURE);
            } else if (inDelayType.equals("Total")) {
                ids = MensaUtils.findCraneDelayIds(null /*No category specified means don't filter on categories*/);

            }

            if (ids != null) {
                delayDq.addDqPredicate(PredicateFactory.in(ArgoField.CRANEACTIVITY_USER_DEFINED, ids));
                final List<CraneActivity> crnActList = HibernateApi.getInstance().findEntitiesByDomainQuery(delayDq);
                delay += getCraneActivityDelays(crnActList);
            }
        }
        return delay;
    }

    /**
     * Sums the elapsed time per activity. A clerk-started activity runs from its start to now; any
     * other runs from its start to the end given by getActivityEndTime, which exists only for
     * clerk-stopped rows. A row without a start or without an end adds 0, and a null plan status
     * is only logged.
     */
    private long getCraneActivityDelays(List<CraneActivity> inCraneActivities) {
        long activityDelay = 0;
        if (inCraneActivities != null) {
            for (CraneActivity craneActivity : inCraneActivities) {
                long duration = 0;
                Date actStartTime = craneActivity.getCraneactivityAbsoluteStartTime();
                CaPlanStatusEnum crnActPlanStatus = craneActivity.getCraneactivityPlanStatusEnum();
                if (crnActPlanStatus == null) {
                    LOGGER.warn("Crane activity Plan Status is NULL");
                }
                if (actStartTime != null) {
                    if (CaPlanStatusEnum.CLERK_STARTED.equals(crnActPlanStatus)) {
                        duration = MensaUtils.findElapsedTime(actStartTime, new Date());
                    } else {
                        Date actEndDate = getActivityEndTime(craneActivity);
                        if (actEndDate != null) {
                            duration = MensaUtils.findElapsedTime(actStartTime, getActivityEndTime(craneActivity));
                        }
                    }
                }
                activityDelay += duration;
            }
        }
        return activityDelay;
    }

    /**
     * Returns Long shift keys for the visit id, or the id with a dot suffix, narrowed to the
     * crane's point of work when a crane is given. The delay sums, the recent-activity map and the
     * segment computation all rely on it.
     */
    private List getWorkshiftInfo(Long inCvGkey, Che inChe) {
        final List workShiftPkey = new ArrayList();
        // The visit is looked up by key, but shifts are matched on its id.
        CarrierVisit cv = CarrierVisit.findCarrierVisitByGkey(inCvGkey);
        String visitRef = cv.getCvId();
        DomainQuery craneQuery = QueryUtils.createDomainQuery("WorkShift")
                                           .addDqPredicate(PredicateFactory.disjunction()
                                                                           .add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitRef))
                                                                           .add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, visitRef + ".%")))
                                           .addDqField(ArgoField.WORKSHIFT_PKEY);
        if (inChe != null) {
            Long powPkey = findPow(inChe.getCheShortName(), inChe.getCheYard().getYrdGkey());
            craneQuery.addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_OWNER_POW_PKEY, powPkey));
        }
        final QueryResult delayQr = HibernateApi.getInstance().findValuesByDomainQuery(craneQuery);
        final int size = delayQr.getTotalResultCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final Long shiftPkey = (Long) delayQr.getValue(i, ArgoField.WORKSHIFT_PKEY);
                workShiftPkey.add(shiftPkey);
            }

        }
        return workShiftPkey;
    }

    /**
     * Resolves the move statistics source through the bean registry on each call; nothing is
     * cached here.
     */
    private IMoveStatistics getMoveDS() {
        IMoveStatsFactory moveFactory = (IMoveStatsFactory) Roastery.getBean("moveStatsFactory");
        return moveFactory.getMoveDataSource();
    }

    /**
     * Static because the static getActivityEndTime logs through it as well as instance methods.
     */
    private static final Logger LOGGER = Logger.getLogger(MensaCraneActivityStatistics.class);

}
