package com.talbero.framework.portal.query;

import com.talbero.framework.portal.Ordering;

/**
 * Stand-in for the host's finder query: rows from a named finder (a biz request of that name) in
 * the given order.
 */
public class FinderQuery implements DataQuery {

	private String _finderApiName;
	private Ordering[] _orderings = new Ordering[0];

	public void setFinderApiName(String inName) {
		_finderApiName = inName;
	}

	public String getFinderApiName() {
		return _finderApiName;
	}

	public void setOrderings(Ordering[] inOrderings) {
		_orderings = inOrderings;
	}

	public Ordering[] getOrderings() {
		return _orderings;
	}

	public String getQueryEntityName() {
		return null;
	}
}
