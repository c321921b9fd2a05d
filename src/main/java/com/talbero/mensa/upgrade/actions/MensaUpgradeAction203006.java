/*
 * Drops the yard column from mns_ar_move_record when it exists, first removing its foreign key and
 * index; an absent column makes the step a no-op, and any exception is logged and swallowed.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class MensaUpgradeAction203006 extends AbstractUpgradeAction {

    /**
     * Get the build number.
     * @return the build number increment for the action.
     */
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }


    /**
     * drop yard column from mns_ar_move_record table.
     * @return the collected messages.
     */
    @Override
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        try {
            if (_dbHelper.columnExists("mns_ar_move_record", "yard")) {
                // The foreign key and index on yard are removed before the column itself, so the
                // column drop comes last, once these dependent objects are gone.
                _dbHelper.dropFKConstraintByColumnNames("mns_ar_move_record", new String[]{"yard"});
                _dbHelper.dropIndexIfExists("mns_ar_move_record", new String[]{"yard"});
                _dbHelper.dropColumn("mns_ar_move_record", "yard");
            }
        } catch (Exception e) {
            // A failure in any of the three calls skips the ones after it, and the returned
            // collector stays empty.
            LOGGER.error("MensaUpgradeAction203006: Problem updating mns_ar_move_record : " + e);
        }
        return messageCollector;
    }


    private Integer _buildNumber = new Integer(203006);

    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203006.class);
}
