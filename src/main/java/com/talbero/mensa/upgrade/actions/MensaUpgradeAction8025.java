/*
 * Upgrade step for build 8025 that changes nothing. upgradeTask only returns a newly created
 * MessageCollector and does no database work of its own.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction8025 extends AbstractUpgradeAction {

	@Override
	public Integer getBuildNumber() {
		return _buildNumber;
	}

	@Override
	public MessageCollector upgradeTask() {
		return MessageCollectorFactory.createMessageCollector();
	}



	/**
	 * Build number reported to the upgrade framework through getBuildNumber.
	 */
	private Integer    _buildNumber  = new Integer(8025);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction8025.class);
}
