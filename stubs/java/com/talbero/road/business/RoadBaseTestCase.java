package com.talbero.road.business;

import com.talbero.argo.test.BaseArgoTestCase;

/**
 * Stand-in for the host's test base of its gate and truck domain; here the domain test base with
 * its test scope and transactions.
 */
public abstract class RoadBaseTestCase extends BaseArgoTestCase {

	protected RoadBaseTestCase(String inName) {
		super(inName);
	}
}
