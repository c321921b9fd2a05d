/*
 * Joins its predicates' HQL in parentheses by its operator; with none, a constant condition.
 */
package com.talbero.framework.portal.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the host query stand-in: predicates joined by "and" or "or".
 */
public abstract class Junction implements PredicateIntf {

	private final String _operator;
	private final List<PredicateIntf> _predicates = new ArrayList<PredicateIntf>();

	protected Junction(String inOperator) {
		_operator = inOperator;
	}

	public Junction add(PredicateIntf inPredicate) {
		_predicates.add(inPredicate);
		return this;
	}

	public String toHql(HqlBuilder inBuilder) {
		if (_predicates.isEmpty()) {
			return "and".equals(_operator) ? "1 = 1" : "1 = 0";
		}
		StringBuilder hql = new StringBuilder("(");
		for (int i = 0; i < _predicates.size(); i++) {
			hql.append(i == 0 ? "" : " " + _operator + " ").append(_predicates.get(i).toHql(inBuilder));
		}
		return hql.append(")").toString();
	}
}
