/*
 * Changes the value column of mns_ar_secondary_statistics to a floating point type. upgradeTask
 * checks the database type and asks alterTypeFromLong2Double for the matching ALTER statement. It
 * then runs that statement through a JdbcTemplate on the helper's data source. On any other
 * database type nothing runs and an empty collector is returned. Failures are wrapped and added to
 * the collector rather than thrown.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;

public class MensaUpgradeAction240001 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	/**
	 * Replace value field in mns_ar_secondary_statistics from Long to Double.
	 */
	public MessageCollector upgradeTask() {
		LOGGER.warn("upgradeTask240001: Replace value field in mns_ar_secondary_statistics from Long to Double.");
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		DatabaseType dbType = _dbHelper.databaseType();
		// Only these three types reach the SQL builder, and it returns a statement for each of
		// them, so update is never handed null from here.
		if (DatabaseType.SQLSERVER.equals(dbType) || DatabaseType.MYSQL.equals(dbType)
				|| DatabaseType.ORACLE.equals(dbType)) {

			JdbcTemplate jdbcTemplate = new JdbcTemplate(_dbHelper.getDataSource());

			try {
				String tableName = "mns_ar_secondary_statistics";
				String colName = "value";

				jdbcTemplate.update(alterTypeFromLong2Double(tableName, colName, dbType));
				
			} catch (BadSqlGrammarException e) {
				// Grammar errors are recorded without a log line; every other exception is both
				// logged and recorded.
				messageCollector.appendMessage(BizFailure.wrap(e));
			} catch (Exception e) {
				LOGGER.warn("upgradeTask240001: Problem change column from Long to Double: " + e);
				messageCollector.appendMessage(BizFailure.wrap(e));
			}
		}

		return messageCollector;
	}

	/**
	 * Builds the database specific statement that changes the column type to a floating point type.
	 */
	private String alterTypeFromLong2Double(final String inTableName, final String inColName, final DatabaseType inDbType) {
		// Stays null for any other database type. For MySQL the result is ALTER TABLE
		// mns_ar_secondary_statistics MODIFY COLUMN value double.
		String sql = null;
		if (DatabaseType.SQLSERVER.equals(inDbType)) {
				sql = "ALTER TABLE " + inTableName + " ALTER COLUMN " + inColName + "  float";			
			
		} else if (DatabaseType.MYSQL.equals(inDbType)) {
				sql = "ALTER TABLE " + inTableName + " MODIFY COLUMN " + inColName + " double"; 			
	
		} else if (DatabaseType.ORACLE.equals(inDbType)) {
				sql = "ALTER TABLE " + inTableName + " MODIFY ( " + inColName + " FLOAT )";
			
		} 
		return sql;		
	}

	private Integer _buildNumber = new Integer(240001);

	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction240001.class);

}
