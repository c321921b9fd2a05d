/*
 * Upgrade step for build 109012 that makes eq_type_iso in mns_che_move_statistics nullable. It
 * acts only for a non-null helper on SQL Server, Oracle or MySQL, and only if the column exists.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction109012 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}
	public MessageCollector upgradeTask() {

    MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

    // make the eq_type_iso column of mns_che_move_statistics nullable on supported databases

    if (null != _dbHelper && (_dbHelper.databaseType() == DatabaseType.SQLSERVER  ||
    _dbHelper.databaseType() == DatabaseType.ORACLE ||
    _dbHelper.databaseType() == DatabaseType.MYSQL )){
      // A missing column is skipped silently.
      if (_dbHelper.columnExists("mns_che_move_statistics","eq_type_iso"))
        _dbHelper.makeColumnNullable("mns_che_move_statistics", "eq_type_iso");

    } else {
			// Also covers a null helper; nothing is added to the collector, so the caller sees no
			// failure.
			LOGGER.error("unknown database type");
		}

		return messageCollector;

	}

	private Integer _buildNumber = new Integer(109012);

	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction109012.class);
}
