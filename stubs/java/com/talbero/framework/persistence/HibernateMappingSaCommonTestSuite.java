package com.talbero.framework.persistence;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.test.BaseTestCase;
import org.hibernate.persister.entity.AbstractEntityPersister;

/**
 * Stand-in for the host's check of Hibernate mappings against the database: the table of every
 * mapped class (unless the subclass skips the class or the table) exists in the main database.
 */
public abstract class HibernateMappingSaCommonTestSuite extends BaseTestCase {

	protected HibernateMappingSaCommonTestSuite(String inName) {
		super(inName);
	}

	protected boolean isClassHasToBeSkipped(String inClassName) {
		return false;
	}

	protected boolean isTableHasToBeSkipped(String inTableName) {
		return false;
	}

	public void testMappedTablesExist() {
		DatabaseHelper dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
		StringBuilder missing = new StringBuilder();
		for (Object value : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().values()) {
			AbstractEntityPersister persister = (AbstractEntityPersister) value;
			String table = persister.getTableName();
			if (!isClassHasToBeSkipped(persister.getEntityName()) && !isTableHasToBeSkipped(table) && !dbHelper.tableExists(table)) {
				missing.append(' ').append(persister.getEntityName()).append(':').append(table);
			}
		}
		assertEquals("mapped tables missing:", "", missing.toString());
	}
}
