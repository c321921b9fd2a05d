/*
 * Widens the position id and name columns of four move tables, with extra spatial steps on Oracle.
 * On Oracle, six anchor column indexes are dropped first. Next, sixteen varchar columns are
 * resized. Then, on Oracle, geometry metadata is created through the spatial base class for the
 * same six table and column pairs. The logger is forced to INFO for the run and restored in
 * finally, and any failure is wrapped into the returned collector rather than thrown.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

public class MensaUpgradeAction380001 extends SpatialUpgradeActionBase {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {

        // In log4j the level is null when it is inherited, and setting null again in finally puts
        // the logger back to inheriting.
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);

        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        try {
            LOGGER.info("Starting MensaUpgradeAction380001");

            // These six drops and the six metadata calls below name the same table and column
            // pairs, and they bracket the resizes.
            if (_dbHelper.isDatabaseType(DatabaseType.ORACLE)){
                _dbHelper.dropIndexIfExists("MNS_MOVE_RECORD",new String[]{"TO_POS_ANCHOR"});
                _dbHelper.dropIndexIfExists("MNS_MOVE_RECORD",new String[]{"FM_POS_ANCHOR"});
                _dbHelper.dropIndexIfExists("MNS_AR_MOVE_RECORD",new String[]{"FM_ARRIVE_POS_ANCHOR"});
                _dbHelper.dropIndexIfExists("MNS_AR_MOVE_RECORD",new String[]{"TO_ARRIVE_POS_ANCHOR"});
                _dbHelper.dropIndexIfExists("MNS_CHE_MOVE_STATISTICS",new String[]{"FM_POS_ANCHOR"});                
                _dbHelper.dropIndexIfExists("MNS_CHE_MOVE_STATISTICS",new String[]{"TO_POS_ANCHOR"});               
            }

            // Four tables times four columns give sixteen changes: each locid column becomes 20
            // characters long and each name column 46.
            _dbHelper.alterVarcharColumnLength("mns_move_record", "fm_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_move_record", "to_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_move_record", "fm_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_move_record", "to_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_che_move_statistics", "fm_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_che_move_statistics", "to_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_che_move_statistics", "fm_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_che_move_statistics", "to_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_ar_move_record", "fm_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_ar_move_record", "to_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_ar_move_record", "fm_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_ar_move_record", "to_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_ar_che_move_statistics", "fm_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_ar_che_move_statistics", "to_pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("mns_ar_che_move_statistics", "fm_pos_name", 46);
            _dbHelper.alterVarcharColumnLength("mns_ar_che_move_statistics", "to_pos_name", 46);

            if (_dbHelper.isDatabaseType(DatabaseType.ORACLE)){
                createGeometryMetadataIfNeeded("MNS_MOVE_RECORD","TO_POS_ANCHOR");
                createGeometryMetadataIfNeeded("MNS_MOVE_RECORD","FM_POS_ANCHOR");
                createGeometryMetadataIfNeeded("MNS_AR_MOVE_RECORD","FM_ARRIVE_POS_ANCHOR");
                createGeometryMetadataIfNeeded("MNS_AR_MOVE_RECORD","TO_ARRIVE_POS_ANCHOR");
                createGeometryMetadataIfNeeded("MNS_CHE_MOVE_STATISTICS","FM_POS_ANCHOR");                
                createGeometryMetadataIfNeeded("MNS_CHE_MOVE_STATISTICS","TO_POS_ANCHOR");               
            }

            LOGGER.info("MensaUpgradeAction380001 executed Successfully!");
        }
        catch (BadSqlGrammarException e) {
            // A failure part way through skips every later step, including the Oracle metadata
            // calls, and returns at once; the finally block still restores the log level.
            LOGGER.error(e);
            messageCollector.appendMessage(BizFailure.wrap(e));
            return messageCollector;
        }
        catch (Exception e) {
            LOGGER.error("Problem in increasing length of locid columns of mensa module: " + e);
            messageCollector.appendMessage(BizFailure.wrap(e));
            return messageCollector;
        }
        finally {
            LOGGER.setLevel(previousLevel);
        }

        // Reached only when every step succeeded, so the collector is still empty.
        return messageCollector;
    }

    private static final Integer BUILD_NUMBER = 380001;
    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction380001.class);

}
