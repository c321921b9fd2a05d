package com.talbero.framework.util.time;

import java.util.Date;

/**
 * Stand-in for the host's time utilities: the current time.
 */
public class TimeUtils {

	private TimeUtils() {
	}

	public static Date getCurrentTime() {
		return new Date();
	}
}
