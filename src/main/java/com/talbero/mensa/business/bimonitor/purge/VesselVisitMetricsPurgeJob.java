/*
 * Schedules, cancels and runs a one-off Quartz job that purges a vessel visit's BI metrics one day
 * after the visit's departure. scheduleJob and haltJob derive the same job name from the visit id
 * and visit key, so a halt finds the job that the schedule created. When the job fires, it reads
 * the id and key back from its job data map. It builds a purge context through the auxiliary purge
 * manager, then hands that context to the star schema purge manager. As a StatefulJob, Quartz does
 * not run two instances of the same job detail at once.
 */
package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.quartz.DeleteJobException;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

public class VesselVisitMetricsPurgeJob extends InterruptableQuartzJobBean implements StatefulJob {
    private static final String VISIT_ID = "visitId";
    private static final String VESSEL_VISIT_KEY = "vesselVisitKey";
    private static final Logger LOGGER = Logger.getLogger(VesselVisitMetricsPurgeJob.class);

    //Schedules the purge job to run one day after the visit's departure
    public static void scheduleJob(String inVisitId, Long inVesselVisitKey, Date inAtd) {
        try {
            Date startDate = DateUtils.addDays(inAtd, 1);
            String jobName = getJobKey(inVisitId, inVesselVisitKey);
            QuartzJobDetail qj = new QuartzJobDetail(jobName, "DEFAULT", VesselVisitMetricsPurgeJob.class);
            // These parameter names must match the keys read back in executeInternal.
            qj.setJobParm(VISIT_ID, inVisitId);
            qj.setJobParm(VESSEL_VISIT_KEY, inVesselVisitKey);
            Trigger trigger = TriggerBuilder.newTrigger().startAt(startDate).build();
            qj.setTrigger(trigger);
            qj.fire();
        } catch (Exception e) {
            LOGGER.error("Error file firing job " + getJobKey(inVisitId, inVesselVisitKey) + ", exception: " + e);
        }
    }

    //remove the job if it exists
    public static void haltJob(String inVisitId, Long inVesselVisitKey) {
        String jobName = getJobKey(inVisitId, inVesselVisitKey);
        try {
            // Deletes the job by the same name and "DEFAULT" group that scheduleJob used; a failed
            // delete is only logged.
            QuartzHelper.deletedJob(jobName, "DEFAULT");
        } catch (DeleteJobException inE) {
            LOGGER.error("Error deleting job " + inE);
        }
    }

    /* This is the method that runs when the job is fired
    */
    protected void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
        String visitId = (String) inJobExecutionContext.getJobDetail().getJobDataMap().get(VISIT_ID);
        LOGGER.warn("Purging monitoring for visit " + visitId);
        Long vesselVisitKey = (Long) inJobExecutionContext.getJobDetail().getJobDataMap().get(VESSEL_VISIT_KEY);
        purgeVesselVisitMetrics(vesselVisitKey, visitId);
    }

    /* Initialize purge context with the right purge keys */
    void purgeVesselVisitMetrics(@NotNull Long inVesselVisitKey, @NotNull String inVisitId) {
        IBiVesselVisitMetricPurgeContext biVesselVisitMetricPurgeContext = getBiMonitorPurgeManager()
                .purgeVesselVisitMetrics(inVesselVisitKey, inVisitId);
        getStarSchemaPurgeManager().purgeVesselVisitMetrics(biVesselVisitMetricPurgeContext);
    }

    /**
     * Returns false, so the job is reported as not interruptable while it runs.
     */
    public boolean isInterruptable() {
        return false;
    }

    /**
     * Example: visit id "V1" with key 42 gives "BI-V1-42". Both parts are needed, so that two
     * visits sharing an id still get distinct jobs.
     */
    private static String getJobKey(String inCvId, Long inVesselVisitKey) {
        return "BI-" + inCvId + "-" + inVesselVisitKey;
    }

    private static IBiMonitorAuxPurgeManager getBiMonitorPurgeManager() {
        return (IBiMonitorAuxPurgeManager) Roastery.getBean("biMonitorPurgeManager");
    }

    private static IStarSchemaPurgeManager getStarSchemaPurgeManager() {
        return (IStarSchemaPurgeManager) Roastery.getBean("starSchemaPurgeManager");
    }
}
