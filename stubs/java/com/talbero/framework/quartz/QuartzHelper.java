package com.talbero.framework.quartz;

import com.talbero.argo.ulc.server.application.ArgoApplication;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.SchedulerException;

/**
 * Stand-in for the host's Quartz helpers, on the program's scheduler.
 */
public class QuartzHelper {

	private QuartzHelper() {
	}

	/** Whether this run of the job was asked to stop. */
	public static boolean isInterrupted(JobExecutionContext inContext) {
		Object job = inContext.getJobInstance();
		return job instanceof InterruptableQuartzJobBean && ((InterruptableQuartzJobBean) job).isInterrupted();
	}

	/** Deletes the job and its triggers; true where it was deleted. */
	public static boolean deletedJob(String inName, String inGroup) throws DeleteJobException {
		try {
			if (!ArgoApplication.getScheduler().checkExists(new JobKey(inName, inGroup))) {
				throw new DeleteJobNotFoundException("no job " + inGroup + "." + inName);
			}
			return ArgoApplication.getScheduler().deleteJob(new JobKey(inName, inGroup));
		} catch (SchedulerException e) {
			throw new DeleteJobException(e.toString());
		}
	}
}
