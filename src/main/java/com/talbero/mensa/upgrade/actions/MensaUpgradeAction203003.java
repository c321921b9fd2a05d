/*
 * Makes mns_move_record.line_op nullable on SQL Server, Oracle or MySQL when that column exists;
 * with no helper or another database type it only logs an error and still returns an empty
 * collector.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction203003 extends AbstractUpgradeAction {

    /**
     * Get the build number.
     * @return the build number increment for the action.
     */
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }


    @Override
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        // The null test comes first so the short-circuit keeps databaseType() from being called on
        // a missing helper.
        if (_dbHelper != null && (_dbHelper.databaseType() == DatabaseType.SQLSERVER
                || _dbHelper.databaseType() == DatabaseType.ORACLE || _dbHelper.databaseType() == DatabaseType.MYSQL)) {
            // Without line_op the step does nothing and reports no message.
            if (_dbHelper.columnExists("mns_move_record", "line_op")) {
                _dbHelper.makeColumnNullable("mns_move_record", "line_op");
            }
        } else {
            LOGGER.error("unknown database type");
        }

        return messageCollector;
    }


    private Integer _buildNumber = new Integer(203003);

    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203003.class);
}
