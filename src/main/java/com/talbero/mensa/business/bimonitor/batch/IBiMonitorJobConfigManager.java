package com.talbero.mensa.business.bimonitor.batch;

import com.talbero.mensa.business.model.JobConfig;

/**
 * Tells whether a named periodic BI job is due, from its JobConfig row.
 */
public interface IBiMonitorJobConfigManager {

    boolean isDailyExecutionNeeded( String inJobName );

    boolean checkIfMinuteExecutionNeeded( String inJobName, int inStaleMinLimit );

    boolean isHourlyExecutionNeeded( String inJobName );

    boolean isWeeklyExecutionNeeded( String inJobName );

    void initializeDailyJobConfigIfNeeded( String inJobName );
}
