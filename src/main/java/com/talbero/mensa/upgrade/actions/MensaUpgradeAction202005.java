/*
 * Upgrade step for build 202005 that drops whatever constraint covers move_gkey in
 * mns_che_move_statistics. On MySQL it asks the helper for a foreign-key drop, and elsewhere for a
 * general constraint drop. Exceptions do not escape: they are wrapped as BizFailure and appended
 * to the returned collector.
 */
package com.talbero.mensa.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

public class MensaUpgradeAction202005 extends AbstractUpgradeAction {

	/**
	 * @return Build Number
	 */
	public Integer getBuildNumber() {
		return _buildNumber;
	}

	/**
	 * Drops the constraint on the move_gkey column of mns_che_move_statistics.
	 *
	 * @return the collected messages
	 */
	public MessageCollector upgradeTask() {

		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		try {
			if (_dbHelper.isDatabaseType(DatabaseType.MYSQL)) {
				_dbHelper.dropFKConstraintByColumnNames("mns_che_move_statistics", new String[]{"move_gkey"});
			} else {
				_dbHelper.dropConstraintByColumnNames("mns_che_move_statistics", new String[]{"move_gkey"});
			}
		} catch (BadSqlGrammarException e) {
			// Grammar errors are only recorded, while the Exception branch below also logs a
			// warning. This catch must come first, since Java rejects a subclass catch placed
			// after its superclass.
			messageCollector.appendMessage(BizFailure.wrap(e));
		} catch (Exception e) {
			LOGGER.warn("Problem updating mns_che_move_statistics table : " + e);
			messageCollector.appendMessage(BizFailure.wrap(e));

		}
		return messageCollector;

	}

	private Integer _buildNumber = new Integer(202005);
	private static final Logger LOGGER = Logger.getLogger(MensaUpgradeAction202005.class);

}
