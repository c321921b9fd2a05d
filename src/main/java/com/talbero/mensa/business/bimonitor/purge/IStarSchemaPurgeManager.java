/*
 * Most purges take a context saying what is due in this run, while purgeQcMoveMetrics takes
 * nothing.
 */
package com.talbero.mensa.business.bimonitor.purge;

import java.util.Date;
import java.util.List;

/**
 * Purges the star-schema (om_*) tables.
 */
public interface IStarSchemaPurgeManager {

    void purgeVesselVisitMetrics(IBiVesselVisitMetricPurgeContext inBiVesselVisitMetricPurgeContext);

    void purgeIfNeeded(IBiPurgeContext inBiPurgeContext);

    void purgeTruckVisitDailyIfNeeded(IBiGatePurgeContext inIBiGatePurgeContext);

    void purgeYardBlocksHourlyIfNeeded(IBiYardPurgeContext inBiYardPurgeContext);

    void purgeYardCheIfNeeded(IBiYardPurgeContext inBiYardPurgeContext);

    void purgeOrUpdateTruckVisitProjectionIfNeeded(IBiGatePurgeContext inBiGatePurgeContext);

    void purgeQcMoveMetrics();

    /**
     * Overloaded: this form takes a list of gkeys, the next a single Date; IBiGatePurgeContext
     * supplies both, through getPurgeGkeys and getPurgeDate.
     */
    void purgeTrkVstDetail(List<Object> inGkeys);

    void purgeTrkVstDetail(Date inPurgeDate);

    void purgeOmTrkProLessThanCurrentWeek(Integer inDateId);
}
