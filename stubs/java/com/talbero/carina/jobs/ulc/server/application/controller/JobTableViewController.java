package com.talbero.carina.jobs.ulc.server.application.controller;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.quartz.QuartzJobPrimaryKey;
import com.talbero.framework.ulc.server.application.controller.UiEntityCommandRegistry;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.model.table.AbstractMetafieldTableModel;
import com.talbero.framework.ulc.server.application.model.table.MutableValueHolderTableModel;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's background-jobs screen: a row per job of the program's Quartz scheduler
 * (key = the job's name and group) with its description, trigger state and fire times; its actions are
 * the commands the modules' command providers registered.
 */
public class JobTableViewController extends DefaultVariformTableViewController {

	public static final MetafieldId JOB_NAME = MetafieldIdFactory.valueOf("jobName");
	public static final MetafieldId JOB_GROUP = MetafieldIdFactory.valueOf("jobGroup");
	public static final MetafieldId JOB_DESCRIPTION = MetafieldIdFactory.valueOf("jobDescription");
	public static final MetafieldId TRIGGER_STATE = MetafieldIdFactory.valueOf("triggerState");
	public static final MetafieldId NEXT_FIRE_TIME = MetafieldIdFactory.valueOf("nextFireTime");
	public static final MetafieldId PREVIOUS_FIRE_TIME = MetafieldIdFactory.valueOf("previousFireTime");

	public JobTableViewController(String inTableVariformId) {
		super(inTableVariformId);
	}

	protected void configureTableView(IMetafieldTableView inTableView) {
		super.configureTableView(inTableView);
		TableLocation.TableLocationList locations = new TableLocation.TableLocationList();
		locations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
		for (UserAction action : UiEntityCommandRegistry.getInstance().getProvided()) {
			addRegisteredActionElement(action, locations);
		}
	}

	protected AbstractMetafieldTableModel createTableModel() {
		return new MutableValueHolderTableModel(jobs(), getTableDefinition().getViewableFields(getRequestContext()),
				getTableDefinition().getId(), getTableDefinition());
	}

	private static List jobs() {
		Scheduler scheduler = (Scheduler) Roastery.getBean("quartzScheduler");
		List rows = new ArrayList();
		try {
			for (String group : scheduler.getJobGroupNames()) {
				for (JobKey key : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group))) {
					JobDetail detail = scheduler.getJobDetail(key);
					ValueObject row = new ValueObject("BackgroundJob");
					row.setEntityPrimaryKey(new QuartzJobPrimaryKey(key.getName(), key.getGroup()));
					row.setFieldValue(JOB_NAME, key.getName());
					row.setFieldValue(JOB_GROUP, key.getGroup());
					row.setFieldValue(JOB_DESCRIPTION, detail == null ? null : detail.getDescription());
					for (Trigger trigger : scheduler.getTriggersOfJob(key)) {
						row.setFieldValue(TRIGGER_STATE, scheduler.getTriggerState(trigger.getKey()).name());
						row.setFieldValue(NEXT_FIRE_TIME, trigger.getNextFireTime());
						row.setFieldValue(PREVIOUS_FIRE_TIME, trigger.getPreviousFireTime());
					}
					rows.add(row);
				}
			}
		} catch (SchedulerException e) {
			throw BizFailure.wrap(e);
		}
		return rows;
	}
}
