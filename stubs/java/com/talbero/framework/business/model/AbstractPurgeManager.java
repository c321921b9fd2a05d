package com.talbero.framework.business.model;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the host's AbstractPurgeManager: base of the purge managers; the cutoff lies the setting's days before now.
 * The purge driver runs a manager's domain queries; those of a purge-driver manager are its purge queries, in order.
 */
public abstract class AbstractPurgeManager {

	public DomainQuery[] getDomainQueries(UserContext inUc, long inNowInMilliSeconds) {
		List<DomainQuery> queries = new ArrayList<DomainQuery>();
		if (this instanceof IPurgeDriverManager) {
			for (PurgeQuery query : ((IPurgeDriverManager) this).getPurgeQueries(inUc, inNowInMilliSeconds).values()) {
				queries.add(query.getQuery());
			}
		}
		return queries.toArray(new DomainQuery[queries.size()]);
	}

	protected Date getCutoffDate(UserContext inUc, long inNowInMilliSeconds, LongConfig inDaysToRetain) {
		return new Date(inNowInMilliSeconds - inDaysToRetain.getValue(inUc) * 24L * 60 * 60 * 1000);
	}
}
