package com.talbero.spatial.upgrade;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's base of upgrade actions on spatial (geometry) columns. MariaDB keeps no
 * catalogue of geometry metadata, so what an action asks for is recorded in the host table
 * geometry_metadata (stubs/resources/schema/host-spatial.sql), once per table and column.
 */
public abstract class SpatialUpgradeActionBase extends AbstractUpgradeAction {

	protected void createGeometryMetadataIfNeeded(String inTableName, String inColumnName) {
		JdbcTemplate jdbc = new JdbcTemplate(_dbHelper.getDataSource());
		jdbc.update("insert into geometry_metadata (table_name, column_name) select ?, ? from dual where not exists"
				+ " (select 1 from geometry_metadata where table_name = ? and column_name = ?)",
				inTableName.toLowerCase(), inColumnName.toLowerCase(), inTableName.toLowerCase(), inColumnName.toLowerCase());
	}
}
