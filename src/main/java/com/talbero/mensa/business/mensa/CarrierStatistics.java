/*
 * Stores one statistics row per carrier visit and derives productivity, delay and timing figures
 * from it. The static finders build domain queries over the stored arrival and departure times,
 * switching between estimated and actual times by configuration and using a look-back window set
 * in minutes. createUpdateCarrierStatistics fills a row from a value object plus the carrier visit
 * and saves it. The instance getters read only stored fields, the carrier visit and the current
 * clock. Gang-hour and delay fields are treated as milliseconds, converted to hours by dividing by
 * 3600000.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.api.MensaUtils;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class CarrierStatistics extends CarrierStatisticsHbr implements IArchiveable {

    /**
     * A row qualifies when its arrival is at or before now and its departure is not yet older than
     * the display window. In estimated mode both ETA and ETD must be set; in actual mode a missing
     * ATD counts as still alongside.
     */
    public static List<CarrierStatistics> getVesselsAlongside() {

        // The configured period is in minutes; for example 120 becomes 120 * 60 * 1000 = 7,200,000
        // ms subtracted from the current time.
        long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());

        Date timeAgo = new Date(System.currentTimeMillis() - (dataDispPeriod * 60 * 1000));
        Boolean useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(UserContextUtils.getSystemUserContext());
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics");

        // The estimated branch uses a strict greater-than on ETD, while the actual branch uses
        // greater-or-equal on ATD.
        if (useEstimatedTime) {
            dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_E_T_A))
                    .addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_E_T_D))
                    .addDqPredicate(PredicateFactory.le(MensaField.CS_E_T_A, new Date()))
                    .addDqPredicate(PredicateFactory.gt(MensaField.CS_E_T_D, timeAgo));
        } else {

            dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_A_T_A))
                    .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, new Date()))
                    .addDqPredicate(PredicateFactory.disjunction()
                            .add(PredicateFactory.isNull(MensaField.CS_A_T_D))
                            .add(PredicateFactory.ge(MensaField.CS_A_T_D, timeAgo)));
        }

        List<CarrierStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return statistics;
    }

    /**
     * Applies no time filter, so every row within the horizon scope is returned, latest actual
     * departure first.
     */
    public static List<CarrierStatistics> getAllVessels() {

        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics");
        dq.setOrderings(new Ordering[]{Ordering.desc(MensaField.CS_A_T_D)});
        dq.setEnforceHorizonScoping(true);

        List<CarrierStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return statistics;
    }

    /**
     * Always uses actual times, whatever the estimated-time setting, and also keeps only visits in
     * the ARRIVED, WORKING, COMPLETE or DEPARTED phases.
     */
    public static List<CarrierStatistics> getVesselsAlongsideForN4() {

        long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());
        Date timeAgo = new Date(System.currentTimeMillis() - (dataDispPeriod * 60 * 1000));

        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
                .addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_A_T_A))
                .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, new Date()))
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.isNull(MensaField.CS_A_T_D))
                        .add(PredicateFactory.ge(MensaField.CS_A_T_D, timeAgo)))
                .addDqPredicate(PredicateFactory.in(MensaField.CS_VISIT_PHASE, new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED}));

        List<CarrierStatistics> statistics = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return statistics;
    }

    /**
     * Looks up the single row for one carrier visit key, applying the same alongside window as the
     * list finders. Unlike getVesselsAlongside, the estimated branch here accepts a null ETD, and
     * only the actual branch adds the visit-phase filter.
     */
    public static CarrierStatistics getCarrierStatistics(Long inCvGkey) {

        Boolean useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(UserContextUtils.getSystemUserContext());
        long dataDispPeriod = MensaConfig.VSL_DATA_DISPLAY_PERIOD.getValue(UserContextUtils.getSystemUserContext());
        Date timeAgo = new Date(System.currentTimeMillis() - (dataDispPeriod * 60 * 1000));

        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics")
                .addDqPredicate(PredicateFactory.eq(MensaField.CS_CARRIER, inCvGkey));

        // Use Estimated Times
        if (useEstimatedTime) {

            dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_E_T_A))
                    .addDqPredicate(PredicateFactory.le(MensaField.CS_E_T_A, new Date()))
                    .addDqPredicate(PredicateFactory.disjunction()
                            .add(PredicateFactory.isNull(MensaField.CS_E_T_D))
                            .add(PredicateFactory.ge(MensaField.CS_E_T_D, timeAgo)));
        } else { //  Use Actual Times

            dq.addDqPredicate(PredicateFactory.isNotNull(MensaField.CS_A_T_A))
                    .addDqPredicate(PredicateFactory.le(MensaField.CS_A_T_A, new Date()))
                    .addDqPredicate(PredicateFactory.disjunction()
                            .add(PredicateFactory.isNull(MensaField.CS_A_T_D))
                            .add(PredicateFactory.ge(MensaField.CS_A_T_D, timeAgo)))
                    .addDqPredicate(PredicateFactory.in(MensaField.CS_VISIT_PHASE, new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE, CarrierVisitPhaseEnum.DEPARTED}));
        }

        CarrierStatistics cs = (CarrierStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
        return cs;
    }

    /**
     * Upserts the statistics for one carrier visit: the existing row is reused when found,
     * otherwise a new one is built, and every field is then overwritten from the value object and
     * saved.
     */
    public static void createUpdateCarrierStatistics(Long inCvGkey, ValueObject inVo) {

        // get the CarrierStatistics object for the given carrier visit, or create a new one if it doesn't exist.
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierStatistics").addDqPredicate(PredicateFactory.eq(MensaField.CS_CARRIER, inCvGkey));
        // Query scoping is turned off so the lookup is not narrowed by the current user's scope
        // before deciding whether to create a new row.
        dq.setScopingEnabled(false);
        try {
            CarrierStatistics cs = (CarrierStatistics) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
            if (cs == null) {
                cs = new CarrierStatistics();
            }
            CarrierVisit cv = CarrierVisit.loadByGkey(inCvGkey);
            cs.setCsCarrier(cv);
            cs.setCsCarrierName(inVo.getFieldAsString(BiBizMetafield.BI_VESSEL_NAME));
            cs.setCsCarrierRef(inVo.getFieldAsString(BiBizMetafield.BI_VESSEL_VISIT_REF));
            cs.setCsLineOperator((ScopedBizUnit) inVo.getFieldValue(BiBizMetafield.BI_VESSEL_LINE_OPERATOR));
            cs.setCsETA(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_ETA));
            cs.setCsETD(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_ETD));
            // Actual arrival and departure come from the carrier visit itself, not from the value
            // object.
            cs.setCsATA(cv.getCvATA());
            cs.setCsATD(cv.getCvATD());
            cs.setCsMovesCompleted(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));
            cs.setCsMovesToGo(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_MOVES_TO_GO));
            cs.setCsFirstMoveTime(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_FIRST_MOVE));
            cs.setCsLastMoveTime(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_LAST_MOVE));
            cs.setCsFirstActivityTime(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_FIRST_ACTIVITY));
            cs.setCsLastActivityTime(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_LAST_ACTIVITY));

            // Moves in the last hour are parsed from the value's string form and set only when
            // present, so a missing value leaves the previous count in place.
            if (inVo.getFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR) != null) {
                Long movesLastHr = Long.valueOf(inVo.getFieldValue(BiBizMetafield.BI_VESSEL_MOVES_LAST_HOUR).toString());
                cs.setCsMovesLastHour(movesLastHr);
            }

            cs.setCsGrossGangHour(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_GROSS_GANG_HOUR));
            cs.setCsNetGangHour(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_NET_GANG_HOUR));
            cs.setCsServiceCode(inVo.getFieldAsString(BiBizMetafield.BI_VESSEL_SERVICE));
            cs.setCsEffectiveGrossGangHour(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_EFFECTIVE_GROSS_GANG_HOUR));
            cs.setCsEffectiveNetGangHour(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_EFFECTIVE_NET_GANG_HOUR));
            cs.setCsTerminalDelay(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_TERMINAL_DELAYS));
            cs.setCsNonTerminalDelay(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_NON_TERMINAL_DELAYS));
            cs.setCsForceMajeureDelay(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_FORCE_MAJEUR));
            cs.setCsTotalDelay(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_TOTAL_DELAYS));
            cs.setCsPlannedCompletionTime(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_PTC));
            cs.setCsEstimatedCompletionTime(inVo.getFieldDate(BiBizMetafield.BI_VESSEL_ETC));
            cs.setCsVisitPhase((CarrierVisitPhaseEnum) inVo.getFieldValue(BiBizMetafield.BI_VESSEL_VISIT_PHASE));
            cs.setCsCraneCount(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_CRANE_COUNT));
            cs.setCsCraneDensity(inVo.getFieldDouble(BiBizMetafield.BI_VESSEL_CRANE_DENSITY));
            cs.setCsCraneSplit(inVo.getFieldDouble(BiBizMetafield.BI_VESSEL_CRANE_SPLIT));
            cs.setCsAllMovesProductivity(inVo.getFieldDouble(BiBizMetafield.BI_VESSEL_MOVES_PRODUCTIVITY));
            // Total container moves are filled from the same moves-completed field as
            // csMovesCompleted.
            cs.setCsTotalContainerMoves(inVo.getFieldLong(BiBizMetafield.BI_VESSEL_MOVES_COMPLETED));
            cs.setCsUpdateTime(new Date());

            HibernateApi.getInstance().saveOrUpdate(cs);
        } catch (BizFailure bf) {
            LOGGER.error(bf.getMessage());
        }
    }

    /**
     * Returns the elapsed time from the last move to now, or 0 when no last move is recorded.
     */
    public long getCsTimeSinceLastMove() {

        Date now = new Date();
        Date lastMove = getCsLastMoveTime();

        if (lastMove != null) {
            return MensaUtils.findElapsedTime(lastMove, now);
        }
        return 0L;
    }

    /**
     * Divides moves completed by the gross gang time in hours; for example 60 moves over 7,200,000
     * ms (2 hours) gives 30. Returns null when moves are missing or the gang time is zero.
     */
    public Double getCsGrossMovesPerHour() {

        Long movesCompleted = getCsMovesCompleted();
        Double ggh = new Double(getCsGrossGangHour());

        if (movesCompleted != null && ggh != 0.0) {

            Double hours = ggh / new Double(3600000);
            return new Double(movesCompleted) / hours;
        }

        return null;
    }

    /**
     * Same calculation on net gang time, but returns 0.0 rather than null when it cannot be
     * computed.
     */
    public Double getCsNetMovesPerHour() {

        Double netGangHours = new Double(getCsNetGangHour());

        if (netGangHours != 0.0 && getCsMovesCompleted() != null) {

            Double hours = netGangHours / new Double(3600000);
            return new Double(getCsMovesCompleted()) / hours;
        }

        return 0.0;
    }

    /**
     * Same calculation on effective gross gang time, returning 0.0 when moves are missing or the
     * time is zero.
     */
    public Double getCsEffectiveGrossMovesPerHour() {

        Long movesCompleted = getCsMovesCompleted();
        Double eggh = new Double(getCsEffectiveGrossGangHour());

        if (movesCompleted != null && eggh != 0.0) {

            Double hours = eggh / new Double(3600000);
            return new Double(movesCompleted) / hours;
        }

        return 0.0;
    }

    public Double getCsEffectiveNetMovesPerHour() {

        Double eNetGangHours = new Double(getCsEffectiveNetGangHour());

        if (eNetGangHours != 0.0 && getCsMovesCompleted() != null) {

            Double hours = eNetGangHours / new Double(3600000);
            return new Double(getCsMovesCompleted()) / hours;
        }

        return 0.0;
    }

    /**
     * Elapsed time from planned completion to estimated completion, or null unless both are set.
     */
    public Long getCsPlanDeviation() {

        Date plannedCompletion = getCsPlannedCompletionTime();
        Date estimatedCompletion = getCsEstimatedCompletionTime();

        if (plannedCompletion != null && estimatedCompletion != null) {
            return MensaUtils.findElapsedTime(plannedCompletion, estimatedCompletion);
        }

        return null;
    }

    @Nullable
    public Long getCsPlanDeviationInMinutes() {

        Long planDev = getCsPlanDeviation();
        if (planDev != null) {
            // Integer division truncates; for example 150,000 ms gives 2 minutes.
            return planDev / 60000;
        }

        return null;
    }

    /**
     * Time from now until planned completion, or 0 when no planned completion is stored.
     */
    public long getCsTimeToPTC() {

        Date plannedCompletion = getCsPlannedCompletionTime();

        if (plannedCompletion != null) {
            return MensaUtils.findElapsedTime(new Date(), plannedCompletion);
        }

        return 0L;
    }

    /**
     * Moves still to go divided by the hours left until planned completion; for example 90 moves
     * with 5,400,000 ms (1.5 hours) left gives 60. Returns 0.0 when the time left is zero.
     */
    public Double getCsRequiredGMPH() {

        long timeToPTC = getCsTimeToPTC();

        if (timeToPTC != 0) {
            double hour = new Double(timeToPTC) / new Double(3600000);
            return new Double(getCsMovesToGo()) / hour;
        }

        return 0.0;
    }

    /**
     * Returns the same value as getCsRequiredGMPH.
     */
    public Double getCsRequiredBMPH() {

        return getCsRequiredGMPH();
    }

    /**
     * Picks the earlier of first move and first activity, falling back to whichever is set, or
     * null when neither is. When both are equal the activity time is returned.
     */
    public Date getCsFirstMoveOrActivity() {

        Date firstMoveOrActivityTime = null;

        Date moveTime = getCsFirstMoveTime();
        Date activityTime = getCsFirstActivityTime();

        if (moveTime != null && activityTime != null) {

            if (moveTime.before(activityTime)) {
                firstMoveOrActivityTime = moveTime;
            } else {
                firstMoveOrActivityTime = activityTime;
            }
        } else {

            if (moveTime != null) {
                firstMoveOrActivityTime = moveTime;
            } else if (activityTime != null) {
                firstMoveOrActivityTime = activityTime;
            }
        }

        return firstMoveOrActivityTime;
    }

    /**
     * Picks the later of last move and last activity with the same fallbacks; when both are equal
     * the activity time is returned.
     */
    public Date getCsLastMoveOrActivity() {

        Date lastMoveOrActivityTime = null;

        Date moveTime = getCsLastMoveTime();
        Date activityTime = getCsLastActivityTime();

        if (moveTime != null && activityTime != null) {

            if (moveTime.after(activityTime)) {
                lastMoveOrActivityTime = moveTime;
            } else {
                lastMoveOrActivityTime = activityTime;
            }
        } else {

            if (moveTime != null) {
                lastMoveOrActivityTime = moveTime;
            } else if (activityTime != null) {
                lastMoveOrActivityTime = activityTime;
            }
        }

        return lastMoveOrActivityTime;
    }

    /**
     * Terminal delay as a percentage of effective gross gang time; for example 900,000 / 3,600,000
     * * 100 = 25. Returns 0.0 when that gang time is zero.
     */
    public double getCsPercentTerminalDelays() {

        long eGgh = getCsEffectiveGrossGangHour();

        if (eGgh != 0L) {

            Double d = new Double(getCsTerminalDelay());
            d /= new Double(eGgh);
            d *= 100;

            return d;
        }

        return 0.0;
    }

    public double getCsPercentNonTerminalDelays() {

        long eGgh = getCsEffectiveGrossGangHour();

        if (eGgh != 0L) {

            Double d = new Double(getCsNonTerminalDelay());
            d /= new Double(eGgh);
            d *= 100;

            return d;
        }

        return 0.0;
    }

    public double getCsPercentForceMajeure() {

        long eGgh = getCsEffectiveGrossGangHour();

        if (eGgh != 0L) {

            Double d = new Double(getCsForceMajeureDelay());
            d /= new Double(eGgh);
            d *= 100;

            return d;
        }

        return 0.0;
    }


    /**
     * Total delay as a percentage of effective gross gang time, computed like the other delay
     * percentages.
     */
    public double getVvsPercentTotalDelays() {

        long eGgh = getCsEffectiveGrossGangHour();

        if (eGgh != 0L) {

            Double d = new Double(getCsTotalDelay());
            d /= new Double(eGgh);
            d *= 100;

            return d;
        }

        return 0.0;
    }

    /**
     * Moves completed divided by berth hours, with estimated or actual times chosen by the same
     * configuration flag as the finders. Returns null when moves are missing or berth time is
     * zero.
     */
    public Double getCsBerthMovesPerHour() {

        Long movesCompleted = getCsMovesCompleted();

        Boolean useEstimatedTime = MensaConfig.VSL_USE_ESTIMATED_TIME.isOn(UserContextUtils.getSystemUserContext());

        long berthMillis = getCsBerthMillis(useEstimatedTime);

        if (movesCompleted != null && berthMillis != 0) {

            Double hours = berthMillis / new Double(3600000);
            return new Double(movesCompleted) / hours;
        }

        return null;
    }

    /**
     * Like getCsBerthMovesPerHour, but always uses actual times.
     */
    public Double getCsBerthMovesPerHourForN4() {

        Long movesCompleted = getCsMovesCompleted();
        long berthMillis = getCsBerthMillis(false);

        if (movesCompleted != null && berthMillis != 0) {

            Double hours = berthMillis / new Double(3600000);
            return new Double(movesCompleted) / hours;
        }

        return null;
    }
    /**
     * Reads actual departure from the linked carrier visit instead of the stored field, so berth
     * time in actual mode follows the visit's current departure.
     */
    @Override
    public Date getCsATD() {
      CarrierVisit cv = getCsCarrier();
      return cv.getCvATD();
    }
    /**
     * Measures from arrival to departure once departure is in the past, otherwise from arrival to
     * now; with no arrival it stays 0. For example arrival at 08:00, departure at 14:00 and now at
     * 16:00 gives 6 hours, while now at 12:00 gives 4 hours.
     */
    private long getCsBerthMillis(boolean inUseEstimatedTimes) {

        long berthMillis = 0;
        Date arrivalTime = null;
        Date departureTime = null;

        if (inUseEstimatedTimes) {

            arrivalTime = getCsETA();
            departureTime = getCsETD();
        } else {

            arrivalTime = getCsATA();
            departureTime = getCsATD();
        }

        Date now = new Date();

        if (arrivalTime != null) {

            if (departureTime == null) {
                berthMillis = MensaUtils.findElapsedTime(arrivalTime, now);
            } else if (departureTime.before(now)) {
                berthMillis = MensaUtils.findElapsedTime(arrivalTime, departureTime);
            } else {
                berthMillis = MensaUtils.findElapsedTime(arrivalTime, now);
            }
        }

        return berthMillis;
    }

    /**
     * Returns the same value as getCsRequiredGMPH.
     */
    public Double getVvsRequiredBMPH() {

        return getCsRequiredGMPH();
    }

    /**
     * Archived rows of this entity are stored as ArchiveCarrierStatistics.
     */
    public Class getArchiveClass() {
        return ArchiveCarrierStatistics.class;
    }

    public boolean doArchive() {
        return true;
    }

    private static final Logger LOGGER = Logger.getLogger(CarrierStatistics.class);
}
