/*
 * Upgrade step for build 108004 that drops two indexes from mns_move_record when they are present
 * and returns a collector with no messages.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction108004 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}
	public MessageCollector upgradeTask() {

		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		// remove obsolete indices from mns_move_record
		if (_dbHelper.indexExists("mns_move_record","mvrc_ctr_basic_length_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_ctr_basic_length_idx");
		}
		if (_dbHelper.indexExists("mns_move_record","mvrc_freight_kind_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_freight_kind_idx");
		}
		return messageCollector;

	}


	/**
	 * Build number 108004, returned by getBuildNumber.
	 */
	private Integer _buildNumber = new Integer(108004);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction108004.class);


}
