package com.talbero.framework.quartz;

import org.quartz.InterruptableJob;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Stand-in for the host's base of background jobs: a Quartz job that runs executeInternal and
 * records an interrupt request (each run with a Hibernate session bound to its thread), which the job reads through QuartzHelper.isInterrupted.
 */
public abstract class InterruptableQuartzJobBean implements InterruptableJob {

	private volatile boolean _interrupted;

	public void execute(JobExecutionContext inContext) throws JobExecutionException {
		// As the host's job runner: the run has a Hibernate session of its own, which its transactions join.
		org.hibernate.SessionFactory factory = (org.hibernate.SessionFactory) com.talbero.framework.business.Roastery.getBean("sessionFactory");
		boolean bound = org.springframework.transaction.support.TransactionSynchronizationManager.hasResource(factory);
		org.hibernate.Session session = null;
		if (!bound) {
			session = factory.openSession();
			session.setFlushMode(org.hibernate.FlushMode.MANUAL);
			org.springframework.transaction.support.TransactionSynchronizationManager.bindResource(factory,
					new org.springframework.orm.hibernate3.SessionHolder(session));
		}
		try {
			executeInternal(inContext);
		} finally {
			if (!bound) {
				org.springframework.transaction.support.TransactionSynchronizationManager.unbindResource(factory);
				session.close();
			}
		}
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
