/*
 * Upgrade step for build 109004 that drops the secs_ownent_textrct_idx index from
 * mns_secondary_statistics. It does so only when a helper is present and reports SQL Server,
 * Oracle or MySQL; the null test comes first, so databaseType is never called on a null helper.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction109004 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}
	public MessageCollector upgradeTask() {

    MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

    // drop the index secs_ownent_textrct_idx from mns_secondary_statistics on supported databases

    if (null != _dbHelper && (_dbHelper.databaseType() == DatabaseType.SQLSERVER  ||
			_dbHelper.databaseType() == DatabaseType.ORACLE ||
			_dbHelper.databaseType() == DatabaseType.MYSQL )){
      // If the index is absent, nothing is dropped.
      if (_dbHelper.indexExists("mns_secondary_statistics","secs_ownent_textrct_idx"))
        _dbHelper.dropIndex("mns_secondary_statistics", "secs_ownent_textrct_idx");

    } else {
			// Reached for a null helper as well as for any other database type; only a log line
			// results, and the returned collector stays empty.
			LOGGER.error("unknown database type");
		}

		return messageCollector;

	}

	private Integer _buildNumber = new Integer(109004);



	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction109004.class);


}
