/*
 * Schedules and runs a recurring Quartz job that caches vessel statistics under the user context
 * of whoever scheduled it. scheduleJob takes the repeat period from configuration and stores the
 * thread's user context as a job parameter. It fires the job only when the thread has a yard with
 * an id, and otherwise records an error under a status key. Each run returns early if interrupted,
 * then calls MensaManager.cacheVesselStatistics inside one transaction and logs the elapsed time.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.business.gadgetdata.MensaManager;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

/* Periodically caches vessel statistics; must be scheduled from yard level. */
public class N4VesselStatisticsJob extends InterruptableQuartzJobBean implements StatefulJob {

  public static void scheduleJob(String inNode) {
    QuartzJobDetail qj = new QuartzJobDetail(JOB_NAME, N4VesselStatisticsJob.class);
    UserContext userContext = ContextHelper.getThreadUserContext();
    // The configured frequency is in minutes and is scaled to milliseconds; for example 15 minutes
    // gives a 900,000 ms period.
    long repeatMins = MensaConfig.VESSEL_STATISTICS_JOB_FREQUENCY.getValue(ContextHelper.getThreadUserContext());
    Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis(JOB_NAME, "DEFAULT", (repeatMins * 60000), 5);
    qj.setTrigger(inTrigger);
    qj.setJobParm(USER_CONTEXT, userContext);
    // With no yard, or a yard without an id, the job is never fired; the message is logged and
    // stored under jobStatusKey instead.
    if (ContextHelper.getThreadYard() == null || ContextHelper.getThreadYard().getYrdId() == null) {
      String msg = "Please make sure Vessel Statistics Job is executed from Yard level";
      LOGGER.error(msg);
      qj.setJobParm("jobStatusKey", msg);
    } else {
      if (!StringUtils.isBlank(inNode)) {
        qj.setJobClustered(true);
        qj.setExecutionNode(inNode);
      }
      qj.fire();
    }
  }


  public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
    // Interruption is checked only once, before any work; a run already inside the caching call is
    // not stopped by this check.
    if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
      return;
    }
    JobDetail jobDetail = inJobExecutionContext.getJobDetail();
    JobDataMap jobDataMap = jobDetail.getJobDataMap();
    // Runs under the scheduling user's stored context, unlike VesselStatisticsJob, which always
    // uses the system user context.
    UserContext userContext = (UserContext) jobDataMap.get(USER_CONTEXT);
    calculateVesselStatistics(userContext);
  }

  private void calculateVesselStatistics(UserContext inUserContext) {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING JOB VESSEL_STATISTICS AT : " + new Date());
    PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
    pt.invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        try {
          MensaManager.cacheVesselStatistics();
        } catch (BizViolation violation) {
          LOGGER.error("Failed to cache vessel statistics", violation);
        }
      }
    });
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    LOGGER.warn("\n******** EXECUTION TIME FOR JOB VESSEL_STATISTICS : " + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
  }


  @Override
  public boolean isInterruptable() {
    return true;
  }

  public static final String JOB_NAME = "Vessel Statistics";
  /**
   * Job data key written by scheduleJob and read back in executeInternal.
   */
  private static final String USER_CONTEXT = "user-context";
  private static final Logger LOGGER = Logger.getLogger(N4VesselStatisticsJob.class);
}
