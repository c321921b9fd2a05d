/*
 * Upgrade step for build 202006 that removes constraints on mns_yard_area_code by one of two
 * routes. On MySQL it drops any index over id and reference_set; on other databases it drops the
 * constraint defined on those columns.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Drop the existing constraints on the id and reference_set columns from table mns_yard_area_code.
 *
 */
public class MensaUpgradeAction202006 extends AbstractUpgradeAction {

  /**
   * @return Build Number
   */
  public Integer getBuildNumber() {
    return _buildNumber;
  }

  /**
   * @return the collected messages
   */
  public MessageCollector upgradeTask() {

    MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

    try {
      // MySQL goes through index removal rather than constraint removal for these columns.
      if (_dbHelper.isDatabaseType(DatabaseType.MYSQL)) {
        _dbHelper.dropIndexIfExists("mns_yard_area_code", new String[]{"id", "reference_set"});
      } else {
      _dbHelper.dropConstraintByColumnNames("mns_yard_area_code", new String[]{"id", "reference_set"});
    }
    } catch (BadSqlGrammarException e) {
      // Exceptions from either branch are turned into messages in the returned collector instead
      // of being thrown; only non-grammar errors are also logged.
      messageCollector.appendMessage(BizFailure.wrap(e));
    } catch (Exception e) {
      LOGGER.warn("Problem updating mns_yard_area_code table : " + e);
      messageCollector.appendMessage(BizFailure.wrap(e));
    }
    // Empty when the drop succeeded.
    return messageCollector;
  }

  private Integer _buildNumber = new Integer(202006);
  private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202006.class);
}
