package com.talbero.framework;

import com.talbero.framework.configuration.LongConfig;

/**
 * Stand-in for the host's framework settings that the module reads.
 */
public class FrameworkConfig {

	private FrameworkConfig() {
	}

	/** Seconds between refreshes of a dashboard gadget. */
	public static final LongConfig GADGET_REFRESH_PERIOD = new LongConfig("FRM", "DASHBOARD", "GADGET_REFRESH_PERIOD", "001",
			60L, 10L, 3600L, 5, 1, null, "1.0", null, null, null);
}
