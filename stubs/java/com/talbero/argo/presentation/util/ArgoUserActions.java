package com.talbero.argo.presentation.util;

import com.talbero.framework.presentation.util.UserAction;

/**
 * Stand-in for the host's platform screen actions, with those the module uses (action name = constant name).
 */
public class ArgoUserActions {

	public static final UserAction ARG_LAUNCH_PURGE_JOB = UserAction.valueOf("ARG_LAUNCH_PURGE_JOB");
	public static final UserAction ASSIGN_YARD_BLOCKS_TO_AREA = UserAction.valueOf("ASSIGN_YARD_BLOCKS_TO_AREA");
	public static final UserAction MENSA_LAUNCH_CHE_STATISTICS_JOB = UserAction.valueOf("MENSA_LAUNCH_CHE_STATISTICS_JOB");
	public static final UserAction MENSA_LAUNCH_EC_EVENT_IMPORTER_JOB = UserAction.valueOf("MENSA_LAUNCH_EC_EVENT_IMPORTER_JOB");
	public static final UserAction MENSA_LAUNCH_REFRESH_DASHBOARD_JOB = UserAction.valueOf("MENSA_LAUNCH_REFRESH_DASHBOARD_JOB");
	public static final UserAction MENSA_LAUNCH_SECONDARY_STATISTICS_JOB = UserAction.valueOf("MENSA_LAUNCH_SECONDARY_STATISTICS_JOB");
	public static final UserAction MENSA_LAUNCH_VSL_STATISTICS_JOB = UserAction.valueOf("MENSA_LAUNCH_VSL_STATISTICS_JOB");
	public static final UserAction MENSA_LAUNCH_XPS_DATA_HARVESTER_JOB = UserAction.valueOf("MENSA_LAUNCH_XPS_DATA_HARVESTER_JOB");
	public static final UserAction MENSA_LAUNCH_YARD_BLOCK_STATISTICS_JOB = UserAction.valueOf("MENSA_LAUNCH_YARD_BLOCK_STATISTICS_JOB");
	public static final UserAction VSL_INSPECT_VESSEL_VISIT = UserAction.valueOf("VSL_INSPECT_VESSEL_VISIT");

	private ArgoUserActions() {
	}
}
