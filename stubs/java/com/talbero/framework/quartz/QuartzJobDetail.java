package com.talbero.framework.quartz;

import com.talbero.argo.ulc.server.application.ArgoApplication;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * Stand-in for the host's background-job definition: a job class, its parameters and trigger,
 * scheduled on the program's scheduler by fire() (in place of a job of the same name). This
 * program has one node, so the cluster settings are kept only.
 */
public class QuartzJobDetail {

	private final String _name;
	private String _group;
	private final Class _jobClass;
	private final JobDataMap _jobDataMap = new JobDataMap();
	private Trigger _trigger;
	private boolean _jobClustered;
	private String _executionNode;

	public QuartzJobDetail(String inName, Class inJobClass) {
		this(inName, Scheduler.DEFAULT_GROUP, inJobClass);
	}

	public QuartzJobDetail(String inName, String inGroup, Class inJobClass) {
		_name = inName;
		_group = inGroup;
		_jobClass = inJobClass;
	}

	public void setGroup(String inGroup) {
		_group = inGroup;
	}

	public void setTrigger(Trigger inTrigger) {
		_trigger = inTrigger;
	}

	public void setJobParm(String inKey, Object inValue) {
		_jobDataMap.put(inKey, inValue);
	}

	public JobDataMap getJobDataMap() {
		return _jobDataMap;
	}

	public void setJobClustered(boolean inJobClustered) {
		_jobClustered = inJobClustered;
	}

	public void setExecutionNode(String inExecutionNode) {
		_executionNode = inExecutionNode;
	}

	/** Schedules the job with its trigger (else to run now), replacing a job of the same name. */
	public void fire() {
		try {
			Scheduler scheduler = ArgoApplication.getScheduler();
			JobKey key = new JobKey(_name, _group);
			if (scheduler.checkExists(key)) {
				scheduler.deleteJob(key);
			}
			scheduler.scheduleJob(JobBuilder.newJob(_jobClass).withIdentity(key).usingJobData(_jobDataMap).build(),
					(_trigger == null ? TriggerBuilder.newTrigger().startNow() : _trigger.getTriggerBuilder()).forJob(key).build());
		} catch (SchedulerException e) {
			throw new IllegalStateException("cannot schedule " + _name + ": " + e, e);
		}
	}
}
