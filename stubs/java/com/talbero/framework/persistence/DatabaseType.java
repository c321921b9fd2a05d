package com.talbero.framework.persistence;

/**
 * Stand-in for the host's database kinds. This program runs on MariaDB, the MYSQL kind.
 */
public class DatabaseType {

	public static final DatabaseType MYSQL = new DatabaseType("MYSQL");
	public static final DatabaseType ORACLE = new DatabaseType("ORACLE");
	public static final DatabaseType SQLSERVER = new DatabaseType("SQLSERVER");

	private final String _name;

	private DatabaseType(String inName) {
		_name = inName;
	}

	public String toString() {
		return _name;
	}

	public String getName() {
		return _name;
	}
}
