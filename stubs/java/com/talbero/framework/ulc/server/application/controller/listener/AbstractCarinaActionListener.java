package com.talbero.framework.ulc.server.application.controller.listener;

import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;
import org.apache.log4j.Logger;

/**
 * Stand-in for the host's action listener base: runs safeActionPerformed, logging and rethrowing a
 * failure.
 */
public abstract class AbstractCarinaActionListener implements IActionListener {

	public abstract void safeActionPerformed(ActionEvent inEvent);

	public void actionPerformed(ActionEvent inEvent) {
		try {
			safeActionPerformed(inEvent);
		} catch (RuntimeException e) {
			Logger.getLogger(getClass()).error("action failed", e);
			throw e;
		}
	}
}
