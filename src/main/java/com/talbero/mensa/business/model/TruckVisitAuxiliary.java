/*
 * Holds a truck visit's enter and exit times, a turn time and a day key as a BI monitor object,
 * using plain getters and setters over four fields. Nothing here derives the turn time or the day
 * key from the two times, so callers must set each value themselves.
 */
package com.talbero.mensa.business.model;

import java.util.Date;

public class TruckVisitAuxiliary extends BaseBiMonitorObject {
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

    public Long getTruckTurnTime() {
        return _truckTurnTime;
    }

    public void setTruckTurnTime(Long inTruckTurnTime) {
        _truckTurnTime = inTruckTurnTime;
    }

    public Long getTimeDayKey() {
        return _timeDayKey;
    }

    public void setTimeDayKey(Long inTimeDayKey) {
        this._timeDayKey = inTimeDayKey;
    }

    private Date _truckEnterTime;
    private Date _truckExitTime;
    private Long _truckTurnTime;
    private Long _timeDayKey;
}
