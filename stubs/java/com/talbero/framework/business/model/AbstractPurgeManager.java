package com.talbero.framework.business.model;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;

import java.util.Date;

/**
 * Stand-in for the host's AbstractPurgeManager: base of the purge managers; the cutoff lies the setting's days before now.
 */
public abstract class AbstractPurgeManager {

	public DomainQuery[] getDomainQueries(UserContext inUc, long inNowInMilliSeconds) {
		return new DomainQuery[0];
	}

	protected Date getCutoffDate(UserContext inUc, long inNowInMilliSeconds, LongConfig inDaysToRetain) {
		return new Date(inNowInMilliSeconds - inDaysToRetain.getValue(inUc) * 24L * 60 * 60 * 1000);
	}
}
