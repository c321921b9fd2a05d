/*
 * Both calls take a purge context, such as the one IBiMonitorBatchManager.populateIfneeded or
 * IBiMonitorAuxPurgeManager.purgeIfNeeded returns, which tells them what is due.
 */
package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.mensa.business.bimonitor.purge.IBiPurgeContext;
import com.talbero.mensa.business.bimonitor.purge.IBiYardPurgeContext;

/**
 * Populates star-schema tables when due.
 */
public interface IStarSchemaBatchManager {

    void populateIfneeded( IBiPurgeContext inBiPurgeContext );

    void populateHourlyRecordsInOMYardBlockHourly( IBiYardPurgeContext inBiYardPurgeContext );
}
