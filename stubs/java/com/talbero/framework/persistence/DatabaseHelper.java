package com.talbero.framework.persistence;

import org.springframework.jdbc.core.JdbcTemplate;
import javax.sql.DataSource;

/**
 * Stand-in for the host's database helper: the data source of one database (beans dbHelper for
 * the main database) and its kind, always MYSQL here (MariaDB).
 */
public class DatabaseHelper {

	private DataSource _dataSource;
	private String _url;

	public void setDataSource(DataSource inDataSource) {
		_dataSource = inDataSource;
	}

	public DataSource getDataSource() {
		return _dataSource;
	}

	public void setUrl(String inUrl) {
		_url = inUrl;
	}

	public String getUrl() {
		return _url;
	}

	public DatabaseType databaseType() {
		return DatabaseType.MYSQL;
	}

	public boolean isDatabaseType(DatabaseType inType) {
		return databaseType() == inType;
	}

	/** True when the table exists in this database (names compared without case). */
	public boolean tableExists(String inTableName) {
		return count("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() AND LOWER(table_name) = LOWER(?)",
				inTableName) > 0;
	}

	/** True when the table has the column (names compared without case). */
	public boolean columnExists(String inTableName, String inColumnName) {
		return count("SELECT COUNT(*) FROM information_schema.columns WHERE table_schema = DATABASE() AND LOWER(table_name) = LOWER(?)"
				+ " AND LOWER(column_name) = LOWER(?)", inTableName, inColumnName) > 0;
	}

	/** Runs one SQL statement on this database. */
	public void execute(String inSql) {
		new JdbcTemplate(getDataSource()).execute(inSql);
	}

	private int count(String inSql, Object... inArgs) {
		return new JdbcTemplate(getDataSource()).queryForObject(inSql, inArgs, Integer.class);
	}
}
