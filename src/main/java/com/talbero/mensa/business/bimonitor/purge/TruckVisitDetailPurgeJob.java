/*
 * Runs the daily truck visit detail purge for a gate purge context and logs how long it took. The
 * context's purge key list acts only as a guard: when it is empty nothing is deleted. Otherwise
 * the star schema manager deletes finished truck visit details that exited before the context's
 * purge date.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.time.CodeTimer;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TruckVisitDetailPurgeJob {

    private static final Logger LOGGER = Logger.getLogger(TruckVisitDetailPurgeJob.class);
    public static final String PURGEJOBNAME = "TrkVstDetailPurge";

    public void purgeTruckVisitDetailsMetrics(IBiGatePurgeContext inBiGatePurgeContext) {
        CodeTimer ct = new CodeTimer(LOGGER);
        final Date purgeDate = inBiGatePurgeContext.getPurgeDate();
        LOGGER.warn(" Getting Purge Gkeys ");
        final List<Object> purgeGkeys = inBiGatePurgeContext.getPurgeGkeys();
        LOGGER.warn(" Purging Aux Truck Visit Tables ---> " + purgeGkeys);
        // The keys are only tested for emptiness; the delete itself is driven by purgeDate, not by
        // these keys.
        if (!purgeGkeys.isEmpty()) {
            LOGGER.warn(" Purging Star Schema Truck Visit Tables where TrkVstExited is < ---> " + purgeDate);
            getStarSchemaPurgeManager().purgeTrkVstDetail(purgeDate);
        }
        ct.report(Level.INFO, " Truck Visit Details Daily Job Duration ---> ", true);
    }

    private static IBiMonitorPurgeManager getBiMonitorPurgeManager() {
        return (IBiMonitorPurgeManager) Roastery.getBean("biMonitorPurgeManager");
    }

    private static IStarSchemaPurgeManager getStarSchemaPurgeManager() {
        return (IStarSchemaPurgeManager) Roastery.getBean("starSchemaPurgeManager");
    }
}
