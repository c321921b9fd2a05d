/*
 * Finishes monitor event handling in two fixed phases: purge, then populate. In each phase the
 * auxiliary manager runs first, and its returned context is handed to the star schema manager. All
 * four managers are looked up by bean name on every call rather than held in fields.
 */
package com.talbero.mensa.eventbus.processors;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.bimonitor.batch.IBiMonitorBatchManager;
import com.talbero.mensa.business.bimonitor.batch.IStarSchemaBatchManager;
import com.talbero.mensa.business.bimonitor.purge.IBiMonitorAuxPurgeManager;
import com.talbero.mensa.business.bimonitor.purge.IBiPurgeContext;
import com.talbero.mensa.business.bimonitor.purge.IStarSchemaPurgeManager;

public class BiMonitorObjectEventBusPostProcessor implements IBiMonitorObjectEventBusPostProcessor {

    /**
     * Purging comes before populating, so each populate pass starts after any needed purge has
     * been done.
     */
    @Override
    public void postProcess() {
        purgeProcess();
        populateProcess();
    }

    private void purgeProcess() {
        // The star schema purge receives the context produced by the auxiliary purge, so the
        // auxiliary step must run first.
        IBiPurgeContext biPurgeContext = getBiMonitorPurgeManager().purgeIfNeeded();
        getStarSchemaPurgeManager().purgeIfNeeded(biPurgeContext);
    }

    private void populateProcess() {
        // The populate phase also passes a purge context from the auxiliary batch manager to the
        // star schema batch manager.
        IBiPurgeContext biPurgeContext = getBiMonitorBatchManager().populateIfneeded();
        getStarSchemaBatchManager().populateIfneeded(biPurgeContext);
    }

    /**
     * A fresh bean lookup on each call, by the fixed name "biMonitorBatchManager".
     */
    private static IBiMonitorBatchManager getBiMonitorBatchManager() {
        return (IBiMonitorBatchManager) Roastery.getBean("biMonitorBatchManager");
    }

    private static IBiMonitorAuxPurgeManager getBiMonitorPurgeManager() {
        return (IBiMonitorAuxPurgeManager) Roastery.getBean("biMonitorPurgeManager");
    }

    private static IStarSchemaPurgeManager getStarSchemaPurgeManager() {
        return (IStarSchemaPurgeManager) Roastery.getBean("starSchemaPurgeManager");
    }

    private static IStarSchemaBatchManager getStarSchemaBatchManager() {
        return (IStarSchemaBatchManager) Roastery.getBean("starSchemaBatchManager");
    }
}
