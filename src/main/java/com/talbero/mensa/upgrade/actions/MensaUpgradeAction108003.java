/*
 * Upgrade step for build 108003 that changes nothing in the database; its task only returns a
 * newly created, empty message collector.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction108003 extends AbstractUpgradeAction{



	public Integer getBuildNumber() {
		return _buildNumber;
	}
	public MessageCollector upgradeTask() {

		return MessageCollectorFactory.createMessageCollector();

	}


	
	/**
	 * Value handed out by getBuildNumber.
	 */
	private Integer _buildNumber = new Integer(108003);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction108003.class);


}
