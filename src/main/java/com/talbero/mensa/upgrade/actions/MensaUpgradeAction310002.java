/*
 * Repeats the guarded drop of foreign key FK54F3CBE5FCECC662 on mns_che_move_statistics. As in
 * 310001, each supported database type looks the name up in its constraint catalogue and runs the
 * drop only on a single match. Data access errors become an INFO-level failure message. Unlike
 * 310001, an unsupported database type and a missing key both pass without a warning, and failures
 * are logged with their stack trace.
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

public class MensaUpgradeAction310002 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}
	/**
	 * This drops the same constraint on the same table as build 310001. When no row matches,
	 * nothing is dropped.
	 */
	public MessageCollector upgradeTask() {
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		// A missing helper yields null instead of a collector, so the result of this method can be
		// null.
		if(null == _dbHelper){
			LOGGER.error("upgradeTask: Unable to do upgrade. dbHelper not available.");
			return null;
		}
		DataSource dataSource = _dbHelper.getDataSource();
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		String fKeyName = "FK54F3CBE5FCECC662";
		String inTableName = "mns_che_move_statistics";
		try{
			// SQL Server and Oracle share the DROP CONSTRAINT syntax; only their catalogue queries
			// differ.
			if(_dbHelper.databaseType() == DatabaseType.SQLSERVER) {
				String constraintIdSql = "select constraint_name from information_schema.table_constraints " +
						"where constraint_name =  " + "'"+fKeyName+"'";
				if(constraintIdSql != null){
					// No row gives null and skips the drop; more than one row throws a
					// DataAccessException, which the catch below turns into a failure message.
					String constraintName = DataAccessUtils.singleResult(jdbcTemplate.queryForList(constraintIdSql,String.class));
					if(constraintName != null){
						String dropSql = "ALTER TABLE " + inTableName + " DROP CONSTRAINT " + constraintName;
						jdbcTemplate.update(dropSql);
					}
				}
			}
			else if(_dbHelper.databaseType() == DatabaseType.MYSQL){ // schema name is taken from the end of the JDBC URL
				String url = _dbHelper.getUrl();
				int queryStart = url.indexOf('?');
				if(queryStart >= 0) {
					url = url.substring(0, queryStart);
				}
				int lastSlash = url.lastIndexOf('/');
				// If the URL has no '/', lastIndexOf gives -1 and the whole remaining URL becomes
				// the schema name.
				String dbName = url.substring(lastSlash+1);
				String constraintIdSql = "select constraint_name from information_schema.table_constraints " +
						"where table_schema =  " + "'"+dbName+"'" + " and constraint_name = " + "'"+fKeyName+"'";
				if(constraintIdSql != null) {
					String constraintName = DataAccessUtils.singleResult(jdbcTemplate.queryForList(constraintIdSql,String.class));
					if(constraintName != null) {
						String dropSql = "ALTER TABLE " + inTableName + " DROP FOREIGN KEY " + constraintName;
						jdbcTemplate.update(dropSql);
					}
				}
			}
			else if(_dbHelper.databaseType() == DatabaseType.ORACLE) {
				// This catalogue view covers only constraints owned by the connected user.
				String constraintIdSql = "select constraint_name from user_cons_columns " +
						"where constraint_name = " + "'"+fKeyName+"'";
				if(constraintIdSql != null) {
					String constraintName = DataAccessUtils.singleResult(jdbcTemplate.queryForList(constraintIdSql,String.class));
					if(constraintName != null) {
						String dropSql = "ALTER TABLE " + inTableName + " DROP CONSTRAINT " + constraintName;
						jdbcTemplate.update(dropSql);
					}
				}
			}
		}
		catch (DataAccessException e) {
			// The failure is recorded at INFO level, and the exception itself is logged.
			LOGGER.error("upgradeTask: Unable to drop constraint " + fKeyName + " on " + inTableName, e);
			messageCollector.appendMessage(MessageLevel.INFO, AllOtherFrameworkPropertyKeys.FAILURE__UPGRADE, null, null);
		}
		// Other database types reach this point with an empty collector.
		return messageCollector;
	}

	private Integer _buildNumber = new Integer(310002);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction310002.class);
}
