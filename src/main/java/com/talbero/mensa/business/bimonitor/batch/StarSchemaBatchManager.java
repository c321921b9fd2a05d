/*
 * Runs the star schema population step. populateIfneeded opens a transaction on
 * biTransactionManager, takes the yard part of the purge context and passes it to the hourly
 * population method. That method calls the omYardBlocksHourlyBatchJob bean only when the context's
 * populate-yard-block-hourly flag is set.
 */
package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.bimonitor.purge.IBiPurgeContext;
import com.talbero.mensa.business.bimonitor.purge.IBiYardPurgeContext;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public class StarSchemaBatchManager implements IStarSchemaBatchManager {

    private static final Logger LOGGER = Logger.getLogger( StarSchemaBatchManager.class );

    @Transactional( "biTransactionManager" )
    @Override
    public void populateIfneeded( IBiPurgeContext inBiPurgeContext ) {
        LOGGER.warn( "populateIfneeded :: StarSchemaBatchManager " );
        populateHourlyRecordsInOMYardBlockHourly( inBiPurgeContext.getBiYardPurgeContext() );
    }

    @Override
    public void populateHourlyRecordsInOMYardBlockHourly( IBiYardPurgeContext inBiYardPurgeContext ) {
        // When the flag is false, nothing is inserted and no bean is looked up.
        if ( inBiYardPurgeContext.isPopulateYardBlockHourlyNeeded() ) {
            getOmYardBlocksHourlyBatchJob().insertAllBlockForHour( inBiYardPurgeContext );
        }
    }

    private static OmYardBlocksHourlyBatchJob getOmYardBlocksHourlyBatchJob() {
        // The job bean is fetched from Roastery on each call.
        return (OmYardBlocksHourlyBatchJob)Roastery.getBean( "omYardBlocksHourlyBatchJob" );
    }

}
