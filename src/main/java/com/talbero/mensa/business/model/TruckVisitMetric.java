/*
 * Carries aggregate truck visit figures as a plain bean extending BaseBiMonitorObject: enter and
 * exit times, turn and dwell times, visit and completed counts, a status and a key. Each accessor
 * only reads or writes its own field with no conversion or checks, so every value is null until
 * set.
 */
package com.talbero.mensa.business.model;

import com.talbero.road.business.atoms.TruckVisitStatusEnum;

import java.util.Date;

public class TruckVisitMetric extends BaseBiMonitorObject {

    private Date _truckEnterTime;
    /**
     * Boxed Long values with no unit conversion here; a turn or dwell time is stored exactly as
     * the caller supplies it.
     */
    private Long _truckTurnTime;
    private Long _truckDwellTime;
    /**
     * Counts are boxed, so an unset count reads as null rather than 0.
     */
    private Long _truckVisitCount;
    private Long _truckVisitCompleted;
    private Date _truckExitTime;
    /**
     * Holds the enum itself, unlike TruckVisitDetailAuxiliaryHbr, which stores the status as a key
     * string.
     */
    private TruckVisitStatusEnum _truckStatus;
    private Long _pk;

    public Long getPk() {
        return _pk;
    }

    public void setPk(Long inPk) {
        _pk = inPk;
    }

    public Long getTruckTurnTime() {
        return _truckTurnTime;
    }

    public void setTruckTurnTime(Long inTruckTurnTime) {
        _truckTurnTime = inTruckTurnTime;
    }

    public Long getTruckDwellTime() {
        return _truckDwellTime;
    }

    public void setTruckDwellTime(Long inTruckDwellTime) {
        _truckDwellTime = inTruckDwellTime;
    }

    public Long getTruckVisitCount() {
        return _truckVisitCount;
    }

    public void setTruckVisitCount(Long inTruckVisitCount) {
        _truckVisitCount = inTruckVisitCount;
    }

    public Long getTruckVisitCompleted() {
        return _truckVisitCompleted;
    }

    public void setTruckVisitCompleted(Long inTruckVisitCompleted) {
        _truckVisitCompleted = inTruckVisitCompleted;
    }

    public TruckVisitStatusEnum getTruckStatus() {
        return _truckStatus;
    }

    public void setTruckStatus(TruckVisitStatusEnum inTruckStatus) {
        _truckStatus = inTruckStatus;
    }

    public Date getTruckEnterTime() {
        return _truckEnterTime;
    }

    public void setTruckEnterTime(Date inTruckEnterTime) {
        _truckEnterTime = inTruckEnterTime;
    }

    public Date getTruckExitTime() {
        return _truckExitTime;
    }

    public void setTruckExitTime(Date inTruckExitTime) {
        _truckExitTime = inTruckExitTime;
    }
}
