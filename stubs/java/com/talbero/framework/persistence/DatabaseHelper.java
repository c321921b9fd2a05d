package com.talbero.framework.persistence;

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
}
