/*
 * Removes the constraint on mns_che_move_statistics.move_gkey, choosing the helper call by
 * database type; any failure is logged and swallowed, so the step never fails the upgrade.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction202016 extends AbstractUpgradeAction {

    /**
     * Get the build number.
     * @return the build number increment for the action.
     */
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }


    /**
     * drop the constraint on the move_gkey column of the mns_che_move_statistics table.
     * @return the collected messages.
     */
    @Override
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        try {
            // MySQL takes the foreign-key specific drop call; every other database type goes
            // through the general constraint drop by column name.
            if (_dbHelper.isDatabaseType(DatabaseType.MYSQL)) {
                _dbHelper.dropFKConstraintByColumnNames("mns_che_move_statistics", new String[]{"move_gkey"});
            } else {
                _dbHelper.dropConstraintByColumnNames("mns_che_move_statistics", new String[]{"move_gkey"});
            }
        } catch (Exception e) {
            // Only the log records the problem; nothing is added to the collector, so the caller
            // receives an empty collector whether or not the drop worked.
            LOGGER.error("MensaUpgradeAction202016: Problem updating mns_che_move_statistics table : " + e);
        }
        return messageCollector;
    }


    private Integer _buildNumber = new Integer(202016);

    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202016.class);
}
