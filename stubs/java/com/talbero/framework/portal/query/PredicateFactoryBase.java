package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's predicate factory base: junctions, negation and sub-queries.
 */
public class PredicateFactoryBase {

	protected PredicateFactoryBase() {
	}

	public static Disjunction disjunction() {
		return new Disjunction();
	}

	public static Conjunction conjunction() {
		return new Conjunction();
	}

	public static PredicateIntf not(final PredicateIntf inPredicate) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				return "not (" + inPredicate.toHql(inBuilder) + ")";
			}
		};
	}

	/** The field's value is among the values the sub-query selects. */
	public static PredicateIntf subQueryIn(final DomainQuery inSubQuery, final MetafieldId inField) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				return inBuilder.path(inField, true) + " in (" + inSubQuery.toHql(inBuilder, true) + ")";
			}
		};
	}

	/** The sub-query finds at least one row. */
	public static PredicateIntf subQueryExists(final DomainQuery inSubQuery) {
		return new PredicateIntf() {
			public String toHql(HqlBuilder inBuilder) {
				return "exists (" + inSubQuery.toHql(inBuilder, true) + ")";
			}
		};
	}
}
