package com.talbero.framework.portal.query;

/**
 * Stand-in for the host's "all of" predicate.
 */
public class Conjunction extends Junction {

	public Conjunction() {
		super("and");
	}
}
