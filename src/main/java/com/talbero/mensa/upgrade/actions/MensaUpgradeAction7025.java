/*
 * Makes five mns_vessel_visit_statistics columns nullable, one column per call. upgradeTask passes
 * one shared collector to makeColumnNull for each column. makeColumnNull hands the change to the
 * helper and registers any BizFailure in that collector, so one failed column does not stop the
 * others.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

/**
 * Makes several mns_vessel_visit_statistics columns nullable on SQL Server.
 */
public class MensaUpgradeAction7025 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	public MessageCollector upgradeTask() {
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		// With no helper, or with any other database type, the empty collector is returned
		// unchanged.
		if ((null != _dbHelper) && (_dbHelper.databaseType() == DatabaseType.SQLSERVER)) {
			makeColumnNull("mns_vessel_visit_statistics" , "in_voyage_name", messageCollector);
			makeColumnNull("mns_vessel_visit_statistics" , "out_voyage_name", messageCollector);
			makeColumnNull("mns_vessel_visit_statistics" , "vessel_code", messageCollector);
			makeColumnNull("mns_vessel_visit_statistics" , "service_code", messageCollector);
			makeColumnNull("mns_vessel_visit_statistics" , "vessel_name", messageCollector);
		}
		return messageCollector;
	}

	private void makeColumnNull(final String inTable, final String inColumnName, final MessageCollector inOutMessageCollector) {
		LOGGER.info("Making column null for " + inTable + "." + inColumnName + " created on SQL Server or MySql Server");

		try {
			_dbHelper.makeColumnNullable(inTable, inColumnName);
		} catch (BizFailure e) {
			// Only BizFailure is caught; any other exception skips the remaining columns and
			// leaves upgradeTask.
			inOutMessageCollector.registerExceptions(e);
		}
	}

	private Integer _buildNumber = new Integer(5124);

	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction7025.class);

}
