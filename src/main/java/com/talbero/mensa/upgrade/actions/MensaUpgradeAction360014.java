/*
 * Enforces NOT NULL on the version column of fourteen aux tables. upgradeTask walks the fixed
 * table list. For each table where the helper reports a version column, it asks the helper to make
 * that column not nullable, passing "0" as the extra argument. A missing helper, or a database
 * other than SQL Server, Oracle or MySQL, only logs an error. In every case an empty collector is
 * returned.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Makes the version column of the listed Mensa tables not nullable.
 */
public class MensaUpgradeAction360014 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	/**
	 * Initial capacity 14 matches the fourteen names added in the static block; the order of the
	 * adds is the order in which tables are processed.
	 */
	private static final List<String> TABLE_WITH_VERSION_COL_LIST = new ArrayList<String>(14);
	static {
		TABLE_WITH_VERSION_COL_LIST.add("aux_point_of_work");
		TABLE_WITH_VERSION_COL_LIST.add("aux_work_shift");
		TABLE_WITH_VERSION_COL_LIST.add("aux_work_queue");
		TABLE_WITH_VERSION_COL_LIST.add("aux_che");
		TABLE_WITH_VERSION_COL_LIST.add("aux_facility");
		TABLE_WITH_VERSION_COL_LIST.add("aux_work_instruction");
		TABLE_WITH_VERSION_COL_LIST.add("aux_carriervisit");
		TABLE_WITH_VERSION_COL_LIST.add("aux_vsl_vessel_berthings");
		TABLE_WITH_VERSION_COL_LIST.add("aux_trk_visit_projection");
		TABLE_WITH_VERSION_COL_LIST.add("aux_config_settings");
		TABLE_WITH_VERSION_COL_LIST.add("aux_truck_projection_status");
		TABLE_WITH_VERSION_COL_LIST.add("aux_yard_block");
		TABLE_WITH_VERSION_COL_LIST.add("aux_yard_slots");
		TABLE_WITH_VERSION_COL_LIST.add("aux_ufv");
	}

	public MessageCollector upgradeTask() {
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		if (null == _dbHelper || !(_dbHelper.databaseType() == DatabaseType.SQLSERVER
				|| _dbHelper.databaseType() == DatabaseType.ORACLE || _dbHelper.databaseType() == DatabaseType.MYSQL)) {
			LOGGER.error("unknown database type");

		} else {
			for(String tableName : TABLE_WITH_VERSION_COL_LIST) {
				// Tables without a version column are skipped silently, so the loop also runs on
				// schemas where some of these tables lack it.
				if (_dbHelper.columnExists(tableName, "version")) {
					_dbHelper.makeColumnNotNullable(tableName, "version", "0");
				}
			}
		}
		return messageCollector;
	}

	private Integer _buildNumber = new Integer(360014);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction360014.class);
}
