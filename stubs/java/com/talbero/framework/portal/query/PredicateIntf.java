package com.talbero.framework.portal.query;

/**
 * Stand-in for the host's query predicate: renders itself as an HQL condition.
 */
public interface PredicateIntf {

	String toHql(HqlBuilder inBuilder);
}
