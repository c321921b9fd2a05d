/*
 * Adds lookups, saving and freshness checks to a job's bookkeeping row, which records the date id,
 * hour, week and last update for a job. Lookups go by job name or by generated key through a
 * select-for-update read. findOrCreateBy inserts a row on first use, and the is... methods compare
 * the stored values with the caller's current period.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.mensa.BimonitorField;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JobConfig extends JobConfigHbr {

    public static List<JobConfig> findAll() {
        return findAll(JobConfig.class);
    }

    public static JobConfig findByJobName(String inJobName) {
        return findSelectForUpdate(JobConfig.class, BimonitorField.JC_JOB_NAME, inJobName);
    }

    public static JobConfig findByGkey(Long inGkey) {
        return findSelectForUpdate(JobConfig.class, BimonitorField.JCAUX_GKEY, inGkey);
    }


    /**
     * A null generated key marks a row not yet saved, so it is inserted; any other key updates the
     * existing row.
     */
    public static void createOrUpdateBatchConfig(@NotNull JobConfig inJobConfig) {
        if (inJobConfig.getJcauxGkey() == null) {
            insert(inJobConfig);
        } else {
            update(JobConfig.class, inJobConfig);
        }
    }


    public static JobConfig findOrCreateBy(@NotNull String inJobName, @NotNull Long inDateId, @NotNull Long inHourDay) {
        JobConfig jobConfig = findByJobName(inJobName);
        if (jobConfig == null) {
            jobConfig = new JobConfig();
            jobConfig.setJcDateId(inDateId);
            jobConfig.setJcHourDay(inHourDay);
            jobConfig.setJcJobName(inJobName);
            insert(jobConfig);
            // Reads the row back by name after inserting, so the caller gets an object from the
            // same lookup that serves existing jobs.
            return findByJobName(inJobName);
        }
        return jobConfig;
    }


    public boolean isStale(long inCurrentDateId, long inHourDay) {
        return getJcDateId() != inCurrentDateId || getJcHourDay() != inHourDay;
    }

    public boolean isNotCurrentDayHr(long inCurrentDateId, long inHourDay) {
        // Each value is compared on its own. A stored date id 5 and hour 23, checked against 6 and
        // 0, gives true from the date alone. A stored 5 and 9, checked against 5 and 10, gives
        // true from the hour.
        return inCurrentDateId > getJcDateId() || inHourDay > getJcHourDay();
    }

    public boolean isNotCurrentWeek(int inWeek) {
        return getJcWeekOfYear() != inWeek;
    }

    public boolean isDailyCacheStale(long inDateId) {
        return getJcDateId() != inDateId;
    }

    /**
     * With a limit of 15, a cache time 16 minutes ago gives 16.0 > 15 and true. Exactly 15
     * minutes, or a cache time in the future, gives false.
     */
    public boolean isStaleByMinutes(Date inCacheTime, int inStaleMinLimit) {
        long cacheTime = inCacheTime.getTime();
        long currentTime = ArgoUtils.timeNow().getTime();
        long diffInMills = currentTime - cacheTime;
        double diffInMin = (double) diffInMills / (60 * 1000);
        if (diffInMills > 0 && diffInMin > inStaleMinLimit) {
            return true;
        }
        return false;
    }

    public boolean isNotCurrentDay(long inDateId) {
        return inDateId > getJcDateId();
    }
}
