/*
 * Upgrade step for build 108002 that removes six indexes from mns_move_record, each only if it
 * still exists. It reports nothing back: the collector it returns is created fresh and never
 * filled.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction108002 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}
	public MessageCollector upgradeTask() {

		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		// remove obsolete indices from mns_move_record that still remain
		if (_dbHelper.indexExists("mns_move_record","mvrc_move_kind_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_move_kind_idx");
		}
		if (_dbHelper.indexExists("mns_move_record","mvrc_move_stage_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_move_stage_idx");
		}
		if (_dbHelper.indexExists("mns_move_record","mvrc_carrier_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_carrier_idx");
		}
		if (_dbHelper.indexExists("mns_move_record","mvrc_t_put_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_t_put_idx");
		}
		if (_dbHelper.indexExists("mns_move_record","mvrc_t_carry_complete_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_t_carry_complete_idx");
		}
		if (_dbHelper.indexExists("mns_move_record","mvrc_composite_time_kind_idx")) {
			_dbHelper.dropIndex("mns_move_record", "mvrc_composite_time_kind_idx");
		}
		// Still empty here; whether any drop happened is not recorded.
		return messageCollector;

	}


	private Integer _buildNumber = new Integer(108002);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction108002.class);
}
