/*
 * Build 5087 has an upgrade task that changes nothing and returns a fresh, empty collector.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction5087 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	public MessageCollector upgradeTask() {
		// No database work is done here, so this build always reports an empty result.
		return MessageCollectorFactory.createMessageCollector();
	}


	private Integer _buildNumber = new Integer(5087);

	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction5087.class);

}
