/*
 * Deletes star-schema OmYardCheDetail rows through the star-schema persistence API from the
 * event-bus processor bean. The cutoff is the start of the hour before the current time from
 * ArgoUtils.timeNow, computed on the default Calendar. Rows whose moveCompleteTime is strictly
 * earlier than that cutoff are removed.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.business.model.OmYardCheDetail;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.mensa.persistence.IBiMonitorPersistenceApi;
import com.talbero.mensa.persistence.mapper.BiMonitorObjectMappings;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Purges OmYardCheDetail entries whose move complete time
 * is before the start of the previous hour.
 */
public class OmYardCheDetailPurgeJob {

    private static final Logger LOGGER = Logger.getLogger(OmYardCheDetailPurgeJob.class);

    /**
     * Same job key that BiYardPurgeContext checks hourly in purgeYardCheNeeded.
     */
    public static final String PURGEJOBNAME = "PurgeOmYardChe";

    public void purge(){
        LOGGER.warn(" OmYardCheDetailPurgeJob : purge ---> ");
        getMappings().getMapping(OmYardCheDetail.class);
        String moveCompletionTimeColumn = "moveCompleteTime";
        // Passes the cutoff with Opr.LT, so a row completed exactly at the cutoff is kept.
        getPersistenceStarSchemaApi().purge(OmYardCheDetail.class, moveCompletionTimeColumn, Opr.LT, getPurgeDataDate());
    }

    public static Date getPurgeDataDate(){
        LOGGER.warn("Calculating the om yard che purge date");
        // For example, 14:37 gives 13:00:00.000 the same day, and 00:20 gives 23:00:00.000 the day
        // before.
        Date currentDate = ArgoUtils.timeNow();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int hour =calendar.get(Calendar.HOUR_OF_DAY);

        // At hour 0 the previous hour is 23 of the previous day, so the date is moved back before
        // the year, month and day are read.
        if(hour == 0){
            calendar.add(Calendar.DATE, -1);
            hour= 23;
        }else{
            hour--;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Zeroing minutes, seconds and milliseconds aligns the cutoff to the hour boundary.
        calendar.set(year, month, day, hour, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        LOGGER.warn(" OmYardCheDetailPurgeJob : purge Date Condition ---> "+ calendar.getTime());
        return calendar.getTime();
    }

    private static IBiMonitorPersistenceApi getPersistenceStarSchemaApi(){
        BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) PortalApplicationContext.getBean("biMonitorProcessor");
        return processor.getPersistenceStarSchemaApi();
    }

    private static BiMonitorObjectMappings getMappings(){
        return (BiMonitorObjectMappings)Roastery.getBean("biMonitorObjectMappings");
    }
}
