package com.talbero.framework.upgrade;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.util.message.MessageCollector;
import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;

/**
 * Stand-in for the host's base of upgrade actions: one step of the database upgrade, known by its
 * build number. The host's upgrade framework (here the console command "upgrade") runs the steps in
 * build-number order; each works on the main database through the helper of bean dbHelper.
 */
public abstract class AbstractUpgradeAction {

	private static final Logger LOGGER = Logger.getLogger(AbstractUpgradeAction.class);

	protected DatabaseHelper _dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");

	public abstract Integer getBuildNumber();

	public abstract MessageCollector upgradeTask();

	public DatabaseHelper getDbHelper() {
		return _dbHelper;
	}

	/** Drops the foreign key on these columns of the table, if there is one; a failure goes into the collector. */
	protected void assertDropFkConstraint(MessageCollector inOutCollector, String inTableName, String[] inColumnNames) {
		try {
			String name = _dbHelper.findFKConstraintNameByColumnNames(inTableName, inColumnNames);
			if (name == null) {
				LOGGER.info("no foreign key on " + inTableName + " " + java.util.Arrays.asList(inColumnNames));
			} else {
				_dbHelper.dropFKConstraintByColumnNames(inTableName, inColumnNames);
			}
		} catch (DataAccessException e) {
			inOutCollector.registerExceptions(e);
		}
	}
}
