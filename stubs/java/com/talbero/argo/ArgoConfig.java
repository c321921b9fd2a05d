package com.talbero.argo;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;

/**
 * Stand-in for the host's settings holder: the host settings the module reads (table config_settings, else the default).
 */
public class ArgoConfig {

	public static final StringConfig MONITOR_SPARCS_CLIENT_IP = str("MONITOR_SPARCS_CLIENT_IP", "localhost");
	public static final LongConfig MONITOR_SPARCS_CLIENT_PORT = lng("MONITOR_SPARCS_CLIENT_PORT", 9300L);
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
