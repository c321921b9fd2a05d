package com.talbero.framework.business.model;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Stand-in for the host's purge background job (job definition bean argLaunchPurgeJob): runs the
 * purge driver over every registered purge manager, as the console's purge does.
 */
public class PurgeJob extends com.talbero.framework.quartz.InterruptableQuartzJobBean {

	private static final Logger LOGGER = Logger.getLogger(PurgeJob.class);

	protected void executeInternal(JobExecutionContext inContext) {
		for (String line : PurgeDriver.purgeAll()) {
			LOGGER.info(line);
		}
	}
}
