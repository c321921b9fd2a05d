package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Upgrade step for build 202011. When mns_ar_che_trip_statistics exists, it drops the constraint on
 * yard_gkey, then relaxes three operator columns and retypes yard_gkey.
 */
public class MensaUpgradeAction202011 extends AbstractUpgradeAction {

    /**
     * Get the build number.
     * @return the build number increment for the action.
     */
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    /**
     * Alter the mns_ar_che_trip_statistics table and drop the constraint on its yard_gkey column.
     * @return the collected messages.
     */
    @Override
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        DatabaseType dbType = _dbHelper.databaseType();

        final String tableName = "mns_ar_che_trip_statistics";

        // When the table is absent nothing is changed, only an info line is logged, and the
        // returned collector stays empty.
        if (_dbHelper.tableExists(tableName)) {
            // Drop the constraint on the yard_gkey column in mns_ar_che_trip_statistics
            _dbHelper.dropConstraintByColumnNames("mns_ar_che_trip_statistics", new String[]{"yard_gkey"});
            // Alter the mns_ar_che_trip_statistics table
            alterTable(dbType, tableName);
        } else {
            LOGGER.info(" Table mns_ar_che_trip_statistics does not exist");
        }

        return messageCollector;
    }

    /**
     * The nullability changes run before the yard_gkey retype. Each one is guarded by
     * isColumnNullable, so a rerun skips columns that are already nullable.
     */
    public void alterTable(DatabaseType inDbType, @NotNull String inTableName) {
        String sql = null;
        // make the columns che_operator_gkey, che_operator_id and che_operator_name nullable
        if (!_dbHelper.isColumnNullable("mns_ar_che_trip_statistics", "che_operator_gkey")) {
            _dbHelper.makeColumnNullable("mns_ar_che_trip_statistics", "che_operator_gkey");
        }
        if (!_dbHelper.isColumnNullable("mns_ar_che_trip_statistics", "che_operator_id")) {
            _dbHelper.makeColumnNullable("mns_ar_che_trip_statistics", "che_operator_id");
        }
        if (!_dbHelper.isColumnNullable("mns_ar_che_trip_statistics", "che_operator_name")) {
            _dbHelper.makeColumnNullable("mns_ar_che_trip_statistics", "che_operator_name");
        }

        // Update the datatype of the column "yard_gkey"
        if (DatabaseType.SQLSERVER.equals(inDbType)) {
            sql = "ALTER TABLE " +inTableName + " ALTER COLUMN yard_gkey nvarchar(50) NOT NULL";
        } else if (DatabaseType.MYSQL.equals(inDbType)) {
            sql = "ALTER TABLE " +inTableName + " MODIFY COLUMN yard_gkey nvarchar(50) NOT NULL;";
        } else if (DatabaseType.ORACLE.equals(inDbType)) {
            sql = "ALTER TABLE " +inTableName + " MODIFY yard_gkey varchar2(50)";
        }

        JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
        jt.update(sql);
    }

    private Integer _buildNumber = new Integer(202011);

    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202011.class);
}
