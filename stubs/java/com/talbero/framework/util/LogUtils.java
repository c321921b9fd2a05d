package com.talbero.framework.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Stand-in for the host's logging utilities.
 */
public class LogUtils {

	private LogUtils() {
	}

	/** Logs at INFO whatever the logger's level. */
	public static void forceLogAtInfo(Logger inLogger, String inMessage) {
		inLogger.callAppenders(new org.apache.log4j.spi.LoggingEvent(Logger.class.getName(), inLogger, Level.INFO, inMessage, null));
	}
}
