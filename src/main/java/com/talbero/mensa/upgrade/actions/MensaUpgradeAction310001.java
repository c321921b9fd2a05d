/*
 * Drops foreign key FK54F3CBE5FCECC662 from mns_che_move_statistics, but only after confirming the
 * key exists. upgradeTask picks a branch by database type and queries that database's constraint
 * catalogue for the exact name. It issues the vendor's drop statement only when one name comes
 * back. A missing key or an unsupported database only produces a warning. Data access errors
 * become an upgrade failure message in the collector rather than being thrown.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.AllOtherFrameworkPropertyKeys;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Drop FK constraint FK54F3CBE5FCECC662 from mns_che_move_statistics in SQL Server, MySQL or Oracle
 */
public class MensaUpgradeAction310001 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	public MessageCollector upgradeTask() {
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		// Without a helper there is no data source, so the method returns null rather than a
		// collector.
		if(null == _dbHelper){
			LOGGER.error("upgradeTask: Unable to do upgrade. dbHelper not available.");
			return null;
		}
		DataSource dataSource = _dbHelper.getDataSource();
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		String fKeyName = "FK54F3CBE5FCECC662";
		String inTableName = "mns_che_move_statistics";
		try{
			if(_dbHelper.databaseType() == DatabaseType.SQLSERVER) {
				String constraintIdSql = "select constraint_name from information_schema.table_constraints " +
						"where constraint_name =  " + "'"+fKeyName+"'";
				// No match gives null (the "not found" branch); several matches raise a
				// DataAccessException, which is caught below.
				String constraintName = DataAccessUtils.singleResult(jdbcTemplate.queryForList(constraintIdSql,String.class));
				if(constraintName != null){
					// The name read back from the catalogue is the one dropped, and it equals
					// fKeyName because the query filters on that value.
					String dropSql = "ALTER TABLE " + inTableName + " DROP CONSTRAINT " + constraintName;
					jdbcTemplate.update(dropSql);
				}
				else{
					LOGGER.warn("upgradeTask: FK not found.");
				}
			}
			else if(_dbHelper.databaseType() == DatabaseType.MYSQL) {
				String url = _dbHelper.getUrl();
				int queryStart = url.indexOf('?');
				if(queryStart >= 0) {
					url = url.substring(0, queryStart);
				}
				int lastSlash = url.lastIndexOf('/');
				String dbName = url.substring(lastSlash+1);
				String constraintIdSql = "select constraint_name from information_schema.table_constraints " +
						"where table_schema =  " + "'"+dbName+"'" + " and constraint_name = " + "'"+fKeyName+"'";
				String constraintName = DataAccessUtils.singleResult(jdbcTemplate.queryForList(constraintIdSql,String.class));
				if(constraintName != null) {
					// MySQL drops a foreign key with DROP FOREIGN KEY rather than DROP CONSTRAINT.
					String dropSql = "ALTER TABLE " + inTableName + " DROP FOREIGN KEY " + constraintName;
					jdbcTemplate.update(dropSql);
				}
				else{
					LOGGER.warn("upgradeTask: FK not found.");
				}
			}
			else if(_dbHelper.databaseType() == DatabaseType.ORACLE) {
				// user_cons_columns lists only constraints owned by the connected user, so no
				// schema filter is added here.
				String constraintIdSql = "select constraint_name from user_cons_columns " +
						"where constraint_name = " + "'"+fKeyName+"'";
				String constraintName = DataAccessUtils.singleResult(jdbcTemplate.queryForList(constraintIdSql,String.class));
				if(constraintName != null) {
					String dropSql = "ALTER TABLE " + inTableName + " DROP CONSTRAINT " + constraintName;
					jdbcTemplate.update(dropSql);
				}
				else{
					LOGGER.warn("upgradeTask: FK not found.");
				}
			}
			else{
				LOGGER.warn("upgradeTask: This upgrade is only supported on SQL Server or MySQL or Oracle.");
			}
		}
		catch (DataAccessException e) {
			// Only DataAccessException is caught; other runtime errors propagate to the caller.
			LOGGER.warn("upgradeTask: failed upgrade - " + e);
			messageCollector.appendMessage(MessageLevel.INFO, AllOtherFrameworkPropertyKeys.FAILURE__UPGRADE, null, null);
		}
		return messageCollector;
	}

	private Integer _buildNumber = new Integer(310001);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction310001.class);
}
