/*
 * Each execution passes a fresh timestamp to MensaManager.cacheVesselStatistics inside one
 * PersistenceTemplate call and logs start and elapsed time. Unlike N4VesselStatisticsJob, it reads
 * no job data and does no interruption check.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.business.gadgetdata.MensaManager;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * Caches vessel statistics as of the current time, running as the system user.
 */
public class VesselStatisticsJob extends InterruptableQuartzJobBean implements StatefulJob {

  public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
    calculateVesselStatistics();
  }

  private void calculateVesselStatistics() {
    long startTime = System.currentTimeMillis();
    LOGGER.warn("\n***** STARTING JOB VESSEL_STATISTICS AT : " + new Date());
    PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    pt.invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        try {
          // The timestamp is taken inside the transaction, so it falls slightly after the start
          // time logged above.
          MensaManager.cacheVesselStatistics(new Date());
        } catch (BizViolation violation) {
          LOGGER.error("Failed to cache vessel statistics in job VESSEL_STATISTICS", violation);
        }
      }
    });
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    LOGGER.warn("\n******** EXECUTION TIME FOR JOB VESSEL_STATISTICS : " + ArgoUtils.timeSpanToString(Long.valueOf(executionTime)));
  }


  @Override
  public boolean isInterruptable() {
    // Declares runs non-interruptable, in contrast to N4VesselStatisticsJob.
    return false;
  }

  /**
   * Shares its job name with N4VesselStatisticsJob.
   */
  public static final String JOB_NAME = "Vessel Statistics";

  private static final Logger LOGGER = Logger.getLogger(VesselStatisticsJob.class);
}
