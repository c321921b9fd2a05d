package com.talbero.framework.util.time;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Stand-in for the host's code timer: logs the time since it was created.
 */
public class CodeTimer {

	private final Logger _logger;
	private final long _start = System.currentTimeMillis();

	public CodeTimer(Logger inLogger) {
		_logger = inLogger;
	}

	public void report(String inMessage) {
		report(Level.INFO, inMessage, false);
	}

	public void report(Level inLevel, String inMessage, boolean inForce) {
		if (inForce || _logger.isEnabledFor(inLevel)) {
			_logger.log(inLevel, inMessage + " in " + (System.currentTimeMillis() - _start) + " ms");
		}
	}
}
