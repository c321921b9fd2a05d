package com.talbero.inventory.business.units;

import com.talbero.argo.test.BaseArgoTestCase;

/**
 * Stand-in for the host's test base of its inventory domain; here the domain test base with its
 * test scope, transactions and purges of test visits and units.
 */
public abstract class AbstractInventoryTestCase extends BaseArgoTestCase {

	protected AbstractInventoryTestCase(String inName) {
		super(inName);
	}
}
