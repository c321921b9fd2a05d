/*
 * Upgrade step that makes the freight_kind column of mns_move_record nullable, but only when the
 * inherited _dbHelper reports SQL Server. Any BizFailure from that change is registered in the
 * returned MessageCollector instead of being thrown. When no helper is set, the step does no work.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction7027 extends AbstractUpgradeAction {

	@Override
	public Integer getBuildNumber() {
		return _buildNumber;
	}

	@Override
	public MessageCollector upgradeTask() {

		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		// Without a helper there is no database to change, so the step returns the collector
		// untouched.
		if(null != _dbHelper) {
			if ( _dbHelper.databaseType() == DatabaseType.SQLSERVER ) {
				makeColumnNull( "mns_move_record", "freight_kind", messageCollector );
			}
		}

		return messageCollector;
	}

	/**
	 * Only BizFailure is caught and recorded; other exceptions propagate to the caller of
	 * upgradeTask.
	 */
	private void makeColumnNull(String inTable, String inColumnName, MessageCollector inOutMessageCollector) {
		LOGGER.info("Making column null for " + inTable + "." + inColumnName + " created on SQL Server or MySql Server");
		try {
			_dbHelper.makeColumnNullable(inTable, inColumnName);
		}catch(BizFailure bizFailure){
			inOutMessageCollector.registerExceptions(bizFailure);
		}
	}


	/**
	 * Value returned by getBuildNumber, which is 5126.
	 */
	private Integer    _buildNumber  = new Integer(5126);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction7027.class);
}
