/*
 * Holds named user actions for Mensa screens, each built once at class load by UserAction.valueOf
 * from a string equal to its field name.
 */
package com.talbero.mensa.presentation.util;

import com.talbero.framework.presentation.util.UserAction;

public abstract class MensaUserActions {
	/**
	 * The private constructor and the abstract modifier together keep the holder from being
	 * instantiated.
	 */
	private MensaUserActions() {
	}

	public static final UserAction LAUNCH_HARVEST_JOB = UserAction.valueOf("LAUNCH_HARVEST_JOB");
	public static final UserAction HALT_MONITOR_JOB = UserAction.valueOf("HALT_MONITOR_JOB");
	public static final UserAction INITIALIZE_PTC = UserAction.valueOf("INITIALIZE_PTC");
	public static final UserAction LAUNCH_REFRESH_DASHBOARD_JOB = UserAction.valueOf("LAUNCH_REFRESH_DASHBOARD_JOB");
    public static final UserAction LAUNCH_TRUCK_VISITS_TABLE = UserAction.valueOf("LAUNCH_TRUCK_VISITS_TABLE");
}
