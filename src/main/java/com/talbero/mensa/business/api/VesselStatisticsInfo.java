/*
 * Computes berth-side statistics for one carrier visit from two sources: the per-crane
 * VesselCraneStatistics list passed in at construction, and live lookups keyed by the visit's gkey
 * or id (move data source, static VesselCraneStatistics queries, work shifts and crane
 * activities). Most getters sum one per-crane field over the list; ratio getters combine those
 * sums. getEtc and getPtc cache their results in fields that setPlanDeviation36Hour reads, so both
 * must be called before it records anything. getFirstActivityTime and getLastActivityTime also
 * refill the list returned by getCraneActivities.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.business.gadgetdata.MensaCraneActivityStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class VesselStatisticsInfo {
    /**
     * Filled only by getActivityTime, so it is null until an activity-time getter runs and then
     * holds that call's activities.
     */
    private List<CraneActivity> _craneActivities;
    private CarrierVisit _cv;
    private List<VesselCraneStatistics> _craneStatistics;
    private Date _etc;
    private Date _ptc;
    private Date _etd;
    /**
     * Visit gkey to a map of calculation time and plan deviation in minutes.
     */
    Map<Long, Map<Date, Integer>> _planDevLast36HourForVessel = new HashMap<Long, Map<Date, Integer>>();
    Map<Date, Integer> _planDevLast36Hour = new HashMap<Date, Integer>();
    /**
     * Sentinel value for effective net gang hours that getAllMovesProductivity treats like zero.
     */
    private static final long INFINITE = -99999L;

    public VesselStatisticsInfo(CarrierVisit inCv, List<VesselCraneStatistics> inCranes) {
        _cv = inCv;
        _craneStatistics = inCranes;
    }

    /**
     * Iterates the constructor list without a null check, as do most summing getters below, so
     * that list must be non-null for them.
     */
    public long getGgh() {
        long ggh = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            ggh += vcs.getVcsGrossGangHours();
        }
        return ggh;
    }   
  
    public Long getCraneCount() {
        return VesselCraneStatistics.getCraneCountForVessel(_cv.getCvGkey());
    }

    public Long getMovesCompleted() {
        long movesCompleted = getMoveDS().getMovesCompleted(null, _cv.getCvGkey());
        return movesCompleted;
    }

    @Nullable
    public Date getFirstMoveTime() {
        return getMoveDS().getFirstMoveTime(null, _cv.getCvGkey());
    }

    @Nullable
    public Date getLastMoveTime() {
        return getMoveDS().getLastMoveTime(null, _cv.getCvGkey());
    }

    /**
     * Earliest absolute start time of the visit's clerk-started or clerk-stopped crane activities,
     * or null when there are none.
     */
    public Date getFirstActivityTime() {
        return getActivityTime("first");
    }

    /**
     * Latest end time of those activities, ignoring activities whose end time is null; null when
     * none has one.
     */
    public Date getLastActivityTime() {
        return getActivityTime("last");
    }


    public Date getEtd() {
        return _etd;
    }

    public void setEtd(Date inEtd) {
        this._etd = inEtd;
    }

    public Date getEtc() {
        // Cached for setPlanDeviation36Hour, which does nothing until both this and getPtc have
        // run.
        _etc = VesselCraneStatistics.getEstimatedCompletionForVessel(_cv.getCvGkey());
        return _etc;
    }

    public Long getMovesToGo() {
        long movesToGo = 0;
        if (_craneStatistics != null) {
            for (VesselCraneStatistics vcs : _craneStatistics) {
                // Cranes with a null final moves-to-go are skipped, and a null list gives 0.
                if (vcs.getVcsFinalMovesToGo() != null) {
                    movesToGo += vcs.getVcsFinalMovesToGo();
                }
            }
        }
        return movesToGo;
    }

    /**
     * Moves per effective net gang hour, e.g. 120 moves over 7,200,000 ms (2 h) gives 60.0. When
     * the summed hours are 0 or equal INFINITE, the raw move total is returned instead, so the
     * result is then a count, not a rate.
     */
    public Double getAllMovesProductivity() {
        double allVesselMoves = 0.0;
        long eNgh = getEffectiveNetGangHour();
        if (_craneStatistics != null) {
            for (VesselCraneStatistics vcs : _craneStatistics) {
                allVesselMoves += vcs.getVcsTotalVesselMoves();
            }
            if (eNgh == 0 || eNgh == INFINITE) {
                return allVesselMoves;
            } else {
                // effective net gang hours are in milliseconds
                Double eNghInHour = new Double(eNgh) / new Double(3600000);
                return new Double(allVesselMoves) / eNghInHour;
            }
        }
        return allVesselMoves;
    }

    /**
     * Total effective gross gang hours divided by the largest single crane's value, e.g. cranes at
     * 4, 3 and 2 give 9 / 4 = 2.25, roughly how many cranes worked in parallel. Returns 0.0 when
     * no crane has a non-zero value.
     */
    public Double getCraneDensity() {
        double craneDensity = 0.0;
        long eGghForLongestWorkingCrane = 0;
        if (_craneStatistics != null) {
            for (VesselCraneStatistics vcs : _craneStatistics) {
                if (vcs.getVcsEffectiveGrossGangHour() != null) {
                    long eGgh = vcs.getVcsEffectiveGrossGangHour();
                    if (eGgh > eGghForLongestWorkingCrane) {
                        eGghForLongestWorkingCrane = eGgh;
                    }    
                }
            }
        }
        if (eGghForLongestWorkingCrane != 0) {
            craneDensity = new Double(getEffectiveGrossGangHours()) / new Double(eGghForLongestWorkingCrane);
        }
        return craneDensity;
    }

    /**
     * Ratio of the least-worked crane's moves to the most-worked crane's, read from the "most" and
     * "least" map entries, e.g. 150 / 200 = 0.75. Stays 0.0 unless both counts are positive.
     */
    public Double getCraneSplit() {
        double craneSplit = 0.0;
        HashMap<String, Double> craneMoves = VesselCraneStatistics.getCraneWithMoves(_cv.getCvGkey());
        if (craneMoves != null && !craneMoves.isEmpty()) {
            Double mostMoves = craneMoves.get("most");
            Double leastMoves = craneMoves.get("least");
            if (mostMoves > 0.0 && leastMoves > 0.0) {
                craneSplit = leastMoves/mostMoves;
            }
        }
        return craneSplit;
    }


    public Double getPercentageCraneSplit() {
        // Same ratio scaled to percent, e.g. 0.75 becomes 75.0.
        return getCraneSplit() * 100D;
    }

    public Long getEffectiveGrossGangHours() {
        long eGgh = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsEffectiveGrossGangHour() != null) {
                eGgh += vcs.getVcsEffectiveGrossGangHour();
            }
        }
        return eGgh;
    }


    public Date getPtc() {
        // Cached for setPlanDeviation36Hour, like _etc.
        _ptc =  VesselCraneStatistics.getPlannedCompletionForVessel(_cv.getCvGkey());
        return _ptc;
    }


    public Long getEffectiveNetGangHour() {
        long eNgh = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsEffectiveNetGangHour() != null) {
                eNgh += vcs.getVcsEffectiveNetGangHour();
            }
        }
        return eNgh;
    }

    public List<CraneActivity> getCraneActivities() {
        return _craneActivities;
    }

    public long getForceMajeureDelays() {
        long forceMajeureDelays = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsForceMajeureDelay() != null) {
                forceMajeureDelays += vcs.getVcsForceMajeureDelay();
            }
        }
        return forceMajeureDelays;
    }

    public long getTerminalDelays() {
        long terminalDelays = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsTerminalDelay() != null) {
                terminalDelays += vcs.getVcsTerminalDelay();
            }
        }
        return terminalDelays;
    }

    public long getNonTerminalDelays() {
        long nonTerminalDelays = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsNonTerminalDelay() != null) {
                nonTerminalDelays += vcs.getVcsNonTerminalDelay();
            }
        }
        return nonTerminalDelays;
    }

    public long getTotalDelays() {
        long totalDelays = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsTotalDelay() != null) {
                totalDelays += vcs.getVcsTotalDelay();
            }
        }
        return totalDelays;
    }

    public long getNetGangHour() {
        long ngh = 0;
        for (VesselCraneStatistics vcs : _craneStatistics) {
            ngh += vcs.getVcsNetGangHours();
        }
        return ngh;
    }

    @Nullable
    private Date getActivityTime(String inSequence) {
        Date firstActivityTime = null;
        Date lastActivityTime = null;
        // Reset on every call, so activities from a previous first or last lookup are discarded.
        _craneActivities = new ArrayList<CraneActivity>();
        String visitRef = _cv.getCvId();
        // Shifts are matched by the visit id, not its gkey.
        DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
                .addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitRef));
            if (inSequence.equals("first")) {
                dq.addDqOrdering(Ordering.asc(ArgoField.WORKSHIFT_START_TIME));
            } else {
                dq.addDqOrdering(Ordering.desc(ArgoField.WORKSHIFT_START_TIME));
            }
        List<WorkShift> workShifts = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        for (WorkShift workShift : workShifts) {
            Long shiftPkey = workShift.getWorkshiftPkey();
            // The same delay ids are looked up again for every shift.
            Object[] ids = MensaUtils.findCraneDelayIds(null);
            Ordering absStartTimeOrder;
            if (inSequence.equals("first")) {
                absStartTimeOrder = Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME);
            } else {
                absStartTimeOrder = Ordering.desc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME);
            }
            // Only activities in the clerk-started or clerk-stopped plan status are collected, for
            // every shift of the visit.
            List craneActivitiesForShift = CraneActivity.findByDelayIdsShiftPkeyAndPlanStatuses(ids, absStartTimeOrder, shiftPkey, new CaPlanStatusEnum[]{CaPlanStatusEnum.CLERK_STARTED, CaPlanStatusEnum.CLERK_STOPPED});
            if (craneActivitiesForShift != null && !craneActivitiesForShift.isEmpty()) {
                _craneActivities.addAll(craneActivitiesForShift);
            }
        }
        // Although the queries are ordered, the result comes from a full scan of all collected
        // activities, so it does not depend on that ordering.
        if (!_craneActivities.isEmpty()) {

            // Any value other than "first" takes the latest-end branch.
            if (inSequence.equals("first")) {
                for (CraneActivity craneAct : _craneActivities) {
                    Date firstCraneActTime = craneAct.getCraneactivityAbsoluteStartTime();
                    if (firstActivityTime == null) {
                        firstActivityTime = firstCraneActTime;
                    } else if (firstActivityTime.after(firstCraneActTime)) {
                        firstActivityTime = firstCraneActTime;
                    }
                }
                return firstActivityTime;
            } else {
                for (CraneActivity craneAct : _craneActivities) {
                    // End time comes from MensaCraneActivityStatistics rather than a field on the
                    // activity, and may be null.
                    Date lastCraneActTime = MensaCraneActivityStatistics.getActivityEndTime(craneAct);
                    if (lastCraneActTime != null) {
                        if (lastActivityTime == null) {
                            lastActivityTime = lastCraneActTime;
                        } else if (lastActivityTime.before(lastCraneActTime)) {
                            lastActivityTime = lastCraneActTime;
                        }
                    }
                }
            }
        }
        return lastActivityTime;
    }
    private boolean isActivityEnded(CraneActivity inCraneActivity) {
        Date endTime = MensaCraneActivityStatistics.getActivityEndTime(inCraneActivity);
        Date nowTime = new Date();
        // Requires a non-null end time.
        return endTime.before(nowTime);
    }

    /**
     * Builds 36 back-to-back one-hour windows ending at the current time, keyed by each window's
     * end. The first key is now (moves in the last hour), the next is one hour earlier, and so on
     * until the 36th window, which ends 35 hours ago.
     */
    public Map getMovesLast36Hour() {
        Map<Date, Long> movesLast36Hour = new HashMap<Date, Long>();
        Date date = new Date();
        for (int i =0; i < 36; i++) {
            Date now = date;
            // 3,600,000 ms is one hour. Each window's start becomes the next window's end, so the
            // windows neither overlap nor leave gaps.
            Date oneHourAgo = new Date(date.getTime() - (3600*1000));
            long moves = getMoveDS().getMovesCompletedForTimeRange(null, _cv.getCvGkey(), oneHourAgo, now);
            movesLast36Hour.put(now, moves);
            date = oneHourAgo;
        }
        return movesLast36Hour;
    }

    public long getMovesLastHour() {
        Date now = new Date();
        Date oneHourAgo = new Date(now.getTime() - (3600*1000));
        return getMoveDS().getMovesCompletedForTimeRange(null, _cv.getCvGkey(), oneHourAgo, now);
    }
    /**
     * Adds one entry, keyed by the current time, to this visit's deviation series and returns the
     * whole per-vessel map. Nothing is added when getPtc or getEtc has not yet produced a value.
     */
    public Map setPlanDeviation36Hour() {
        Date ptcLastCalculated = new Date();
        if (_ptc != null && _etc != null) {
            long planDevForVsl = MensaUtils.findElapsedTime(_ptc, _etc);
            // Milliseconds to whole minutes with truncation, e.g. 5,400,000 ms gives 90.
            long planDevInMins = planDevForVsl/(1000 * 60);
            String planDev = String.valueOf(planDevInMins);
            // The per-vessel map is read only when it already holds entries; the updated
            // _planDevLast36Hour is then stored in it under the visit gkey.
            if (_planDevLast36HourForVessel != null && !_planDevLast36HourForVessel.isEmpty()) {
                if (_planDevLast36HourForVessel.containsKey(_cv.getCvGkey())) {
                    _planDevLast36Hour = _planDevLast36HourForVessel.get(_cv.getCvGkey());
                } else {
                    _planDevLast36Hour = new HashMap<Date, Integer>();
                }
            }
            // Narrowed to int through its decimal string, which throws NumberFormatException if
            // the minutes exceed int range.
            _planDevLast36Hour.put(ptcLastCalculated, Integer.valueOf(planDev));
            ptcLastCalculated = null;
            if (_planDevLast36HourForVessel != null) {
                _planDevLast36HourForVessel.put(_cv.getCvGkey(), _planDevLast36Hour);
            }

        }
        return _planDevLast36HourForVessel;
    }

    private Map getPlanDeviation36Hour() {
        // Returns null until setPlanDeviation36Hour has stored a series for this visit.
        return _planDevLast36HourForVessel.get(_cv.getCvGkey());

    }

    private IMoveStatistics getMoveDS() {
        // The factory bean is looked up on every call, so each move-based getter does a fresh
        // lookup.
        IMoveStatsFactory moveFactory = (IMoveStatsFactory)Roastery.getBean("moveStatsFactory");
        return moveFactory.getMoveDataSource();

    }

}
