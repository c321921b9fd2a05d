package com.talbero.mensa.business.bimonitor.purge;

import java.util.List;

/**
 * Purges the auxiliary tables, and the star schema through the star-schema purge manager.
 */
public interface IBiMonitorAuxPurgeManager {

    IBiPurgeContext purgeIfNeeded();

    IBiVesselVisitMetricPurgeContext purgeVesselVisitMetrics(Long inVesselVisitKey, String inVisitId);

    void purgeTrkVstDetail(List<Object> inGkeys);

    void purgeYardCheIfNeeded(IBiYardPurgeContext inBiYardPurgeContext);

    void purgeTruckVisitDailyIfNeeded(IBiGatePurgeContext inGatePurgeContext);
}
