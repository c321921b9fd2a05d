package com.talbero.framework.quartz;

import org.quartz.InterruptableJob;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Stand-in for the host's base of background jobs: a Quartz job that runs executeInternal and
 * records an interrupt request, which the job reads through QuartzHelper.isInterrupted.
 */
public abstract class InterruptableQuartzJobBean implements InterruptableJob {

	private volatile boolean _interrupted;

	public void execute(JobExecutionContext inContext) throws JobExecutionException {
		executeInternal(inContext);
	}

	protected abstract void executeInternal(JobExecutionContext inContext) throws JobExecutionException;

	public void interrupt() {
		_interrupted = isInterruptable();
	}

	public boolean isInterruptable() {
		return true;
	}

	boolean isInterrupted() {
		return _interrupted;
	}
}
