/*
 * Upgrade step for build 202010 whose task does nothing and returns an empty collector. The column
 * changes live in the separate public alterTable method, which runs only when something calls it.
 * alterTable builds four ALTER statements for the given table in SQL Server, MySQL or Oracle
 * syntax and executes them one after another through a JdbcTemplate on the helper's data source.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 <p>
 Upgrade Action to update the columns - yard_gkey, che_operator_gkey,che_operator_id, che_operator_name with increased limits.
 </p>
 */
public class MensaUpgradeAction202010 extends AbstractUpgradeAction {

  /**
   * @return Build Number for this update
   */
  public Integer getBuildNumber() {
    return _buildNumber;
  }

  /**
   * @return A message collector after the upgrade task is run.
   */
  public MessageCollector upgradeTask() {

    return MessageCollectorFactory.createMessageCollector();
  }

  /**
   * This method alters the table with the provided sql queries depending on the database type.
   * @param inDbType - Database Type
   * @param inTableName - Table Name
   */
  public void alterTable(DatabaseType inDbType, @NotNull String inTableName) {

    String yardGkeySql = null;
    String cheOperatorGkeySql = null;
    String cheOperatorIdSql = null;
    String cheOperatorNameSql = null;

    // Only these three types assign the statements; for any other type, all four strings are still
    // null when they are passed to update.
    if (DatabaseType.SQLSERVER.equals(inDbType)) {
      // With a table named t this yields ALTER TABLE t ALTER COLUMN yard_gkey nvarchar(50) NOT
      // NULL, while the other three columns become nullable.
      yardGkeySql = "ALTER TABLE " + inTableName + " ALTER COLUMN yard_gkey nvarchar(50) NOT NULL";
      cheOperatorGkeySql = "ALTER TABLE " + inTableName + " ALTER COLUMN che_operator_gkey bigint NULL";
      cheOperatorIdSql = "ALTER TABLE " + inTableName + " ALTER COLUMN che_operator_id nvarchar(255) NULL";
      cheOperatorNameSql = "ALTER TABLE " + inTableName + " ALTER COLUMN che_operator_name nvarchar(255) NULL";
    } else if (DatabaseType.MYSQL.equals(inDbType)) {
      yardGkeySql = "ALTER TABLE " + inTableName + " MODIFY COLUMN yard_gkey nvarchar(50) NOT NULL;";
      cheOperatorGkeySql = "ALTER TABLE " + inTableName + " MODIFY COLUMN che_operator_gkey bigint NULL;";
      cheOperatorIdSql = "ALTER TABLE " + inTableName + " MODIFY COLUMN che_operator_id nvarchar(255) NULL;";
      cheOperatorNameSql = "ALTER TABLE " + inTableName + " MODIFY COLUMN che_operator_name nvarchar(255) NULL;";
    } else if (DatabaseType.ORACLE.equals(inDbType)) {
      // Unlike the other two dialects, the Oracle yard_gkey statement gives no NULL or NOT NULL
      // clause, so only the type and length change.
      yardGkeySql = "ALTER TABLE " + inTableName + " MODIFY (yard_gkey varchar2(50))";
      cheOperatorGkeySql = "ALTER TABLE " + inTableName + " MODIFY (che_operator_gkey number NULL)";
      cheOperatorIdSql = "ALTER TABLE " + inTableName + " MODIFY (che_operator_id varchar2(255) NULL)";
      cheOperatorNameSql = "ALTER TABLE " + inTableName + " MODIFY (che_operator_name varchar2(255) NULL)";
    }

    JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
    // The statements run separately in this order; an exception from one stops the rest, since the
    // method catches nothing.
    jt.update(yardGkeySql);
    jt.update(cheOperatorGkeySql);
    jt.update(cheOperatorIdSql);
    jt.update(cheOperatorNameSql);
  }

  private Integer _buildNumber = new Integer(202010);

}
