/*
 * Persisted per-visit vessel statistics that are filled from an incoming BentoNode and turned into
 * berth, gang-hour, delay, productivity and completion figures. The static factory updates the
 * matching CarrierVisit, finds or creates the statistics row for that carrier and thread facility,
 * copies the node's fields onto it and saves it. The derived getters pull raw data from three
 * sources: move and crane-activity data sources looked up as Spring-style beans, and per-crane
 * VesselCraneStatistics rows for this carrier's gkey. Most getters cache their result in a private
 * field for the life of the instance, so a loaded entity reports values as of the first call.
 * Static finders return rows by visit reference, carrier gkey, estimated alongside window or
 * carrier visit phase.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.api.ICraneActivityStatistics;
import com.talbero.mensa.business.api.ICraneActivityStatsFactory;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;
import com.talbero.mensa.business.api.MensaUtils;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.SecondaryStatistics;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"EjbServiceLocatorInspection"})
public class VesselVisitStatistics extends VesselVisitStatisticsHbr implements IArchiveable {

    // Sentinel that marks a long cache field as not yet computed; each cached getter compares
    // against it, and the percentage and rate getters also treat an effective gang-hour total
    // equal to it as no data.
    private static final long INFINITE = -99999L;

    // Requires a thread facility, operator and complex in ContextHelper, since they are stamped on
    // the row. The carrier visit's phase, ATA and ATD are overwritten from the node before the
    // statistics row is looked up, so the visit reflects the feed even if the later save fails.
    // All node fields are then copied onto the row, the update time is set to now and the row is
    // saved through HibernateApi.
    public static VesselVisitStatistics findOrCreateVesselVisitStatistics(BentoNode inNode) {
        Facility facility = ContextHelper.getThreadFacility();
        String carrierId = inNode.getString(ArgoField.CV_ID.getFieldId());
        CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(facility, carrierId);
        cv.setCvVisitPhase(CarrierVisitPhaseEnum.getEnum(inNode.getString(ArgoField.CV_VISIT_PHASE.getFieldId())));
        cv.setCvATA(MensaUtils.convertToMensaDate(inNode.getInstant(ArgoField.CV_A_T_A.getFieldId())));
        cv.setCvATD(MensaUtils.convertToMensaDate(inNode.getInstant(ArgoField.CV_A_T_D.getFieldId())));

        // The private overload already returns a new entity with this carrier set when no row
        // matches the carrier and facility.
        VesselVisitStatistics vesselVisit = findOrCreateVesselVisitStatistics(facility, cv);
        if (vesselVisit == null) {
            vesselVisit = new VesselVisitStatistics();
        }
        vesselVisit.setVvsFacility(facility);
        vesselVisit.setVvsOperator(ContextHelper.getThreadOperator());
        vesselVisit.setVvsComplex(ContextHelper.getThreadComplex());
        vesselVisit.setVvsVisitRef(inNode.getString(MensalyticsField.VVS_VISIT_REF.getFieldId()));
        vesselVisit.setVvsVesselName(inNode.getString(MensalyticsField.VVS_VESSEL_NAME.getFieldId()));
        vesselVisit.setVvsInVoyageName(inNode.getString(MensalyticsField.VVS_IN_VOYAGE_NAME.getFieldId()));
        vesselVisit.setVvsOutVoyageName(inNode.getString(MensalyticsField.VVS_OUT_VOYAGE_NAME.getFieldId()));
        vesselVisit.setVvsVesselCode(inNode.getString(MensalyticsField.VVS_VESSEL_CODE.getFieldId()));
        vesselVisit.setVvsServiceCode(inNode.getString(MensalyticsField.VVS_SERVICE_CODE.getFieldId()));

        vesselVisit.setVvsETA(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.VVS_E_T_A.getFieldId())));
        vesselVisit.setVvsETD(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.VVS_E_T_D.getFieldId())));
        vesselVisit.setVvsShiftsCompleted(inNode.getLong(MensalyticsField.VVS_SHIFTS_COMPLETED.getFieldId()));
        vesselVisit.setVvsShiftsRemaining(inNode.getLong(MensalyticsField.VVS_SHIFTS_REMAINING.getFieldId()));
        vesselVisit.setVvsClass(inNode.getString(MensalyticsField.VVS_CLASS.getFieldId()));
        // normalize deep sea category names before the enum lookup
        String inCat = inNode.getString(MensalyticsField.VVS_CAT_TYPE.getFieldId());
        if(inCat != null && inCat.startsWith("Deep"))
        {
            inCat = new String("DeepSea");
        }
        VesselClassificationEnum vslCat = VesselClassificationEnum.getEnum(StringUtils.upperCase(inCat));
        vesselVisit.setVvsCatType(vslCat);
        vesselVisit.setVvsArrOffPort(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.VVS_ARR_OFF_PORT.getFieldId())));
        vesselVisit.setVvsStartWork(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.VVS_START_WORK.getFieldId())));
        vesselVisit.setVvsStopWork(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.VVS_STOP_WORK.getFieldId())));
        vesselVisit.setVvsCutOff(MensaUtils.convertToMensaDate(inNode.getInstant(MensalyticsField.VVS_CUT_OFF.getFieldId())));
        vesselVisit.setVvsVesselBerth(inNode.getString(MensalyticsField.VVS_VESSEL_BERTH.getFieldId()));
        vesselVisit.setVvsBollardFore(inNode.getString(MensalyticsField.VVS_BOLLARD_FORE.getFieldId()));
        vesselVisit.setVvsBollardAft(inNode.getString(MensalyticsField.VVS_BOLLARD_AFT.getFieldId()));
        vesselVisit.setVvsSideToCode(inNode.getString(MensalyticsField.VVS_SIDE_TO_CODE.getFieldId()));
        vesselVisit.setVvsVesselLenInM(inNode.getString(MensalyticsField.VVS_VESSEL_LEN_IN_M.getFieldId()));
        
        // The line operator is only touched when the node carries that attribute, so an existing
        // row keeps its previous operator when the feed omits it.
        if (inNode.findAttribute(MensalyticsField.VVS_LINE_OPERATOR.getFieldId()) != null) {
            String lineOp = inNode.getString(MensalyticsField.VVS_LINE_OPERATOR.getFieldId());
            vesselVisit.setVvsLineOperator(LineOperator.findOrCreateLineOperator(lineOp));
        }

        vesselVisit.setVvsUpdateTime(new Date());
        HibernateApi.getInstance().save(vesselVisit);

        return vesselVisit;
    }

    // Matches on carrier gkey plus facility gkey, or on a null facility when none is given, so the
    // same carrier can have one row per facility. Never returns null: when nothing matches, a new
    // unsaved entity bound to the carrier is returned.
    private static VesselVisitStatistics findOrCreateVesselVisitStatistics(Facility inFacility, CarrierVisit inCv) {
        // facility may be null
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics").
                addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, inCv.getCvGkey()));

        if (inFacility == null) {
            dq.addDqPredicate(PredicateFactory.isNull(MensalyticsField.VVS_FACILITY));
        } else {
            dq.addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_FACILITY, inFacility.getFcyGkey()));
        }

        VesselVisitStatistics vvs = (VesselVisitStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);

        if (vvs == null) {
            vvs = new VesselVisitStatistics();
            vvs.setVvsCarrier(inCv);
        }
        return vvs;
    }

    public Long getVvsCraneCount() {
        // Delegates on each call with the carrier gkey; the count is not cached here.
        return VesselCraneStatistics.getCraneCountForVessel(this.getVvsCarrier().getCvGkey());
    }

    // Earliest of the first move and the first crane activity; when only one exists it is used,
    // and when both are null the result is null. Only a non-null result is cached, so a visit with
    // no data is re-queried on every call.
    public Date getVvsFirstMoveOrActivity() {
        if (_firstMoveOrActivityTime != null) {
            return _firstMoveOrActivityTime;
        }
        Date moveTime = getVvsFirstMove();
        Date activityTime = this.getVvsFirstActivityTime();

        if (moveTime != null && activityTime != null) {
            // On equal times the activity time is kept, which is the same instant.
            if (moveTime.before(activityTime)) {
                _firstMoveOrActivityTime = moveTime;
            } else {
                _firstMoveOrActivityTime = activityTime;
            }
        } else if (moveTime != null) {
            _firstMoveOrActivityTime = moveTime;
        } else if (activityTime != null) {
            _firstMoveOrActivityTime = activityTime;
        }
        return _firstMoveOrActivityTime;
    }

    // Earliest of the first discharge time and the first load or shipped-on-board time from the
    // move data source. For example, discharge at 08:10 and load at 07:55 yields 07:55; on a tie
    // the discharge time is kept.
    public Date getVvsFirstMove() {
        if (_firstMoveTime != null) {
            return _firstMoveTime;
        }
        Date timeDischarge = this.getDischargeTime("first");
        Date timePut = this.getLoadOrShobTime("first");

        if(timeDischarge != null && timePut != null) {
            if(timePut.before(timeDischarge)){
                _firstMoveTime = timePut;
            } else {
                _firstMoveTime = timeDischarge;
            }
        } else if(timeDischarge == null && timePut != null) {
            _firstMoveTime = timePut;
        } else if(timeDischarge != null) {
            _firstMoveTime = timeDischarge;
        }
        return _firstMoveTime;
    }

    @Nullable
    private Date getDischargeTime(String inSequence) {
        // The first argument is passed as null; the sequence string "first" or "last" selects
        // which end of the visit's discharge moves is returned.
        return getMoveDS().getDischargedMoveTime(null, getVvsCarrier().getCvGkey(), inSequence);
    }

    @Nullable
    private Date getLoadOrShobTime(String inSequence) {
        return  getMoveDS().getLoadedAndSHOBMoveTime(null, getVvsCarrier().getCvGkey(), inSequence);
    }

    // Latest of the last move and the last crane activity, with the same one-sided fallbacks and
    // null caching behaviour as the first-time getter.
    public Date getVvsLastMoveOrActivity() {
        if (_lastMoveOrActivityTime != null) {
            return _lastMoveOrActivityTime;
        }
        Date moveTime = getVvsLastMove();
        Date activityTime = this.getVvsLastActivityTime();

        if (moveTime != null && activityTime != null) {
            if (moveTime.after(activityTime)) {
                _lastMoveOrActivityTime = moveTime;
            } else {
                _lastMoveOrActivityTime = activityTime;
            }
        } else if (moveTime != null) {
            _lastMoveOrActivityTime = moveTime;
        } else if (activityTime != null) {
            _lastMoveOrActivityTime = activityTime;
        }
        return _lastMoveOrActivityTime;
    }

    // Latest of the last discharge time and the last load or shipped-on-board time. For example,
    // discharge at 16:40 and load at 17:05 yields 17:05; on a tie the discharge time is kept.
    public Date getVvsLastMove() {
        if (_lastMoveTime != null) {
            return _lastMoveTime;
        }
        Date timeDischarge = this.getDischargeTime("last");
        Date timePut = this.getLoadOrShobTime("last");

        if(timeDischarge != null && timePut != null) {
            if (timePut.after(timeDischarge)) {
                _lastMoveTime = timePut;
            } else {
                _lastMoveTime = timeDischarge;
            }
        } else if (timeDischarge == null && timePut != null) {
            _lastMoveTime = timePut;
        } else if (timeDischarge != null) {
            _lastMoveTime = timeDischarge;
        }
        return _lastMoveTime;
    }

    public Date getVvsFirstActivityTime() {
        if (_firstCraneActivityTime != null) {
            return _firstCraneActivityTime;
        }
        // Cached only when the data source returns a non-null time.
        _firstCraneActivityTime = getCraneActvityDS().getFirstActivityTime(null, getVvsCarrier().getCvGkey());
        return _firstCraneActivityTime;
    }

    public Date getVvsLastActivityTime() {
        if (_lastCraneActivityTime != null) {
            return _lastCraneActivityTime;
        }
        _lastCraneActivityTime = getCraneActvityDS().getLastActivityTime(null, getVvsCarrier().getCvGkey());
        return _lastCraneActivityTime;
    }

    // Elapsed time from the last move to now, computed fresh each call; zero when the visit has no
    // moves.
    public long getVvsTimeSinceLastMove() {
        Date now = new Date();
        Date lastMove = getVvsLastMove();
        if (lastMove != null) {
            return MensaUtils.findElapsedTime(lastMove, now);
        } else {
            return 0;
        }
    }

    public String getVvsBerthHoursString() {
        return MensaUtils.getTimeSpanAsString(getVvsBerthHours());
    }
    
    // Moves completed divided by berth time in hours, where berth time is in milliseconds. For
    // example, 120 moves over 14,400,000 ms (4 hours) gives 30.0. Returns null when berth time is
    // zero.
    public Double getVvsBerthMovesPerHour() {
        Long movesCompleted = getVvsMovesCompleted();
        long berthHours = getVvsBerthHours();
        if (movesCompleted != null && berthHours != 0) {
            Double hours = berthHours / new Double((double)(60 * 60 * 1000));
            return new Double(movesCompleted) / hours;
        }
        return null;
    }
    
    public long getVvsBerthHours() {
        Boolean useEstimatedTime;
        // The configuration flag is read on every call, even when the cached value is returned,
        // but it only affects the first computation.
        useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(UserContextUtils.getSystemUserContext());
        // Once cached, the value keeps the "now" of the first call, so a still-berthed vessel's
        // hours do not grow on later calls to the same instance.
        if (_berthHours != INFINITE) {
            return _berthHours;
        }
        Date arrival = null;
        Date departure = null;
        // The flag switches between the stored ETA/ETD on this row and the ATA/ATD on the carrier
        // visit.
        if (useEstimatedTime){
            arrival = getVvsETA();
            departure = getVvsETD();
        } else {
            arrival = getVvsCarrier().getCvATA();
            departure = getVvsCarrier().getCvATD();
        }
        Date now = new Date();
        _berthHours = 0;
        // No arrival gives 0. With no departure, or a departure still in the future, time runs to
        // now. For example, arrival 06:00, no departure and now 10:00 gives 4 hours in
        // milliseconds.
        if (arrival != null) {
            if (departure == null) {
                _berthHours = MensaUtils.findElapsedTime(arrival, now);
            } else if (departure.before(now)) {
                _berthHours = MensaUtils.findElapsedTime(arrival, departure);
            } else {
                _berthHours = MensaUtils.findElapsedTime(arrival, now);
            }
        }
        return _berthHours;
    }

    public String getVvsWorkHours() {
        return MensaUtils.getTimeSpanAsString(this.getWorkHours());
    }

    // Span from the earliest move or activity to the latest one, in milliseconds; zero when either
    // end is missing. For example, 08:00 to 14:30 gives 23,400,000 ms.
    public long getWorkHours() {
        if (_workHours != INFINITE) {
            return _workHours;
        }

        _workHours = 0;
        Date firstMoveOrActivityTime = this.getVvsFirstMoveOrActivity();
        Date lastMoveOrActivityTime = this.getVvsLastMoveOrActivity();

        if (firstMoveOrActivityTime != null && lastMoveOrActivityTime != null) {
            _workHours = MensaUtils.findElapsedTime(firstMoveOrActivityTime, lastMoveOrActivityTime);
        }

        return _workHours;
    }

    // Same moves-per-berth-hour ratio as getVvsBerthMovesPerHour, but returns 0 rather than null
    // when moves or berth time are missing.
    public double getVvsBerthProductivity() {
        Long movesCompleted = this.getVvsMovesCompleted();
        if (movesCompleted != null) {
            double berthHours = this.getVvsBerthHours();
            if (berthHours != 0.0) {
                berthHours = (berthHours / (double) (1000 * 60 * 60));
                return new Double(movesCompleted) / new Double(berthHours);
            }
        }

        return 0;
    }
    
    public String getVvsTerminalDelaysString() {
        return MensaUtils.getTimeSpanAsString(getVvsTerminalDelays());
    }
    
    public long getVvsTerminalDelays() {
        // Each delay total comes from the crane-activity data source for this carrier and is
        // cached after the first call.
        if (_terminalDelay != INFINITE) {
            return _terminalDelay;
        }
        _terminalDelay = 0;
        _terminalDelay = getCraneActvityDS().getTerminalDelay(null, getVvsCarrier().getCvGkey());
        return _terminalDelay;
    }
    
    public String getVvsNonTerminalDelaysString() {
        return MensaUtils.getTimeSpanAsString(getVvsNonTerminalDelays());
    }
    
    public long getVvsNonTerminalDelays() {
        if (_nonTerminalDelay != INFINITE) {
            return _nonTerminalDelay;
        }
        _nonTerminalDelay = 0;
        _nonTerminalDelay = getCraneActvityDS().getNonTerminalDelay(null, getVvsCarrier().getCvGkey());
        return _nonTerminalDelay;
    }
    
    public String getVvsForceMajeureDelaysString() {
        return MensaUtils.getTimeSpanAsString(getVvsForceMajeureDelays());
    }

    public long getVvsForceMajeureDelays() {
        if (_otherDelay != INFINITE) {
            return _otherDelay;
        }
        _otherDelay = 0;
        _otherDelay = getCraneActvityDS().getForceMajeurDelay(null, getVvsCarrier().getCvGkey());
        return _otherDelay;
    }
    
    public String getVvsTotalDelaysString() {
        return MensaUtils.getTimeSpanAsString(getVvsTotalDelays());
    }
    
    public long getVvsTotalDelays() {
        if  (_totalDelay != INFINITE) {
            return _totalDelay;
        }
        _totalDelay = 0;
        _totalDelay = getCraneActvityDS().getTotalDelay(null, getVvsCarrier().getCvGkey());
        return  _totalDelay;
    }

    // Terminal delays as a plain fraction of effective gross gang hours, not a percentage; 0.0
    // when that total is zero or the sentinel.
    public Double getVvsVesselTerminalDelays() {
        long eGgh = getVvsEffectiveGrossGangHours();
        if (eGgh == 0 || eGgh == INFINITE) {
            return 0.0;
        } else {
            return new Double((double) getVvsTerminalDelays() / eGgh);
        }

    }

    public Long getVvsGrossGangHours() {
        // Sums gross gang hours over the crane list and caches both the total and the list it used
        // in _craneStatistics.
        if (_ggh != INFINITE) {
            return _ggh;
        }
        _ggh = 0L;
        _craneStatistics = getAllCranesForThisVessel();
        for (VesselCraneStatistics vcs : _craneStatistics) {
            _ggh = _ggh + vcs.getVcsGrossGangHours();
        }
        return _ggh;
    }

    public String getVvsGrossGangHoursString() {
        return MensaUtils.getTimeSpanAsString(getVvsGrossGangHours());
    }

    public Long getVvsNetGangHours() {
        if (_ngh != INFINITE) {
            return _ngh;
        }
        _ngh = 0L;
        _craneStatistics = getAllCranesForThisVessel();
        for (VesselCraneStatistics vcs : _craneStatistics) {
            _ngh = _ngh + vcs.getVcsNetGangHours();
        }
        return _ngh;
    }

    public String getVvsNetGangHoursString() {
        return MensaUtils.getTimeSpanAsString(getVvsNetGangHours());
    }

    // Terminal delays as a percentage of effective gross gang hours. For example, 1,800,000 ms of
    // delay over 7,200,000 ms gives 25.0. The three percentage getters below follow the same
    // formula with their own delay totals.
    public double getVvsPercentTerminalDelays() {
        long eGgh = getVvsEffectiveGrossGangHours();
        if (eGgh == 0 || eGgh == INFINITE) {
            return 0.0;
        } else {
            return  (new Double(getVvsTerminalDelays())
                    / new Double(eGgh) * 100);
        }
    }

    public double getVvsPercentNonTerminalDelays() {
        long eGgh = getVvsEffectiveGrossGangHours();
        if (eGgh == 0 || eGgh == INFINITE) {
            return 0.0;
        } else {
            return  (new Double(getVvsNonTerminalDelays())
                    / new Double(eGgh) * 100);
        }
    }

    public double getVvsPercentForceMajeure() {
        long eGgh = getVvsEffectiveGrossGangHours();
        if (eGgh == 0 || eGgh == INFINITE) {
            return 0.0;
        } else {
            return  (new Double(getVvsForceMajeureDelays())
                    / new Double(eGgh) * 100);
        }
    }

    public double getVvsPercentTotalDelays() {
        long eGgh = getVvsEffectiveGrossGangHours();
        if (eGgh == 0 || eGgh == INFINITE) {
            return 0.0;
        } else {
            return  (new Double(getVvsTotalDelays())
                    / new Double(eGgh) * 100);
        }
    }

    // Effective net gang hours as a percentage of effective gross gang hours; for example, 6 hours
    // net over 8 hours gross gives 75.0. Only a zero gross total short-circuits to 0.0.
    public double getVvsPercentCraneWorking() {
       double eNgh = new Double(getVvsEffectiveNetGangHours());
       double eGgh = new Double(getVvsEffectiveGrossGangHours());

    	if (eGgh == 0) {
    		return 0.0;
    	}
    	
    	return (eNgh / eGgh) * 100;	    	
    }

    public Long getVvsMovesCompleted() {
        if (_movesCompleted != INFINITE) {
            return _movesCompleted;
        }
        // Moves completed comes from the move data source and is cached like the other long
        // totals.
        _movesCompleted = getMoveDS().getMovesCompleted(null, getVvsCarrier().getCvGkey());
        return _movesCompleted;
    }

    public Double getVvsGrossMovesPerHour() {
        Long movesCompleted = this.getVvsMovesCompleted();
        Double ggh = new Double(getVvsGrossGangHours());
        // Gross rate is moves per gross gang hour, for example 90 moves over 10,800,000 ms gives
        // 30.0; null when data is missing, unlike the net rate, which falls back to 0.0.
        if (movesCompleted != null && ggh != 0 && ggh != INFINITE) {
            Double hours = ggh / new Double((double)(60 * 60 * 1000));
            return new Double(movesCompleted) / hours;
        }
        return null;
    }

    public Double getVvsNetMovesPerHour() {
        Double netGangHours = new Double(getVvsNetGangHours());
        if (netGangHours != 0) {
            Double hours = netGangHours / new Double((double)(60 * 60 * 1000));
            return new Double(this.getVvsMovesCompleted()) / hours;
        } else {
            return 0.0;
        }
    }

    // Sums each crane's final moves to go, skipping cranes with no value, and caches the total.
    public Long getVvsMovesToGo() {
        if (_movesToGo != INFINITE) {
            return _movesToGo;
        }
        _movesToGo = 0;
        _craneStatistics = this.getAllCranesForThisVessel();
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if (vcs.getVcsFinalMovesToGo() != null) {
                _movesToGo = _movesToGo + vcs.getVcsFinalMovesToGo();
            }
        }
        return _movesToGo;
    }

    @Nullable
    public Date getVvsEstimatedCompletion() {
        if (_etc != null) {
            return _etc;
        }
        // Estimated completion comes from the per-crane statistics for this carrier and is cached
        // only when non-null.
        _etc = VesselCraneStatistics.getEstimatedCompletionForVessel(this.getVvsCarrier().getCvGkey());
        return _etc;
    }

    @Nullable
    public Date getVvsPlannedCompletion() {
        int craneShiftInvalid = 0;
        if (_ptc != null) {
            return _ptc;
        }
        _ptc = VesselCraneStatistics.getPlannedCompletionForVessel(this.getVvsCarrier().getCvGkey());
        return _ptc;
    }

    public String getVvsAdjGrossGangHoursString() {
        return MensaUtils.getTimeSpanAsString(getVvsAdjGrossGangHours());
    }

    // Not cached: the per-crane adjusted gross gang hours are summed again on every call.
    public long getVvsAdjGrossGangHours() {
        long totalAdjGGH = 0;

        _craneStatistics = getAllCranesForThisVessel();
        for (VesselCraneStatistics vcs : _craneStatistics) {
            totalAdjGGH = totalAdjGGH + vcs.getVcsAdjGrossGangHours();
        }

        return totalAdjGGH;
    }

    // Container and hatch-lid move totals are summed over the crane list on each call and are 0
    // when the list is null.
    public long getVvsTotalContainerMoves() {
        long moves = 0;
        List<VesselCraneStatistics> cranes = this.getAllCranesForThisVessel();
        if (cranes != null) {
            for (VesselCraneStatistics vcs : cranes) {
                moves = moves + vcs.getVcsTotalContainerMoves();
            }
        }

        return moves;
    }

    public long getVvsHatchLidMoves() {
        long moves = 0;
        List<VesselCraneStatistics> cranes = this.getAllCranesForThisVessel();
        if (cranes != null) {
            for (VesselCraneStatistics vcs : cranes) {
                moves = moves + vcs.getVcsHatchLidMoves();
            }
        }

        return moves;
    }

    // Loads the crane rows when the cache is null or empty, so an empty result is fetched again on
    // each call. The de-duplication works on the same list object, so it also changes the cached
    // list.
    @Nullable
    public List<VesselCraneStatistics> getAllCranesForThisVessel() {
        if (_cranes == null || _cranes.isEmpty()) {
            _cranes = VesselCraneStatistics.getAllCranesForVessel(this.getVvsCarrier().getCvGkey());
            return getDistinctCranes(_cranes);
        }
        return _cranes;
    }

    // Walks the list once, comparing each entry's crane gkey with the one before it and removing
    // the later one in place. Only adjacent repeats are removed: [A, A, B, A] becomes [A, B, A].
    // Because the previous entry moves on after a removal, a run A, A, A keeps only the first.
    @Nullable
    private List<VesselCraneStatistics> getDistinctCranes(List<VesselCraneStatistics> inCraneList) {
        // remove consecutive entries that belong to the same crane

        if ( inCraneList != null && (!_cranes.isEmpty())) {
            Iterator<VesselCraneStatistics> it = inCraneList.iterator();

            // The non-empty guard above keeps this first next() from running on an empty list.
            VesselCraneStatistics vcs = it.next();
            while (it.hasNext()) {
                VesselCraneStatistics nextVcs = it.next();

                if (vcs.getVcsCrane().getCheGkey().equals(nextVcs.getVcsCrane().getCheGkey())) {
                    it.remove();
                }
                vcs = nextVcs;
            }
        }
        return  inCraneList;
    }

    public String getVvsTimeToPTCString() {
        return MensaUtils.getTimeSpanAsString(this.getVvsTimeToPTC());
    }

    // returns 0 if there is no planned completion
    public long getVvsTimeToPTC() {
        Date plannedCompletion = getVvsPlannedCompletion();
        if (plannedCompletion != null) {
            return  MensaUtils.findElapsedTime(new Date(), plannedCompletion);
        } else {
            return 0L;
        }

    }

    // Moves to go divided by the hours left until planned completion. For example, 300 moves with
    // 7,200,000 ms left gives 150.0. Returns 0.0 when there is no planned completion.
    public Double getVvsRequiredGMPH() {
        long timeToPTC = this.getVvsTimeToPTC();
        if (timeToPTC != 0) {
            double hour = new Double(timeToPTC) / new Double((double)(60 * 60 * 1000));
            return new Double(getVvsMovesToGo()) / hour;
        } else {
            return 0.0;
        }
    }
    
    // Returns the same value as the required gross rate.
    public Double getVvsRequiredBMPH() {
        return this.getVvsRequiredGMPH();
    }

    @Nullable
    public String getVvsPlanDeviationString() {
        Long planDev = this.getVvsPlanDeviation();
        if (planDev != null) {
            return MensaUtils.getTimeSpanAsString(planDev);
        }
        return null;
    }

    @Nullable
    public Long getVvsPlanDeviationInMinutes() {
        Long planDev = this.getVvsPlanDeviation();
        if (planDev != null) {
            // Integer division truncates to whole minutes, so 90,000 ms gives 1 and -90,000 ms
            // gives -1.
            return planDev / 60000L;
        }
        return null;
    }

    // Elapsed time from planned to estimated completion, as computed by
    // MensaUtils.findElapsedTime; null unless both dates exist.
    public Long getVvsPlanDeviation() {
        Date plannedCompletion = this.getVvsPlannedCompletion();
        Date estimatedCompletion = this.getVvsEstimatedCompletion();
        if (plannedCompletion != null && estimatedCompletion != null) {
            return MensaUtils.findElapsedTime(plannedCompletion, estimatedCompletion);
        }
        return null;
    }

    @Nullable
    public static VesselVisitStatistics getVesselVisitStatisticsByVisitRef(String inVesselRef) {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics").addDqField(MensalyticsField.VVS_CARRIER).
                addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_VISIT_REF, inVesselRef));

        return (VesselVisitStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    @Nullable
    public static VesselVisitStatistics getVesselVisitStatisticsByCarrierGkey(Long inCarrierGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics").
                addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, inCarrierGkey));

        return (VesselVisitStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    // Selects rows whose estimated arrival is at or before now and estimated departure at or after
    // now; actual times on the carrier visit are not consulted.
    public static List<VesselVisitStatistics> getAllVesselsAlongside() {
        Date now = new Date();
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics").
                addDqPredicate(PredicateFactory.le(MensalyticsField.VVS_E_T_A, now)).
                addDqPredicate(PredicateFactory.ge(MensalyticsField.VVS_E_T_D, now));

        return (List<VesselVisitStatistics>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    // All vessel moves across cranes divided by effective net gang hours in hours. For example, 90
    // moves over 10,800,000 ms gives 30.0; otherwise 0.
    public Double getVvsAllMovesProductivity() {

        double allVesselMoves = 0;
        long eNgh = this.getVvsEffectiveNetGangHours();
        List<VesselCraneStatistics> cranes = this.getAllCranesForThisVessel();
        if (cranes != null) {
            for (VesselCraneStatistics vcs : cranes) {
                allVesselMoves = allVesselMoves + vcs.getVcsTotalVesselMoves();
            }

            if (eNgh != 0 && eNgh != INFINITE) {
                Double eNghInHour = new Double(eNgh) / new Double((double)(60 * 60 * 1000));
                return (new Double(allVesselMoves)) / eNghInHour;
            }
        }
        return new Double(0);
    }

    // Ratio of the vessel's total effective gross gang hours to the largest single crane's figure.
    // For example, 36,000,000 ms in total with the longest crane at 14,400,000 ms gives 2.5.
    public Double getVvsCraneDensity() {
        List<VesselCraneStatistics> cranes = this.getAllCranesForThisVessel();

        long eGghForLongestWorkingCrane = 0;

        if (cranes != null) {
            for (VesselCraneStatistics vcs : cranes) {
                if (vcs.getVcsEffectiveGrossGangHour() != null) {
                    long eGgh = vcs.getVcsEffectiveGrossGangHour();
                    if (eGgh > eGghForLongestWorkingCrane) {
                        eGghForLongestWorkingCrane =  eGgh;
                    }
                }
            }

            if (eGghForLongestWorkingCrane != 0) {
                return new Double(getVvsEffectiveGrossGangHours()
                        /(new Double(eGghForLongestWorkingCrane)));
            }
        }

        return new Double(0);
    }

    // Crane Split is (least / most); the percent variant is that ratio times 100.
    public Double getVvsCraneSplit() {
        double craneSplit = new Double(0);
        HashMap<String, Double> craneMoves = VesselCraneStatistics.getCraneWithMoves(this.getVvsCarrier().getCvGkey());
        if (craneMoves != null) {
            Double mostMoves = craneMoves.get("most");
            Double leastMoves = craneMoves.get("least");
            if (mostMoves > 0 && leastMoves > 0) {
                craneSplit = leastMoves / mostMoves; //least / most
            }
        }
        return craneSplit;
    }

    public Double getVvsPercentCraneSplit() {
        return this.getVvsCraneSplit() * 100;
    }

    public Long getVvsMovesLastHour() {
        Date now = new Date();
        // The window is the last 3,600,000 ms (one hour) up to now, passed to the move data
        // source.
        Date oneHourAgo = new Date(now.getTime() - 3600000);

        return getMovesCompletedForTimeRange(oneHourAgo, now);
    }

    public Map getVvsMovesLast36Hour(){
        // This series is keyed by the carrier visit id, while the plan-deviation series below is
        // keyed by this row's visit reference.
        Map data = SecondaryStatistics.getVesselMovesLast36Hours(this.getVvsCarrier().getCvId());
        return  data;
    }

    public Map getVvsPlanDeviationLast36Hour(){
        Map data = SecondaryStatistics.getPlanDeviationLast36Hours(this.getVvsVisitRef());
        return data;
    }

    private long getMovesCompletedForTimeRange(Date inFromTime, Date inToTime) {
        return getMoveDS().getMovesCompletedForTimeRange(null, getVvsCarrier().getCvGkey(), inFromTime, inToTime);
    }

    // EGEAR METHODS
    public long getVvsEgearMoves() {
        long moveRecordsCount = 0;
        List<MoveRecord> moveRecordList = new ArrayList<MoveRecord>();
        List<VesselCraneStatistics> cranes = this.getAllCranesForThisVessel();
        if (cranes != null) {
            for (VesselCraneStatistics vcs : cranes) {
                moveRecordsCount = moveRecordsCount + vcs.getVcsEgearMoves();
            }
        }

        return moveRecordsCount;
    }
        
    // Flattens each crane's move records into a new list, in crane order.
    public List<MoveRecord> getVvsEgearMoveEntities() {
		List<MoveRecord> moveRecordList = new ArrayList<MoveRecord>();
		List<VesselCraneStatistics> cranes = this.getAllCranesForThisVessel();
		if (cranes != null) {
			for (VesselCraneStatistics vcs : cranes) {
				List<MoveRecord> moveRecords = vcs.getVcsEgearMoveEntities();
				for ( MoveRecord mr : moveRecords) {
                   moveRecordList.add(mr);
                }
			}
		}    	
    	return moveRecordList;
    }    
    
    // EFFECTIVE GROSS/NET GANG_HOUR METHODS
    public Long getVvsEffectiveGrossGangHours() {
        // Cranes with a null effective gross gang hour are skipped; the total is cached like the
        // other long figures.
        if (_eGgh != INFINITE) {
            return _eGgh;
        }
        _eGgh = 0L;
        _craneStatistics = getAllCranesForThisVessel();
        for (VesselCraneStatistics vcs : _craneStatistics) {
            if ( vcs.getVcsEffectiveGrossGangHour() != null) {
                _eGgh = _eGgh + vcs.getVcsEffectiveGrossGangHour();
            }
        }
        return _eGgh;
    }

    public String getVvsEffectiveGrossGangHoursString() {
        return MensaUtils.getTimeSpanAsString(getVvsEffectiveGrossGangHours());
    }

    public Long getVvsEffectiveNetGangHours() {
    	if (_eNgh != INFINITE) {
    		return _eNgh;
    	}
    	_eNgh = 0L;
    	_craneStatistics = getAllCranesForThisVessel();
    	for (VesselCraneStatistics vcs : _craneStatistics) {
            if ( vcs.getVcsEffectiveNetGangHour() != null ) {
                _eNgh = _eNgh + vcs.getVcsEffectiveNetGangHour();
            }
    	}
    	return _eNgh;
    }

    public String getVvsEffectiveNetGangHoursString() {
        return MensaUtils.getTimeSpanAsString(getVvsEffectiveNetGangHours());
    }

    // Effective MOVES PER HOUR METHODS
    public Double getVvsEffectiveGrossMovesPerHour() {
        // Rate of moves completed per effective gross gang hour; for example, 60 moves over
        // 7,200,000 ms gives 30.0, and 0.0 when the hours are zero or the sentinel.
        Double movesCompleted = this.getVvsMovesCompleted().doubleValue();
        Double eggh = getVvsEffectiveGrossGangHours().doubleValue();
        if (!movesCompleted.equals(null) && eggh != 0 && eggh != INFINITE) {
            Double hours = eggh / new Double((double)(60 * 60 * 1000));
            return movesCompleted / hours;
        }
        return 0.0;
    }

    // Moves completed per effective net gang hour, 0.0 when the net total is zero.
    public Double getVvsEffectiveNetMovesPerHour() {
    	Double eNetGangHours = getVvsEffectiveNetGangHours().doubleValue();
    	if (eNetGangHours != 0) {
    		Double hours = eNetGangHours / new Double((double)(60 * 60 * 1000));
    		return new Double(this.getVvsMovesCompleted()) / hours;
    	} else {
    		return 0.0;
    	}
    }

    // VESSEL VISIT PHASE
    @Nullable
    public CarrierVisitPhaseEnum getVvsVesselVisitPhaseDef(){
        // Returns the carrier visit's phase, or null when there is no carrier or no phase.
        CarrierVisit cv = getVvsCarrier();
        if (cv != null) {
            CarrierVisitPhaseEnum phase = cv.getCvVisitPhase();
            if (phase != null) {
                return phase;
            }
        }
        return null;
    }

    public static VesselVisitStatistics findByCarrierVisit(final Long inCvGkey) {
        final DomainQuery vesselDq = QueryUtils.createDomainQuery("VesselVisitStatistics").
                addDqPredicate(PredicateFactory.eq(MensalyticsField.VVS_CARRIER, inCvGkey));
        return ((VesselVisitStatistics) HibernateApi.getInstance().getUniqueEntityByDomainQuery(vesselDq));
    }

    // Joins through the carrier visit to its phase and keeps rows whose visit is ARRIVED, WORKING
    // or COMPLETE.
    public static List<VesselVisitStatistics> findVesselsOnBerth() {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitStatistics").
                addDqPredicate(PredicateFactory.in(MetafieldIdFactory.getCompoundMetafieldId(MensalyticsField.VVS_CARRIER, ArgoField.CV_VISIT_PHASE),
                                                   new Object[] {CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING,
                                                           CarrierVisitPhaseEnum.COMPLETE}));

        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    //----------------------------------------------------------------------------------------------
    // Archive interface implementation
    @Override
    public Class getArchiveClass() {
        // Rows are archived into ArchiveVesselVisitStatistics, and doArchive always returns true.
        return ArchiveVesselVisitStatistics.class;
    }

    @Override
    public boolean doArchive() {
        return true;
    }
    
    private ICraneActivityStatistics getCraneActvityDS() {
        // The factory bean is looked up on every call; nothing here caches the data source.
        ICraneActivityStatsFactory craneActivityFactory = (ICraneActivityStatsFactory) Roastery.getBean("craneActivityStatsFactory");
        return craneActivityFactory.getCraneActivityDataSource();
    }

    private IMoveStatistics getMoveDS() {
        IMoveStatsFactory moveFactory = (IMoveStatsFactory) Roastery.getBean("moveStatsFactory");
        return moveFactory.getMoveDataSource();
    }
    //----------------------------------------------------------------------------------------------


    private List<VesselCraneStatistics> _craneStatistics = null;
    // Long caches start at the sentinel and hold the first computed value; Date caches start null
    // and hold only the first non-null result.
    private long _movesCompleted = INFINITE;
    private long _ggh = INFINITE;
    private long _eGgh = INFINITE;
    private long _ngh = INFINITE;
    private long _eNgh = INFINITE;
    private Date _etc;
    private Date _ptc; // Planned Completion
    private Date _lastMoveTime;
    private Date _firstMoveTime;
    private Date _firstCraneActivityTime;
    private Date _lastCraneActivityTime;
    private Date _firstMoveOrActivityTime;
    private Date _lastMoveOrActivityTime;
    private long _movesToGo = INFINITE;
    // Holds the crane list used by the crane-based totals, and is replaced whenever it is empty.
    private List<VesselCraneStatistics> _cranes;
    private long _terminalDelay = INFINITE;
    private long _nonTerminalDelay = INFINITE;
    private long _otherDelay = INFINITE;
    private long _totalDelay = INFINITE;
    private long _berthHours = INFINITE;
    private long _workHours = INFINITE;

}
