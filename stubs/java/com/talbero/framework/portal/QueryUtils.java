package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DomainQuery;

/**
 * Stand-in for the host's query utilities.
 */
public class QueryUtils {

	private QueryUtils() {
	}

	public static DomainQuery createDomainQuery(String inEntityName) {
		return new DomainQuery(inEntityName);
	}
}
