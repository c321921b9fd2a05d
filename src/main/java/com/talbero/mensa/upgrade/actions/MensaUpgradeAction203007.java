/*
 * Changes mns_secondary_statistics.value from a long to a double type through the helper, on SQL
 * Server, Oracle or MySQL only and only when the column exists; otherwise an error is logged or
 * nothing happens.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction203007 extends AbstractUpgradeAction {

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

        // The null test short-circuits before any databaseType() call, and any database type other
        // than the three listed falls to the error branch.
        if (_dbHelper != null && (_dbHelper.databaseType() == DatabaseType.SQLSERVER
                || _dbHelper.databaseType() == DatabaseType.ORACLE || _dbHelper.databaseType() == DatabaseType.MYSQL)) {
            if (_dbHelper.columnExists("mns_secondary_statistics", "value")) {
                _dbHelper.alterLongToDouble("mns_secondary_statistics", "value");
            }
        } else {
            LOGGER.error("unknown database type");
        }

        return messageCollector;
    }


    private Integer _buildNumber = new Integer(203007);
    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203007.class);
}
