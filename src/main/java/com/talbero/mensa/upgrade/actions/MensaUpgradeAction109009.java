/*
 * Upgrade step for build 109009 that removes the is_egear_move column from mns_move_record and
 * then from mns_ar_move_record. For each table it first drops any index on that column, then drops
 * the column only if it exists. A dropColumn call returning false becomes a BizFailure registered
 * in the returned collector, and processing moves on to the next table.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction109009 extends AbstractUpgradeAction {

	/**
	 * @return Build Number
	 */
	public Integer getBuildNumber() {
		return _buildNumber;
	}

	/**
	 * Drops the is_egear_move column from mns_move_record and mns_ar_move_record tables
	 *
	 * @return the collected messages
	 */
	public MessageCollector upgradeTask() {

		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		//drop the index if any
		_dbHelper.dropIndexIfExists("mns_move_record", new String[]{"is_egear_move"});
		// Reassigned before each check, so the first table's result never carries into the second.
		boolean isDropSuccessful = false;
		if (_dbHelper.columnExists("mns_move_record", "is_egear_move")) {
			isDropSuccessful = _dbHelper.dropColumn("mns_move_record", "is_egear_move");
			if (!isDropSuccessful) {
				messageCollector.registerExceptions(BizFailure.create("is_egear_move column not dropped from table mns_move_record"));
			}
		}
		//drop the index if any
		_dbHelper.dropIndexIfExists("mns_ar_move_record", new String[]{"is_egear_move"});
		if (_dbHelper.columnExists("mns_ar_move_record", "is_egear_move")) {
			isDropSuccessful =  _dbHelper.dropColumn("mns_ar_move_record", "is_egear_move");
			if (!isDropSuccessful) {
				messageCollector.registerExceptions(BizFailure.create("is_egear_move column not dropped from table mns_ar_move_record"));
			}
		}
		// Holds zero, one or two failures, one for each table whose drop returned false.
		return messageCollector;
	}

	private Integer _buildNumber = new Integer(109009);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction109009.class);
}
