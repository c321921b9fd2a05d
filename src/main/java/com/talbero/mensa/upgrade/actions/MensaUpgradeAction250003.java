/*
 * Removes the config_settings rows for setting ARGOMONITOR004. upgradeTask runs a callback in a
 * PersistenceTemplate under the system user context. Inside it, a domain query looks for
 * ConfigSetting entities with that config id. Only when at least one is found does deleteRecords
 * issue a plain JDBC delete on the helper's data source. Errors from the delete are rethrown, so
 * they leave the callback and reach the template's invoke call, and the collector returned is
 * whatever invoke yields.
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

public class MensaUpgradeAction250003 extends AbstractUpgradeAction {

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	/**
	 * Delete records in config_settings table for configuration ARGOMONITOR004
	 */
	public MessageCollector upgradeTask() {
		PersistenceTemplate persistenceTemplate = new PersistenceTemplate(UserContextUtils.getSystemUserContext());

		MessageCollector messageCollector = (MessageCollector)persistenceTemplate.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				DomainQuery domainQuery = (DomainQuery) QueryUtils.createDomainQuery("ConfigSetting")
						.addDqPredicate(PredicateFactory.eq(ConfigSettingField.CNFIG_ID, MONITOR_GADGET_REFRESH_PERIOD));

				// The presence of any match, not a count, decides whether the delete runs; with no
				// match the table is left untouched.
				List setting = HibernateApi.getInstance().findEntitiesByDomainQuery(domainQuery);
				if (!setting.isEmpty()) {
					final String tableName = "config_settings";
					final String refColName = "cfg_id";
					deleteRecords(tableName, refColName);
				}
			}
		});

		return messageCollector;
	}

	/**
	 * This builds, for example, DELETE FROM config_settings where cfg_id= 'ARGOMONITOR004', which
	 * removes every matching row. Failures are logged here and rethrown to upgradeTask.
	 */
	private void deleteRecords(String inTableName, String inColumnName) {
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		JdbcTemplate jdbcTemplate = new JdbcTemplate(_dbHelper.getDataSource());
		try {
			String deleteSql = new StringBuilder().append("DELETE FROM ").append(inTableName).append(" where ")
					.append(inColumnName).append("= '").append(MONITOR_GADGET_REFRESH_PERIOD).append("'")
					.toString();

			jdbcTemplate.update(deleteSql);
		} catch (BadSqlGrammarException e) {
			messageCollector.appendMessage(BizFailure.wrap(e));
			// BadSqlGrammarException is unchecked, so it is rethrown unchanged; every other
			// exception is wrapped in a RuntimeException so it can also leave the callback.
			throw e;
		} catch (Exception e) {
			LOGGER.warn("MensaUpgradeAction202007: Problem in removing records in config_settings table: " + e);
			messageCollector.appendMessage(BizFailure.wrap(e));
			throw new RuntimeException(e);
		}
	}

	private Integer _buildNumber = new Integer(250003);
	/**
	 * Used both as the value in the domain query's predicate and as the quoted literal in the
	 * DELETE statement, so the check and the delete always target the same id.
	 */
	public static final String MONITOR_GADGET_REFRESH_PERIOD = "ARGOMONITOR004";

	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction250003.class);
}
