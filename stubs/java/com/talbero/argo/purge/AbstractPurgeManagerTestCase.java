package com.talbero.argo.purge;

import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.business.model.PurgeDriver;
import com.talbero.framework.portal.UserContext;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;

import java.io.Serializable;

/**
 * Stand-in for the host's purge test base: a subclass builds one entity; the test runs every
 * registered purge manager as of a time past every cut-off and checks that the entity is gone.
 */
public abstract class AbstractPurgeManagerTestCase extends AbstractInventoryTestCase {

	private static final long PAST_EVERY_CUT_OFF = 100L * 365 * 24 * 3600 * 1000;

	protected AbstractPurgeManagerTestCase(String inName) {
		super(inName);
	}

	public abstract Serializable buildTestEntity();

	public abstract Class getEntityClass();

	public abstract UserContext getUserContext();

	public void testPurge() {
		Serializable key = buildTestEntity();
		assertNotNull("no test entity built", key);
		for (AbstractPurgeManager manager : PurgeDriver.getManagers().values()) {
			PurgeDriver.purge(manager, getUserContext(), System.currentTimeMillis() + PAST_EVERY_CUT_OFF);
		}
		startHibernateWithUser(getUserContext());
		assertNull("entity not purged", _hibernateApi.get(getEntityClass(), key));
		endHibernate();
	}
}
