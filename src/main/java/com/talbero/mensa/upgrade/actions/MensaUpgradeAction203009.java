package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Create missing Geometry metadata for the position anchor columns of the move record tables.
 */
public class MensaUpgradeAction203009 extends SpatialUpgradeActionBase {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        // The level is forced to INFO so the begin and end lines are written, and it is restored
        // before every return. log4j returns null here when the level is inherited, and setting
        // null restores inheritance.
        Level previousLevel = LOGGER.getLevel();
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.setLevel(Level.INFO);
        LOGGER.info("Upgrade MensaUpgradeAction203009 begin");
        // Without a helper this returns null rather than a collector.
        if (null == _dbHelper) {
            LOGGER.error("MensaUpgradeAction203009 upgradeTask: Unable to do upgrade. dbHelper not available.");
            LOGGER.setLevel(previousLevel);
            return null;
        }
        try {
            createGeometryMetadataIfNeeded("mns_move_record", "to_pos_anchor");
            createGeometryMetadataIfNeeded("mns_move_record", "fm_pos_anchor");
            createGeometryMetadataIfNeeded("mns_ar_move_record", "to_arrive_pos_anchor");
            createGeometryMetadataIfNeeded("mns_ar_move_record", "fm_arrive_pos_anchor");
            LOGGER.info("Upgrade MensaUpgradeAction203009 end");
        } catch (Exception upgradeException) {
            // The first failing column stops the remaining ones. Its exception is registered in
            // the collector that is returned.
            LOGGER.error("upgradeTask for action MensaUpgradeAction203009: failed upgrade - " + upgradeException.getMessage());
            messageCollector.registerExceptions(upgradeException);
            return messageCollector;
        } finally {
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }

    private static final Integer BUILD_NUMBER = 203009;
    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203009.class);
}
