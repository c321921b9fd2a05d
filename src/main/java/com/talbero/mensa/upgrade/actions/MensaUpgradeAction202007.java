/*
 * Upgrade step for build 202007 that removes the config_settings rows whose cfg_id equals
 * YARD_BLOCK_STATISTICS_FREQ. upgradeTask runs a callback in a transaction under the system user
 * context. The callback looks up ConfigSetting entities with that id and then calls deleteRecords,
 * which issues a plain SQL DELETE through a JdbcTemplate on the helper's data source. A failed
 * delete is rethrown as a BizFailure, so it leaves the callback.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.ConfigSettingField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * This class deletes 'YardBlockStatisticsFrequency' from 'config_settings' table.
 */
public class MensaUpgradeAction202007 extends AbstractUpgradeAction {


  /**
   * Used both as the value in the entity query and as the quoted literal in the DELETE.
   */
  public static final String YARD_BLOCK_STATISTICS_FREQ = "MENSPARCS005";

  /**
   * @return Build Number
   */
  public Integer getBuildNumber() {
    return _buildNumber;
  }

  /**
   * @return the collected messages of the transaction
   */
  public MessageCollector upgradeTask() {

    final PersistenceTemplate cb = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
    // The collector handed back by invoke is what this step reports.
    MessageCollector messageCollector = cb.invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        final DomainQuery dq = QueryUtils.createDomainQuery("ConfigSetting")
                .addDqPredicate(PredicateFactory.eq(ConfigSettingField.CNFIG_ID, YARD_BLOCK_STATISTICS_FREQ));
        final List settingIds = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        // An empty result list still passes this test, so the DELETE runs and simply matches no
        // rows.
        if (settingIds != null) {
          String tableName = "config_settings";
          String refColName = "cfg_id";
          deleteRecords(tableName, refColName);
        }
      }
    });
    return messageCollector;
  }

  private void deleteRecords(String inTableName, String inColumnName) {
    MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
    JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
    try {
      // Built by concatenation; with the arguments from the callback it reads DELETE FROM
      // config_settings where cfg_id= 'MENSPARCS005', with the constant quoted as a string
      // literal.
      String deleteSql = "DELETE FROM " + inTableName + " where " + inColumnName + "= '" + YARD_BLOCK_STATISTICS_FREQ + "'";
      // The affected row count returned by update is not used.
      jt.update(deleteSql);
    } catch (BadSqlGrammarException e) {
      // Exceptions are caught here and rethrown, so a failed delete propagates out of the transaction
      // callback. Errors other than grammar errors are also logged.
      throw BizFailure.wrap(e);
    } catch (Exception e) {
      LOGGER.warn("MensaUpgradeAction202007: Problem in removing records in config_settings table: " + e);
      throw BizFailure.wrap(e);
    }
  }

  private Integer _buildNumber = new Integer(202007);
  private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202007.class);
}
