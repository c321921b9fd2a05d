/*
 * Defines the Mensa privilege constants, each created once at class load by
 * PrivilegeFactory.valueOf from a string equal to its field name. The privileges cover monitor
 * administration, table viewing, yard area codes, crane delay categories, background job launches,
 * dashboard access, advanced reports, datamart configuration and one table view. Access checks can
 * refer to these shared objects instead of passing privilege names as strings.
 */
package com.talbero.mensa.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

public class MensaPrivs {
	/**
	 * The private constructor leaves the static fields as the only way to use the class.
	 */
	private MensaPrivs() {
	}

	public static final IPrivilege MONITOR_ADMIN = PrivilegeFactory.valueOf("MONITOR_ADMIN");
	public static final IPrivilege VIEW_MENSA_TABLES = PrivilegeFactory.valueOf("VIEW_MENSA_TABLES");
	public static final IPrivilege MANAGE_YARD_AREA_CODE = PrivilegeFactory.valueOf("MANAGE_YARD_AREA_CODE");
	public static final IPrivilege MANAGE_CRANE_DELAY_CATEGORY = PrivilegeFactory.valueOf("MANAGE_CRANE_DELAY_CATEGORY");
	/**
	 * The five BACKGROUND_JOB_LAUNCH_ privileges each cover the launch of one kind of background
	 * job.
	 */
	public static final IPrivilege BACKGROUND_JOB_LAUNCH_YARD_STATISTICS = PrivilegeFactory.valueOf("BACKGROUND_JOB_LAUNCH_YARD_STATISTICS");
	public static final IPrivilege BACKGROUND_JOB_LAUNCH_CHE_STATISTICS = PrivilegeFactory.valueOf("BACKGROUND_JOB_LAUNCH_CHE_STATISTICS");
	public static final IPrivilege BACKGROUND_JOB_LAUNCH_XPS_DATA_HARVESTER = PrivilegeFactory.valueOf("BACKGROUND_JOB_LAUNCH_XPS_DATA_HARVESTER");
	public static final IPrivilege BACKGROUND_JOB_LAUNCH_SECONDARY_STATISTICS = PrivilegeFactory.valueOf("BACKGROUND_JOB_LAUNCH_SECONDARY_STATISTICS");
	/**
	 * The four DASHBOARD_ privileges split view, add, edit and delete into separate grants.
	 */
	public static final IPrivilege DASHBOARD_VIEW = PrivilegeFactory.valueOf("DASHBOARD_VIEW");
	public static final IPrivilege DASHBOARD_ADD = PrivilegeFactory.valueOf("DASHBOARD_ADD");
	public static final IPrivilege DASHBOARD_EDIT = PrivilegeFactory.valueOf("DASHBOARD_EDIT");
	public static final IPrivilege DASHBOARD_DELETE = PrivilegeFactory.valueOf("DASHBOARD_DELETE");
	public static final IPrivilege RUN_ADVANCED_REPORTS = PrivilegeFactory.valueOf("RUN_ADVANCED_REPORTS");
	public static final IPrivilege CONFIGURE_DATAMART = PrivilegeFactory.valueOf("CONFIGURE_DATAMART");
	public static final IPrivilege BACKGROUND_JOB_LAUNCH_EC_EVENT_IMPORTER = PrivilegeFactory.valueOf("BACKGROUND_JOB_LAUNCH_EC_EVENT_IMPORTER");
	public static final IPrivilege VIEW_EBV_TABLE = PrivilegeFactory.valueOf("VIEW_EBV_TABLE");
}
