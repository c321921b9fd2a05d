/*
 * Periodically computes Che statistics for a single yard through CheMetricsManager. scheduleJob
 * copies the calling thread's user context and yard key into the job parameters and fires a
 * repeating trigger. On each run, executeInternal reads both back, sets a cutoff time a configured
 * number of minutes in the past, and runs the calculation in one persistence transaction under
 * that user context. As a Quartz StatefulJob, its runs do not overlap, and changes to its
 * JobDataMap are kept from one run to the next.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.mensa.MensaConfig;
import com.talbero.mensa.business.gadgetdata.CheMetricsManager;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class CheStatisticsJob extends InterruptableQuartzJobBean implements StatefulJob {

	public static final String JOB_NAME = "Che Statistics";
	/**
	 * Job-parameter keys written by scheduleJob and read back by executeInternal, so both sides
	 * must use the same constants.
	 */
	private static final String USER_CONTEXT = "user-context";
	private static final String YARD = "yard";

	/**
	 * @param inNode - the name of the node on which the job should execute. May be null.
	 */
	public static void scheduleJob(String inNode) {

		QuartzJobDetail qj = new QuartzJobDetail(JOB_NAME, CheStatisticsJob.class);
		final UserContext userContext = ContextHelper.getThreadUserContext();

		// Frequency is configured in minutes and converted to milliseconds for the trigger; for
		// example, 15 minutes gives 15 * 60000 = 900,000 ms.
		long repeatMins = MensaConfig.CHE_STATISTICS_JOB_FREQUENCY.getValue(ContextHelper.getThreadUserContext());

		Trigger inTrigger = TriggerHelper.makeSecondlyTriggerInMillis(
				JOB_NAME, Scheduler.DEFAULT_GROUP, repeatMins * 60000L, 5);

		qj.setTrigger(inTrigger);
		qj.setJobParm(USER_CONTEXT, userContext);
		// When the scheduling thread has no yard key, null is stored here and every run stops at
		// the null check in executeInternal.
		qj.setJobParm(YARD, ContextHelper.getThreadYardKey());

		// A null or blank node leaves the job unclustered; otherwise the job is marked clustered
		// and pinned to the named node.
		if (!StringUtils.isBlank(inNode)) {
			qj.setJobClustered(true);
			qj.setExecutionNode(inNode);
		}

		qj.fire();

	}

	/**
	 * @param inJobExecutionContext current context
	 * @throws JobExecutionException if something goes wrong.
	 */
	@Override
	public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {

		// The interrupt flag is checked only here, before any work starts.
		if (QuartzHelper.isInterrupted(inJobExecutionContext)) {
			return;
		}

		JobDetail jobDetail = inJobExecutionContext.getJobDetail();
		final JobDataMap jobDataMap = jobDetail.getJobDataMap();

		final UserContext userContext = (UserContext) jobDataMap.get(USER_CONTEXT);
		final Serializable yardGkey = (Serializable) jobDataMap.get(YARD);

		if (yardGkey == null) {
			String msg = "Please make sure Che Statistics Job is executed from Yard level";
			LOGGER.error(msg);
			// The status message goes into the stateful job data map, so it stays visible after
			// the run and no statistics are computed.
			jobDataMap.put("jobStatusKey", msg);
		} else {

			// The configured value is narrowed to int and turned into a cutoff; for example, 30
			// gives a timeAgo of now minus 1,800,000 ms.
			int minutesAgo = (int) MensaConfig.CHE_METRICS_FOR_MINUTES_AGO.getValue(userContext);
			final Date timeAgo = new Date(new Date().getTime() - 60000L * minutesAgo);

			long startTime = System.currentTimeMillis();
			LOGGER.warn("\n***** STARTING JOB CHE_METRICS AT : " + new Date());

			PersistenceTemplate pt = new PersistenceTemplate(userContext);
			pt.invoke(
					new CarinaPersistenceCallback() {
						protected void doInTransaction() {
							// Exceptions are caught inside the transaction, registered with the
							// bound message collector when there is one, and logged, so they never
							// reach Quartz as a job failure.
							try {
								CheMetricsManager.calculateCheStatistics(timeAgo, Yard.hydrate(yardGkey));
							} catch (Exception e) {
								TransactionParms parms = TransactionParms.getBoundParms();
								MessageCollector msgCollector = parms.getMessageCollector();
								if (msgCollector != null) {
									msgCollector.registerExceptions(e);
								}
								LOGGER.error("Error while executing CheStatisticsJob : " + e.getMessage());
							}
						}
					}
			);

			// The measured time covers transaction setup and commit as well as the calculation.
			long endTime = System.currentTimeMillis();
			final long executionTime = endTime - startTime;
			LOGGER.warn("\n******** EXECUTION TIME FOR JOB CHE_METRICS : " + ArgoUtils.timeSpanToString(executionTime));
		}
	}

	@Override
	public boolean isInterruptable() {
		return true;
	}

	private static final Logger LOGGER = Logger.getLogger(CheStatisticsJob.class);
}
