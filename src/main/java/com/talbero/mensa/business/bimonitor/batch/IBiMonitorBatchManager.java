package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.mensa.business.bimonitor.purge.IBiPurgeContext;

/**
 * Populates BI tables when due.
 */
public interface IBiMonitorBatchManager {

    IBiPurgeContext populateIfneeded();
}
