package com.talbero.argo;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;

/**
 * Stand-in for the host's settings holder: the host settings the module reads (table config_settings, else the default).
 * An id is module + group + code: the statistics server's port is ARGOMONITOR003, the id the module's upgrade action
 * 203008 sets; the others keep their name as code.
 */
public class ArgoConfig {

	public static final StringConfig MONITOR_SPARCS_CLIENT_IP = new StringConfig("ARGO", "MONITOR", "MONITOR_SPARCS_CLIENT_IP", "002",
			"localhost", 255, false, 0, 0, null, null, null, null, null);
	public static final LongConfig MONITOR_SPARCS_CLIENT_PORT = new LongConfig("ARGO", "MONITOR", "MONITOR_SPARCS_CLIENT_PORT", "003",
			9300L, null, null, 0, 0, null, null, null, null, null);
	public static final LongConfig YARD_BLOCK_STATISTICS_FREQ = lng("YARD_BLOCK_STATISTICS_FREQ", 15L);
	public static final LongConfig PURGE_FAILED_ENTITY_DAYS_TO_RETAIN = lng("PURGE_FAILED_ENTITY_DAYS_TO_RETAIN", 30L);
	public static final StringConfig EGEAR_CRANE_ACTIVITY_ID = str("EGEAR_CRANE_ACTIVITY_ID", "EGEAR");
	public static final StringConfig BREAK_BULK_CRANE_ACTIVITY_ID = str("BREAK_BULK_CRANE_ACTIVITY_ID", "BREAKBULK");
	public static final StringConfig HATCH_LID_CRANE_ACTIVITY_ID = str("HATCH_LID_CRANE_ACTIVITY_ID", "HATCHLID");
	public static final StringConfig TWIST_LOCK_CRANE_ACTIVITY_ID = str("TWIST_LOCK_CRANE_ACTIVITY_ID", "TWISTLOCK");

	private static StringConfig str(String inId, String inDefault) {
		return new StringConfig("ARGO", "ARGO", inId, inId, inDefault, 255, false, 0, 0, null, null, null, null, null);
	}

	private static LongConfig lng(String inId, Long inDefault) {
		return new LongConfig("ARGO", "ARGO", inId, inId, inDefault, null, null, 0, 0, null, null, null, null, null);
	}
}
