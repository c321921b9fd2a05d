/*
 * Builds the purge context for a batch run: a yard purge context is assembled through the
 * builder's populateYardBlockHourlyNeeded and yardBlockAuxiliaryList steps and then wrapped in the
 * outer purge context. The returned context has the type that
 * StarSchemaBatchManager.populateIfneeded accepts, and that method reads the yard part's flag and
 * auxiliary list.
 */
package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.mensa.business.bimonitor.purge.BiPurgeContext;
import com.talbero.mensa.business.bimonitor.purge.BiYardPurgeContext;
import com.talbero.mensa.business.bimonitor.purge.IBiPurgeContext;
import com.talbero.mensa.business.bimonitor.purge.IBiYardPurgeContext;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public class BiMonitorBatchManager implements IBiMonitorBatchManager {

    private static final Logger LOGGER = Logger.getLogger( BiMonitorBatchManager.class );

    /**
     * Carries no transaction manager name, so it runs under the default manager, unlike
     * StarSchemaBatchManager, which names biTransactionManager.
     */
    @Transactional
    @Override
    public IBiPurgeContext populateIfneeded() {
        LOGGER.warn( "populateIfneeded :: populateHourlyRecordsInOMYardBlockHourly " );
        // Both builder steps are called before build, so the yard context is built with the
        // hourly-population step and the auxiliary-list step applied.
        IBiYardPurgeContext biYardPurgeContext = BiYardPurgeContext.builder()
                .populateYardBlockHourlyNeeded()
                .yardBlockAuxiliaryList()
                .build();
        IBiPurgeContext biPurgeContext = BiPurgeContext.builder().setBiYardPurgeContext( biYardPurgeContext ).build();
        return biPurgeContext;
    }

}
