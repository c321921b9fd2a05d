/*
 * Inserts the hourly yard block rows at most once per hour. The job queries the star schema
 * persistence API for OmYardBlocksHourly rows matching the current date id and hour. When none
 * exist, it creates rows from the yard block auxiliary list carried in the purge context. The
 * persistence API is taken from the biMonitorProcessor bean on each call.
 */
package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.business.bimonitor.purge.IBiYardPurgeContext;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.OmYardBlocksHourly;
import com.talbero.mensa.business.model.YardBlockAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class OmYardBlocksHourlyBatchJob {

    /**
     * The job name under which this job is identified.
     */
    public static final String JOB_NAME = "omYardBlockHourly";

    private static final Logger LOGGER = Logger.getLogger( OmYardBlocksHourlyBatchJob.class );

    public void insertAllBlockForHour( IBiYardPurgeContext inBiYardPurgeContext ) {

        Date currentDate = ArgoUtils.timeNow();
        // The date id comes from findDateId, while BiMonitorJobConfigManager uses findCalDateId,
        // so the two date ids are computed by different methods.
        Long dateId = BaseBiMonitorObject.findDateId( currentDate );
        Long dateHour = BaseBiMonitorObject.findHour( currentDate );

        List<OmYardBlocksHourly> omYardBlocksHourlyList = getPersistenceStarSchemaApi().findList( OmYardBlocksHourly.class,
                new BiMonitorFieldValue( "dateId", dateId ),
                new BiMonitorFieldValue( "hourDay", dateHour ) );
        // Finding any row for the hour skips the whole insert, so a partly written hour is not
        // completed by a later call.
        if ( omYardBlocksHourlyList != null && !omYardBlocksHourlyList.isEmpty() ) {
            LOGGER.warn( "OmYardBlocksHourlyBatchJob : insertAllBlockForHour --> Records already available for current hour, Hence Skipping" );
            return;
        }

        List<YardBlockAuxiliary> yardBlockAuxiliaryList = inBiYardPurgeContext.getYardBlockAuxiliaryList();
        // Only a null list reaches the empty message; an empty non-null list goes to
        // createMultiple with zero entries and logs a size of 0.
        if ( yardBlockAuxiliaryList != null ) {
            LOGGER.warn( "OmYardBlocksHourlyBatchJob : insertAllBlockForHour " + yardBlockAuxiliaryList.size() );
            OmYardBlocksHourly.createMultiple( yardBlockAuxiliaryList );
            return;
        }
        LOGGER.warn( "OmYardBlocksHourlyBatchJob : insertAllBlockForHour yardBlockAuxiliaryList is Empty" );

    }


    /**
     * The processor bean is looked up on every call rather than kept in a field.
     */
    private static IBiMonitorPersistenceApi getPersistenceStarSchemaApi() {
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor)PortalApplicationContext.getBean( "biMonitorProcessor" );
        return processor.getPersistenceStarSchemaApi();
    }

}
