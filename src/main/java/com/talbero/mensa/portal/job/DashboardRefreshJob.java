/*
 * Schedules and runs a recurring Quartz job that refreshes dashboards for one facility.
 * scheduleJob copies the calling thread's user context and facility into the job parameters and
 * fires a repeating trigger. On each run, executeInternal reads those parameters back and passes
 * them to refreshDashboard, which calls the dashboard manager and logs the elapsed time. As a
 * StatefulJob, the same job detail never runs twice at once.
 */
package com.talbero.mensa.portal.job;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.business.gadgetdata.MensaManager;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class DashboardRefreshJob extends InterruptableQuartzJobBean implements StatefulJob {


	public static void scheduleJob(String inNode) {
		// Facility id and yard are part of the name, so each facility and yard pair gets its own
		// job.
		String jobName = JOB_NAME + "_" + ContextHelper.getThreadFacility().getFcyId() + "_" + ContextHelper.getThreadYard();
		QuartzJobDetail qj = new QuartzJobDetail(jobName, DashboardRefreshJob.class);
		UserContext userContext = ContextHelper.getThreadUserContext();
		long repeatMins = MensaConfig.AUTO_CREATE_DASHBOARD_FREQUENCY.getValue(userContext);
		// The configured frequency is in minutes and the trigger expects milliseconds, so 15
		// minutes becomes 15 * 60 * 1000 = 900000 ms.
		Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis(jobName, "DEFAULT", repeatMins * 60 * 1000, 5);
		qj.setTrigger(inTrigger);
		qj.setJobParm(USER_CONTEXT, userContext);
		qj.setJobParm(FACILITY_GKEY, ContextHelper.getThreadFacilityKey());
		qj.setJobParm(FACILITY_ID, ContextHelper.getThreadFacilityId());
		// A null or blank node leaves the job unclustered; any other value pins it to that node.
		if (!StringUtils.isBlank(inNode)) {
			qj.setJobClustered(true);
			qj.setExecutionNode(inNode);
		}
		qj.fire();
	}

	/**
	 * The job runs on a scheduler thread that lacks the caller's thread context, so the user
	 * context and facility come from the parameters scheduleJob stored under the same keys.
	 */
	public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {

		if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
			return;
		}
		JobDetail jobDetail = inJobExecutionContext.getJobDetail();
		JobDataMap jobDataMap = jobDetail.getJobDataMap();
		UserContext userContext = (UserContext) jobDataMap.get(USER_CONTEXT);
		Serializable fcyGkey = (Long) jobDataMap.get(FACILITY_GKEY);
		String fcyId = (String) jobDataMap.get(FACILITY_ID);

		refreshDashboard(userContext, fcyGkey, fcyId);
	}

	private void refreshDashboard(UserContext inUserContext, Serializable inFacilityGkey, String inFacilityId) {
		// dashboard refresh
		long startTime = System.currentTimeMillis();
		LOGGER.warn("\n***** Starting Job AUTO CREATE DASHBOARD for facility \"" + inFacilityId + "\" at " + new Date());
		// Only BizViolation is caught and logged, so the elapsed-time line still appears after
		// that failure; any other exception skips it and propagates out of the job.
		try {
			// now call the refresh api
			MensaManager.refreshDashboard(inUserContext, inFacilityGkey);
		} catch (BizViolation bv) {
			LOGGER.error("Dashboard Refresh Failed : " + bv.getMessage());
		}

		long endTime = System.currentTimeMillis();
		long executionTime = endTime - startTime;
		LOGGER.warn("\n******** Execution time for Job AUTO CREATE DASHBOARD for facility \"" + inFacilityId + "\" "
				+ ArgoUtils.timeSpanToString(executionTime));
	}

	public boolean isInterruptable() {
		return true;
	}

	private static final Logger LOGGER = Logger.getLogger(DashboardRefreshJob.class);

	private static final String FACILITY_GKEY = "facilityGkey";
	private static final String FACILITY_ID = "facilityId";
	private static final String USER_CONTEXT = "user-context";
	public static final String JOB_NAME = "Auto-create Dashboards";

}
