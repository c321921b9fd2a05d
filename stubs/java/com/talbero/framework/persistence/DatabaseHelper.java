package com.talbero.framework.persistence;

import com.talbero.framework.util.BizFailure;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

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

	// DDL helpers of the upgrade actions. Tables, columns, indexes and constraints are looked up in the
	// information_schema of the connected database; the names an action gives go into the DDL quoted.

	private static final org.apache.log4j.Logger DDL_LOGGER = org.apache.log4j.Logger.getLogger(DatabaseHelper.class);

	private JdbcTemplate jdbc() {
		return new JdbcTemplate(_dataSource);
	}

	private static String quote(String inName) {
		return "`" + inName.replace("`", "``") + "`";
	}

	private static String quote(String[] inNames) {
		StringBuilder names = new StringBuilder();
		for (String name : inNames) {
			names.append(names.length() == 0 ? "" : ", ").append(quote(name));
		}
		return names.toString();
	}

	public void execute(String inSql) {
		jdbc().execute(inSql);
	}

	public boolean tableExists(String inTableName) {
		return jdbc().queryForObject("select count(*) from information_schema.tables where table_schema = database()"
				+ " and lower(table_name) = lower(?)", Integer.class, inTableName) > 0;
	}

	/** The information_schema row of a column (column_type, is_nullable, column_default, character_maximum_length), or null. */
	private Map<String, Object> column(String inTableName, String inColumnName) {
		List<Map<String, Object>> rows = jdbc().queryForList("select column_type, is_nullable, column_default,"
				+ " character_maximum_length from information_schema.columns where table_schema = database()"
				+ " and lower(table_name) = lower(?) and lower(column_name) = lower(?)", inTableName, inColumnName);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public boolean columnExists(String inTableName, String inColumnName) {
		return column(inTableName, inColumnName) != null;
	}

	public boolean isColumnNullable(String inTableName, String inColumnName) {
		Map<String, Object> column = column(inTableName, inColumnName);
		return column != null && "YES".equals(column.get("is_nullable"));
	}

	public boolean indexExists(String inTableName, String inIndexName) {
		return jdbc().queryForObject("select count(*) from information_schema.statistics where table_schema = database()"
				+ " and lower(table_name) = lower(?) and lower(index_name) = lower(?)", Integer.class, inTableName, inIndexName) > 0;
	}

	public void dropIndex(String inTableName, String inIndexName) {
		execute("ALTER TABLE " + quote(inTableName) + " DROP INDEX " + quote(inIndexName));
	}

	/** Drops each index (not the primary key) over exactly these columns, in this order. */
	public void dropIndexIfExists(String inTableName, String[] inColumnNames) {
		Map<String, String> indexes = keysByColumns("select index_name, column_name, 'INDEX' from information_schema.statistics"
				+ " where table_schema = database() and lower(table_name) = lower(?) and index_name <> ?"
				+ " order by index_name, seq_in_index", inColumnNames, inTableName, "PRIMARY");
		for (String index : indexes.keySet()) {
			dropIndex(inTableName, index);
		}
	}

	public boolean dropColumn(String inTableName, String inColumnName) {
		try {
			execute("ALTER TABLE " + quote(inTableName) + " DROP COLUMN " + quote(inColumnName));
			return true;
		} catch (DataAccessException e) {
			DDL_LOGGER.warn("cannot drop " + inTableName + "." + inColumnName + ": " + e);
			return false;
		}
	}

	public void makeColumnNullable(String inTableName, String inColumnName) {
		modifyColumn(inTableName, inColumnName, null, true, null);
	}

	/** Sets the rows holding null to the default, then makes the column not null with that default. */
	public void makeColumnNotNullable(String inTableName, String inColumnName, String inDefault) {
		jdbc().update("UPDATE " + quote(inTableName) + " SET " + quote(inColumnName) + " = ? WHERE " + quote(inColumnName)
				+ " IS NULL", inDefault);
		modifyColumn(inTableName, inColumnName, null, false, "'" + inDefault.replace("'", "''") + "'");
	}

	public void alterLongToDouble(String inTableName, String inColumnName) {
		modifyColumn(inTableName, inColumnName, "double", null, null);
	}

	/** Widens a varchar column to this length; a column as long or longer stays as it is. */
	public void alterVarcharColumnLength(String inTableName, String inColumnName, int inLength) {
		Map<String, Object> column = column(inTableName, inColumnName);
		Number length = column == null ? null : (Number) column.get("character_maximum_length");
		if (length == null || length.intValue() < inLength) {
			modifyColumn(inTableName, inColumnName, "varchar(" + inLength + ")", null, null);
		}
	}

	/**
	 * Redefines a column (MariaDB's MODIFY COLUMN restates it whole): the type, nullability and
	 * default given, the column's own where null. A failure is a BizFailure.
	 */
	private void modifyColumn(String inTableName, String inColumnName, String inType, Boolean inNullable, String inDefault) {
		Map<String, Object> column = column(inTableName, inColumnName);
		if (column == null) {
			throw BizFailure.create("no column " + inTableName + "." + inColumnName);
		}
		boolean nullable = inNullable != null ? inNullable : "YES".equals(column.get("is_nullable"));
		String defaultValue = inDefault != null ? inDefault : (String) column.get("column_default");
		if (!nullable && "NULL".equalsIgnoreCase(defaultValue)) {
			defaultValue = null;
		}
		try {
			execute("ALTER TABLE " + quote(inTableName) + " MODIFY COLUMN " + quote(inColumnName) + " "
					+ (inType != null ? inType : column.get("column_type")) + (nullable ? " NULL" : " NOT NULL")
					+ (defaultValue != null ? " DEFAULT " + defaultValue : ""));
		} catch (DataAccessException e) {
			throw BizFailure.wrap(e);
		}
	}

	/**
	 * The keys (name to kind) of the rows (name, column, kind) the query finds, in key order, whose
	 * columns are exactly these.
	 */
	private Map<String, String> keysByColumns(String inSql, String[] inColumnNames, Object... inArgs) {
		Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
		Map<String, String> kinds = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : jdbc().queryForList(inSql, inArgs)) {
			Object[] values = row.values().toArray();
			String name = (String) values[0];
			if (!columns.containsKey(name)) {
				columns.put(name, new ArrayList<String>());
				kinds.put(name, (String) values[2]);
			}
			columns.get(name).add(((String) values[1]).toLowerCase());
		}
		List<String> wanted = new ArrayList<String>();
		for (String name : inColumnNames) {
			wanted.add(name.toLowerCase());
		}
		Map<String, String> keys = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> key : columns.entrySet()) {
			if (key.getValue().equals(wanted)) {
				keys.put(key.getKey(), kinds.get(key.getKey()));
			}
		}
		return keys;
	}

	/** The foreign keys and unique constraints of a table over exactly these columns: name to kind. */
	private Map<String, String> constraintsByColumns(String inTableName, String[] inColumnNames, String... inKinds) {
		return keysByColumns("select k.constraint_name, k.column_name, c.constraint_type"
				+ " from information_schema.key_column_usage k join information_schema.table_constraints c"
				+ " on c.constraint_schema = k.constraint_schema and c.table_name = k.table_name and c.constraint_name = k.constraint_name"
				+ " where k.table_schema = database() and lower(k.table_name) = lower(?) and c.constraint_type in (?, ?)"
				+ " order by k.constraint_name, k.ordinal_position", inColumnNames, inTableName, inKinds[0], inKinds[inKinds.length - 1]);
	}

	public String findFKConstraintNameByColumnNames(String inTableName, String[] inColumnNames) {
		Map<String, String> keys = constraintsByColumns(inTableName, inColumnNames, "FOREIGN KEY");
		return keys.isEmpty() ? null : keys.keySet().iterator().next();
	}

	public void dropFKConstraintByColumnNames(String inTableName, String[] inColumnNames) {
		for (String name : constraintsByColumns(inTableName, inColumnNames, "FOREIGN KEY").keySet()) {
			execute("ALTER TABLE " + quote(inTableName) + " DROP FOREIGN KEY " + quote(name));
		}
	}

	/** Drops the foreign keys and unique constraints (held as indexes) over exactly these columns. */
	public void dropConstraintByColumnNames(String inTableName, String[] inColumnNames) {
		for (Map.Entry<String, String> key : constraintsByColumns(inTableName, inColumnNames, "FOREIGN KEY", "UNIQUE").entrySet()) {
			execute("ALTER TABLE " + quote(inTableName) + ("UNIQUE".equals(key.getValue()) ? " DROP INDEX " : " DROP FOREIGN KEY ")
					+ quote(key.getKey()));
		}
	}

	public void addFKConstraint(String inTableName, String[] inColumnNames, String inParentTable, String[] inParentColumns,
								String inConstraintName) {
		execute("ALTER TABLE " + quote(inTableName) + " ADD CONSTRAINT " + quote(inConstraintName) + " FOREIGN KEY ("
				+ quote(inColumnNames) + ") REFERENCES " + quote(inParentTable) + " (" + quote(inParentColumns) + ")");
	}
}
