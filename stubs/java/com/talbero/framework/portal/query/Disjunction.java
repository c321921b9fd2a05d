package com.talbero.framework.portal.query;

/**
 * Stand-in for the host's "any of" predicate.
 */
public class Disjunction extends Junction {

	public Disjunction() {
		super("or");
	}
}
