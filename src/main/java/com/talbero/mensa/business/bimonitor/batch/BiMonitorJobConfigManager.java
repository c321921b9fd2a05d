/*
 * Decides whether a named batch job should run now, at daily, hourly, weekly or minute
 * granularity, and records each run it approves. Each check first reads a static cache keyed by
 * the trimmed job name and, when that entry is missing or out of date, falls back to
 * JobConfig.findByJobName. When the config shows the job already ran in the current period, the
 * check returns false. Otherwise updateBatchConfig stamps the period and the time onto the config,
 * creating one if none exists, persists it, refreshes the cache and returns true. Because a true
 * result also records the run, callers should call a check only when they will run the job.
 */
package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.JobConfig;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class BiMonitorJobConfigManager implements IBiMonitorJobConfigManager {

    private static final Logger LOGGER = Logger.getLogger( BiMonitorJobConfigManager.class );

    /**
     * Static, so it is shared by every instance in the JVM; entries are written only after a
     * successful persist in updateBatchConfig.
     */
    private static Map<String, JobConfig> _jobConfigMap = new ConcurrentHashMap<>();


    public void updateBatchConfig( JobConfig inJobConfig, @NotNull String inJobName,
                                   @NotNull Long inDateId, @NotNull Long inHourDay ) {
        // Passes a null week, so a daily, hourly or minute run overwrites any stored week on that
        // config with null.
        updateBatchConfig( inJobConfig, inJobName, inDateId, inHourDay, null );
    }

    public void updateBatchConfig( JobConfig inJobConfig, @NotNull String inJobName,
                                   @NotNull Long inDateId, @NotNull Long inHourDay, Integer inWeek ) {
        // A null config means no record was found, so a new JobConfig is created and the first
        // approved run is still stored.
        if ( inJobConfig == null ) {
            inJobConfig = new JobConfig();
        }
        inJobConfig.setJcDateId( inDateId );
        inJobConfig.setJcHourDay( inHourDay );
        inJobConfig.setJcJobName( inJobName );
        inJobConfig.setJcLastUpdate( ArgoUtils.timeNow() );
        inJobConfig.setJcWeekOfYear( inWeek );
        // The config is persisted before the cache is updated, so if createOrUpdateBatchConfig
        // throws, the cache keeps its previous entry.
        JobConfig.createOrUpdateBatchConfig( inJobConfig );
        updateJobConfigMap( inJobName, inJobConfig );
    }


    private static void updateJobConfigMap( @NotNull String inJobName, JobConfig inJobConfig ) {
        // Trimming the key means that, for example, " job " and "job" share one cache entry.
        _jobConfigMap.put( inJobName.trim(), inJobConfig );
    }

    @Override
    public boolean isDailyExecutionNeeded( @NotNull String inJobName ) {
        Date currentDate = ArgoUtils.timeNow();
        Long currentDateId = BaseBiMonitorObject.findCalDateId( currentDate );
        Long hourDay = BaseBiMonitorObject.findHour( currentDate );
        return checkIfDailyExecutionNeeded( inJobName, currentDateId, hourDay );
    }

    /**
     * Takes the date id and hour as arguments, so a caller can evaluate any period and not only
     * the current one.
     */
    public boolean checkIfDailyExecutionNeeded( @NotNull String inJobName, @NotNull Long inDateId, @NotNull Long inHourDay ) {
        JobConfig jobConfig = _jobConfigMap.get( inJobName.trim() );
        // The database is consulted when nothing is cached or when isDailyCacheStale holds for
        // the date.
        if ( jobConfig == null || jobConfig.isDailyCacheStale( inDateId ) ) {
            jobConfig = JobConfig.findByJobName( inJobName );
        }

        // A config that isNotCurrentDay reports false for is treated as already run for this date,
        // so nothing is written.
        if ( jobConfig != null && !jobConfig.isNotCurrentDay( inDateId ) ) {
            LOGGER.warn( "isDailyExecutionNeeded : Daily Purge Already executed for " + inJobName );
            return false;
        }
        // The config passed here is either null or the stale one found above, and it is updated in
        // place rather than replaced.
        updateBatchConfig( jobConfig, inJobName, inDateId, inHourDay );
        return true;
    }

    @Override
    public boolean checkIfMinuteExecutionNeeded( @NotNull String inJobName, int inStaleMinLimit ) {

        // A fresh cached entry ends the check without a database read.
        JobConfig jobConfig = _jobConfigMap.get( inJobName.trim() );
        if ( jobConfig != null && !jobConfig.isStaleByMinutes( jobConfig.getJcLastUpdate(), inStaleMinLimit ) ) {
            return false;
        }

        // The stored row is consulted even when the cache looks stale, so a newer last-update time
        // in the database still prevents a run.
        jobConfig = JobConfig.findByJobName( inJobName );
        if ( jobConfig != null && !jobConfig.isStaleByMinutes( jobConfig.getJcLastUpdate(), inStaleMinLimit ) ) {
            LOGGER.warn( "checkIfMinuteExecutionNeeded : Minutes update is not required " + inJobName );
            return false;
        }

        // This check takes no period arguments, so the date id and hour recorded for the run are
        // computed from the current time here.
        Date currentDate = ArgoUtils.timeNow();
        Long currentDateId = BaseBiMonitorObject.findCalDateId( currentDate );
        Long hourDay = BaseBiMonitorObject.findHour( currentDate );
        updateBatchConfig( jobConfig, inJobName, currentDateId, hourDay );
        return true;
    }

    @Override
    public boolean isHourlyExecutionNeeded( @NotNull String inJobName ) {

        Date currentDate = ArgoUtils.timeNow();
        Long currentDateId = BaseBiMonitorObject.findCalDateId( currentDate );
        Long hourDay = BaseBiMonitorObject.findHour( currentDate );
        return checkIfHourlyExecutionNeeded( inJobName, currentDateId, hourDay );
    }

    public boolean checkIfHourlyExecutionNeeded( @NotNull String inJobName, @NotNull Long inDateId, @NotNull Long inHourDay ) {
        JobConfig jobConfig = _jobConfigMap.get( inJobName.trim() );
        // The cache is refreshed when isStale reports true for the given date and hour; this
        // lookup uses the trimmed name.
        if ( jobConfig == null || jobConfig.isStale( inDateId, inHourDay ) ) {
            jobConfig = JobConfig.findByJobName( inJobName.trim() );
        }

        // A loaded config for which isNotCurrentDayHr is false means this hour already ran.
        if ( jobConfig != null && !jobConfig.isNotCurrentDayHr( inDateId, inHourDay ) ) {
            LOGGER.warn( "hourlyExecution : Hourly Purge Already executed for " + inJobName );
            return false;
        }
        updateBatchConfig( jobConfig, inJobName, inDateId, inHourDay );
        return true;

    }

    @Override
    public boolean isWeeklyExecutionNeeded( @NotNull String inJobName ) {
        Date currentDate = ArgoUtils.timeNow();
        Long currentDateId = BaseBiMonitorObject.findCalDateId( currentDate );
        Long hourDay = BaseBiMonitorObject.findHour( currentDate );
        // The week is computed here because only the weekly check stores it.
        Integer week = BaseBiMonitorObject.findWeek( currentDate );

        return checkIfWeeklyExecutionNeeded( inJobName, currentDateId, hourDay, week );

    }

    /**
     * Uses the five-argument overload so that the week is stored with the run and is available to
     * the next isNotCurrentWeek comparison.
     */
    public boolean checkIfWeeklyExecutionNeeded( @NotNull String inJobName, @NotNull Long inDateId, @NotNull Long inHourDay,
                                                 @NotNull Integer inWeek ) {

        JobConfig jobConfig = _jobConfigMap.get( inJobName.trim() );
        // A cached config from a different week is re-read, since the database may already record
        // a run in this week.
        if ( jobConfig == null || jobConfig.isNotCurrentWeek( inWeek ) ) {
            jobConfig = JobConfig.findByJobName( inJobName );
        }

        if ( jobConfig != null && !jobConfig.isNotCurrentWeek( inWeek ) ) {
            LOGGER.warn( "isWeeklyExecutionNeeded : Weekly Purge Already executed for " + inJobName );
            return false;
        }

        updateBatchConfig( jobConfig, inJobName, inDateId, inHourDay, inWeek );
        return true;
    }

    @Override
    public void initializeDailyJobConfigIfNeeded( @NotNull String inJobName ) {
        // Called for its side effect: when the daily check passes, today's run is recorded in the
        // same way as a daily check that returned true, and the boolean result is discarded.
        isDailyExecutionNeeded( inJobName );
    }
}
