/*
 * Holds the result of the daily truck-visit purge check and the weekly projection check. A fluent
 * Builder fills it once, and afterwards it is only read. The Builder asks the job config manager
 * whether each job is due. Only when the daily purge is due does it keep the purge date and load
 * the truck-visit-detail keys to delete, and shouldPurge becomes true only when that key list is
 * non-empty. When the weekly projection job is due, it also loads the weekly averages and the
 * current week's day-to-id map from the projection DAO. The Builder calls trkVstPurgeNeeded,
 * setPurgeDate and setPurgeGkeys must run in that order.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.bimonitor.batch.IBiMonitorJobConfigManager;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;
import com.talbero.mensa.business.model.TruckVisitProjectionAuxiliary;
import com.talbero.mensa.persistence.TruckVisitAuxiliaryProjectionDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BiGatePurgeContext implements IBiGatePurgeContext{
    private Date _purgeDate;
    /**
     * Never null when built through the Builder, because the Builder starts it as an empty list.
     */
    private List<Object> _purgeGkeys;
    private List<TruckVisitProjectionAuxiliary> _projectedWeeklyAverage;
    private Map<String,Integer> _dayDateIdMap;
    private boolean _purgeTrkVstDailyNeeded;
    /**
     * True only when the daily purge was due and at least one key was found.
     */
    private boolean _shouldPurge;
    private boolean _purgeTrkVstProjNeeded;

    private BiGatePurgeContext(Builder inBuilder){
        _purgeDate = inBuilder._purgeDate;
        _projectedWeeklyAverage = inBuilder._projectedWeeklyAverage;
        _dayDateIdMap = inBuilder._dayDateIdMap;
        _purgeGkeys = inBuilder._purgeGkeys;
        _shouldPurge = inBuilder._shouldPurge;
        _purgeTrkVstDailyNeeded = inBuilder._purgeTrkVstDailyNeeded;
        _purgeTrkVstProjNeeded = inBuilder._purgeTrkVstProjNeeded;
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public Date getPurgeDate() {
        return _purgeDate;
    }

    @Override
    public List<Object> getPurgeGkeys() {
        return _purgeGkeys;
    }

    @Override
    public List<TruckVisitProjectionAuxiliary> getProjectedWeeklyAverage() {
        return _projectedWeeklyAverage;
    }

    @Override
    public Map<String, Integer> getDayDateIdMap() {
        return _dayDateIdMap;
    }

    @Override
    public boolean isPurgeTrkVstDailyNeeded() {
        return _purgeTrkVstDailyNeeded;
    }

    @Override
    public boolean shouldPurge() {
        return _shouldPurge;
    }

    @Override
    public boolean isPurgeTrkVstProjNeeded() {
        return _purgeTrkVstProjNeeded;
    }

    public static final class  Builder {
        private Date _purgeDate;
        private List<TruckVisitProjectionAuxiliary> _projectedWeeklyAverage;
        private Map<String,Integer> _dayDateIdMap;
        /**
         * Starts as an empty list, so getPurgeGkeys returns an empty list rather than null when
         * the daily purge is not due.
         */
        private List<Object> _purgeGkeys = Collections.emptyList();
        private boolean _purgeTrkVstDailyNeeded;
        private boolean _purgeTrkVstProjNeeded;
        private boolean _shouldPurge;

        public IBiGatePurgeContext build() {
            return new BiGatePurgeContext(this);
        }


        private static TruckVisitAuxiliaryProjectionDao getTrkVstProjDao(){
            return (TruckVisitAuxiliaryProjectionDao)Roastery.getBean("truckVisitAuxiliaryProjectionDao");
        }

        /**
         * Ignores the argument unless trkVstPurgeNeeded has already run and reported the daily
         * purge as due. Called earlier, it leaves the date null.
         */
        public Builder setPurgeDate(Date inPurgeDate) {
            if(_purgeTrkVstDailyNeeded){
                this._purgeDate = inPurgeDate;
            }
            return this;
        }


        public Builder setProjectedWeeklyAverage(List<TruckVisitProjectionAuxiliary> inProjectedWeeklyAverage){
            this._projectedWeeklyAverage = inProjectedWeeklyAverage;
            return this;
        }

        public Builder setDayDateIdMap(Map<String, Integer> inDayDateIdMap) {
            this._dayDateIdMap = inDayDateIdMap;
            return this;
        }

        /**
         * Uses the date stored by setPurgeDate, so it must come after both trkVstPurgeNeeded and
         * setPurgeDate. When the daily purge is not due, the keys stay empty and shouldPurge stays
         * false.
         */
        public Builder setPurgeGkeys(){
            if (_purgeTrkVstDailyNeeded) {
                this._purgeGkeys = getPurgeGkeys(this._purgeDate);
                this._shouldPurge = !_purgeGkeys.isEmpty();
            }
            return this;
        }

        public Builder trkVstPurgeNeeded(){
            // Every later gate step depends on this flag, which is why this call comes first in
            // the chain.
            _purgeTrkVstDailyNeeded = getBiMonitorJobConfigManager().isDailyExecutionNeeded("TrkVstDetailPurge");
            return this;
        }

        /**
         * When the weekly projection job is due, this replaces any values given earlier through
         * setProjectedWeeklyAverage or setDayDateIdMap. When it is not due, those earlier values
         * are kept.
         */
        public Builder purgeTrkVstProjNeeded(){
            _purgeTrkVstProjNeeded = getBiMonitorJobConfigManager().isWeeklyExecutionNeeded("TrkVstPrjJob");
            if (_purgeTrkVstProjNeeded){
                TruckVisitAuxiliaryProjectionDao tvDao = getTrkVstProjDao();
                List<TruckVisitProjectionAuxiliary> projectedWeeklyAverage = tvDao.getAndUpdateAverageWeeklyProjection();
                LOGGER.warn(" Getting Current Week DateId() ");
                Map<String, Integer> dayDateIdMap = tvDao.getDateIdForCurrentWeek();
                this._projectedWeeklyAverage = projectedWeeklyAverage;
                this._dayDateIdMap = dayDateIdMap;
            }
            return this;
        }

        /**
         * Delegates the key selection for the given cutoff date entirely to
         * TruckVisitDetailAuxiliary.
         */
        private static List<Object> getPurgeGkeys(Date inPurgeDate){
            return TruckVisitDetailAuxiliary.getTruckVisitDetailsForPurge(inPurgeDate);
        }

        private static IBiMonitorJobConfigManager getBiMonitorJobConfigManager(){
            return (IBiMonitorJobConfigManager)Roastery.getBean("biMonitorJobConfigManager");
        }

        private static final Logger LOGGER = Logger.getLogger(Builder.class);
    }
}
