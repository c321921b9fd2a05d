/*
 * Clears move_gkey on every mns_che_move_statistics row that still has one. Inside a system-user
 * transaction, upgradeTask queries CheMoveStatistics with a non-null move and, if any are found,
 * updateRecords runs a JDBC UPDATE; a failure there is caught and kept in _updateException, which
 * upgradeTask adds to the collector after the transaction returns.
 */
package com.talbero.mensa.upgrade.actions;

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
import com.talbero.mensa.MensaField;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;

public class MensaUpgradeAction203011 extends AbstractUpgradeAction {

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
        PersistenceTemplate cb = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        MessageCollector messageCollector = cb.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery("CheMoveStatistics")
                        .addDqPredicate(PredicateFactory.isNotNull(MensaField.CMS_MOVE));
                List cmsList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                // do only if some move statistics still reference a move.
                if (!cmsList.isEmpty()) {
                    String tableName = "mns_che_move_statistics";
                    String colName = "move_gkey";
                    updateRecords(tableName, colName);
                }
            }
        });

        // Failures inside the callback are caught rather than thrown, so they reach the caller
        // only through this field, wrapped as a message on the collector returned by invoke.
        if (_updateException != null) {
            messageCollector.appendMessage(BizFailure.wrap(_updateException));
        }
        return messageCollector;
    }

    private void updateRecords(String inTableName, String inColumnName) {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());

        try {
            // set move gkey to null on all rows that still have one.
            String cmsUpdate = "UPDATE " + inTableName + " SET " + inColumnName + "= NULL " + "WHERE " + inColumnName + " IS NOT NULL";

            // Rendered, the statement is UPDATE mns_che_move_statistics SET move_gkey= NULL WHERE
            // move_gkey IS NOT NULL; rerunning it after a success matches no rows.
            jt.update(cmsUpdate);
        } catch (BadSqlGrammarException e)  {
            // Both catch branches store the exception so upgradeTask can report it; the second
            // branch also logs it at warn.
            _updateException = e;
            messageCollector.appendMessage(BizFailure.wrap(e));
        } catch (Exception e)  {
            LOGGER.warn("MensaUpgradeAction203011: Problem while updating cheMoveStatistics table: " + e);
            _updateException = e;
            messageCollector.appendMessage(BizFailure.wrap(e));
        }
    }


    private Integer _buildNumber = new Integer(203011);
    /**
     * Written only by updateRecords and read after cb.invoke; it stays null when the update
     * succeeded or was never run.
     */
    private Exception _updateException;
    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203011.class);
}
