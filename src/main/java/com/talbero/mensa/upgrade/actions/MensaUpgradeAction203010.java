/*
 * Creates missing geometry metadata for the to_pos_anchor and fm_pos_anchor columns of
 * mns_che_move_statistics through the base class helper. The logger level is forced to INFO for
 * the run so the begin and end lines appear, then restored on every exit path.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Create missing Geometry metadata for the position anchor columns of the MNS_CHE_MOVE_STATISTICS table.
 */
public class MensaUpgradeAction203010 extends SpatialUpgradeActionBase {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        Level previousLevel = LOGGER.getLevel();
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.setLevel(Level.INFO);
        LOGGER.info("Upgrade MensaUpgradeAction203010 begin");
        if (null == _dbHelper) {
            LOGGER.error("MensaUpgradeAction203010 upgradeTask: Unable to do upgrade. dbHelper not available.");
            LOGGER.setLevel(previousLevel);
            // Returns null rather than a collector when no helper is set, and restores the level
            // by hand because this return lies outside the try whose finally would do it.
            return null;
        }
        try {
            createGeometryMetadataIfNeeded("mns_che_move_statistics", "to_pos_anchor");
            createGeometryMetadataIfNeeded("mns_che_move_statistics", "fm_pos_anchor");
            LOGGER.info("Upgrade MensaUpgradeAction203010 end");
        } catch (Exception upgradeException) {
            LOGGER.error("upgradeTask for action MensaUpgradeAction203010: failed upgrade - " + upgradeException.getMessage());
            // The exception is recorded in the collector instead of thrown; if the first column
            // fails, the second is not attempted.
            messageCollector.registerExceptions(upgradeException);
            return messageCollector;
        } finally {
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }

    private static final Integer BUILD_NUMBER = 203010;
    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203010.class);
}
