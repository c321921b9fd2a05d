/*
 * Upgrade step for build 202003 that drops the mvrc_lineop_tput_idx index from mns_move_record. It
 * acts only for a non-null helper on SQL Server, Oracle or MySQL, and only if the index exists.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction202003 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}
	public MessageCollector upgradeTask() {

		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		// drop the index mvrc_lineop_tput_idx from mns_move_record on supported databases

		if (null != _dbHelper && (_dbHelper.databaseType() == DatabaseType.SQLSERVER ||
				_dbHelper.databaseType() == DatabaseType.ORACLE ||
				_dbHelper.databaseType() == DatabaseType.MYSQL )){
			// An absent index is skipped silently.
			if (_dbHelper.indexExists("mns_move_record","mvrc_lineop_tput_idx"))
				_dbHelper.dropIndex("mns_move_record", "mvrc_lineop_tput_idx");

		} else {
			// Also covers a null helper; nothing is added to the collector, so the caller sees no
			// failure.
			LOGGER.error("unknown database type");
		}

		return messageCollector;

	}

	private Integer _buildNumber = new Integer(202003);

	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202003.class);
}
