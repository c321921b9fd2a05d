/*
 * Sets the ConfigSetting with id ARGOMONITOR003 to 13301 in config_settings. upgradeTask runs a
 * domain query inside a PersistenceTemplate transaction as the system user, and only when that
 * setting is found does updateRecords issue a plain JDBC UPDATE through the helper's data source.
 * The collector returned is whatever cb.invoke produces.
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

public class MensaUpgradeAction203008 extends AbstractUpgradeAction {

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
                DomainQuery dq = QueryUtils.createDomainQuery("ConfigSetting")
                        .addDqPredicate(PredicateFactory.eq(ConfigSettingField.CNFIG_ID, MONITOR_SPARCS_CLIENT_PORT_ID ));
                // A null or empty result means the setting is absent; the callback then finishes
                // without touching the table.
                List setting = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                // do only if that setting is present in the ConfigSettings.
                if (setting != null && !setting.isEmpty()) {
                    String tableName = "config_settings";
                    String refColName = "cnfig_value";
                    updateRecords(tableName, refColName);
                }
            }
        });

        return messageCollector;
    }

    private void updateRecords(String inTableName, String inColumnName) {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());

        try {
            // update rows in config_settings table where cfg_id = 'ARGOMONITOR003' to set default value 13301
            String updateSql = "Update " + inTableName + " set " + inColumnName + "= " + MONITOR_SPARCS_CLIENT_PORT_VALUE +
                    " where cfg_id = '" + MONITOR_SPARCS_CLIENT_PORT_ID + "'";

            // With the constants this renders as Update config_settings set cnfig_value= 13301
            // where cfg_id = 'ARGOMONITOR003'; every row with that cfg_id is overwritten, whatever
            // value it held.
            jt.update(updateSql);
        } catch (BadSqlGrammarException e)  {
            // A grammar error is wrapped and rethrown without logging; any other exception is
            // logged at warn first. Both leave doInTransaction as an exception, so cb.invoke sees
            // the failure.
            throw BizFailure.wrap(e);
        } catch (Exception e)  {
            LOGGER.warn("MensaUpgradeAction203008: Problem while updating config_settings table: " + e);
            throw BizFailure.wrap(e);
        }
    }


    private Integer _buildNumber = new Integer(203008);

    /**
     * Used both as the CNFIG_ID the query filters on and as the cfg_id value the UPDATE matches,
     * so both name the same setting.
     */
    public static final String MONITOR_SPARCS_CLIENT_PORT_ID = "ARGOMONITOR003";
    /**
     * Written into cnfig_value, spliced into the SQL as a bare number.
     */
    public static final long MONITOR_SPARCS_CLIENT_PORT_VALUE = 13301L;
    private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction203008.class);
}
