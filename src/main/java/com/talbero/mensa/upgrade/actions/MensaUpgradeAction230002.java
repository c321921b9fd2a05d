/*
 * Adds foreign keys from mns_che_move_statistics.from_block and to_block and from
 * mns_equipment_block_visit.ebv_Block to mns_yard_block.gkey. Each column is handled on its own:
 * when no foreign key exists on it yet, alterToLong retypes it to a nullable big integer and then
 * addFKConstraint creates the named constraint. Columns that already carry a foreign key are left
 * alone, so rerunning changes nothing.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * add the yard block foreign key constraints on the CMS and EBV tables.
 */
public class MensaUpgradeAction230002 extends AbstractUpgradeAction {

    /**
     * Get the build number.
     *
     * @return the build number increment for the action.
     */
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    @Override
    public MessageCollector upgradeTask() {
    
        new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        // _dbHelper and _databaseType are set here before any other use; alterToLong reads both,
        // so it can only be called after this point.
        _dbHelper = getDbHelper();
        _databaseType = _dbHelper.databaseType();

        // Any other type returns early with only a log entry, which also means alterToLong only
        // ever sees one of the three types it builds SQL for.
        if (_databaseType != DatabaseType.SQLSERVER && _databaseType != DatabaseType.MYSQL && _databaseType != DatabaseType.ORACLE) {
            LOGGER.error(String.format("...unsupported database type >%s<", _databaseType));
            return messageCollector;
        }

        String tableName1 = "mns_che_move_statistics";
        String tableName2 = "mns_equipment_block_visit";
        String constraintName1 = "FromBlockConstraint";
        String constraintName2 = "ToBlockConstraint";
        String constraintName3 = "EqpBlockConstraint";
        String column1 = "from_block";
        String column2 = "to_block";
        String column3 = "ebv_Block";
        String parentTable = "mns_yard_block";
        String parentColumn = "gkey";
        String constraintName = null;

        // A null name means no foreign key covers from_block; a found name skips both the retype
        // and the add.
        constraintName = _dbHelper.findFKConstraintNameByColumnNames(tableName1, new String[] {column1});
        if (constraintName == null) {
            // The retype runs first, so the constraint is created on the column in its new type.
            alterToLong(tableName1, column1);
            _dbHelper.addFKConstraint(tableName1, new String[] {column1}, parentTable, new String[] {parentColumn}, constraintName1);
        }

        constraintName = _dbHelper.findFKConstraintNameByColumnNames(tableName1, new String[] {column2});
        if (constraintName == null) {
            alterToLong(tableName1, column2);
            _dbHelper.addFKConstraint(tableName1, new String[] {column2}, parentTable, new String[] {parentColumn}, constraintName2);
        }

        constraintName = _dbHelper.findFKConstraintNameByColumnNames(tableName2, new String[] {column3});
        if (constraintName == null) {
            alterToLong(tableName2, column3);
            _dbHelper.addFKConstraint(tableName2, new String[] {column3}, parentTable, new String[] {parentColumn}, constraintName3);
        }
        
        return messageCollector;
    }

    private void alterToLong(String inTableName, String inColumnName) {

        String updateString = "";

        // Oracle gets number, SQL Server and MySQL get bigint NULL; for from_block on MySQL the
        // statement is ALTER TABLE mns_che_move_statistics MODIFY COLUMN from_block bigint NULL.
        if (_databaseType ==  DatabaseType.ORACLE){
            updateString =  String.format(("ALTER TABLE " + inTableName + " MODIFY (" + inColumnName + " number )"));
        }else if (_databaseType ==  DatabaseType.SQLSERVER){
            updateString = String.format(("ALTER TABLE "+ inTableName +" ALTER COLUMN " + inColumnName + " bigint NULL"));
        } else if (_databaseType == DatabaseType.MYSQL) {

            updateString = String.format(("ALTER TABLE " + inTableName + " MODIFY COLUMN " + inColumnName  + " bigint NULL"));
        }

        JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
        // Runs as one plain JDBC statement on the helper's data source; an error propagates out of
        // upgradeTask and stops the remaining columns.
        jt.update(updateString);
    }

    
    protected DatabaseHelper _dbHelper;
    protected DatabaseType _databaseType;

    
    private Integer _buildNumber = new Integer(230002);

    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction230002.class);

}
