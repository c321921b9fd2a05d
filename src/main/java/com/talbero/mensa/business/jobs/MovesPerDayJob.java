/*
 * Runs the mensa manager's seven-day moves calculation for the current complex. executeInternal
 * takes the complex key from the thread context, and calculateMovesPerDay calls
 * getMovesForLastSevenDays inside one transaction under the system user context, logging the start
 * time and the elapsed time. As a StatefulJob, its runs do not overlap.
 */
package com.talbero.mensa.business.jobs;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.util.BizViolation;
import com.talbero.mensa.business.api.IMensaManager;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class MovesPerDayJob extends InterruptableQuartzJobBean implements StatefulJob {

	public static final String JOB_NAME = "Moves Per Day";

	@Override
	public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
		// The complex of the job's user context (the system user's), as the secondary statistics job does.
		Long complexGkey = ContextHelper.getThreadComplexKey();
		// The key is passed on unchanged, even when it is null.
		calculateMovesPerDay(complexGkey);
	}

	private void calculateMovesPerDay(final Long inComplexGkey) {
		long startTime = System.currentTimeMillis();
		LOGGER.warn("\n***** STARTING JOB MOVES_PER_DAY AT : " + new Date());

		// The transaction runs as the system user, not under any context stored with the job.
		PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
		pt.invoke(
				new CarinaPersistenceCallback() {
					protected void doInTransaction() {
						try {
							MENSA_MANAGER.getMovesForLastSevenDays(inComplexGkey);
						} catch (BizViolation violation) {
							LOGGER.error("MOVES_PER_DAY job failed to compute moves for the last seven days", violation);
						}
					}
				}
		);

		long endTime = System.currentTimeMillis();
		final long executionTime = endTime - startTime;
		LOGGER.warn("\n******** EXECUTION TIME FOR MOVES_PER_DAY JOB : " + ArgoUtils.timeSpanToString(executionTime));
	}

	@Override
	public boolean isInterruptable() {
		// Reports the job as not interruptible.
		return false;
	}

	private static final Logger LOGGER = Logger.getLogger(MovesPerDayJob.class);
	/**
	 * The manager bean is looked up once, when the class is loaded, and shared by every run.
	 */
	final static IMensaManager MENSA_MANAGER = (IMensaManager) Roastery.getBean("mensaManager");
}
