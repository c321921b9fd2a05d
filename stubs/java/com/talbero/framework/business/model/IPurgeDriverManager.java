package com.talbero.framework.business.model;

import com.talbero.framework.portal.UserContext;

import java.util.Map;

/**
 * Stand-in for the host's IPurgeDriverManager: a purge manager naming its purge steps and an entity's archive class.
 */
public interface IPurgeDriverManager {

	Map<String, PurgeQuery> getPurgeQueries(UserContext inUc, long inNowInMilliSeconds);

	Class getArchiveCounterPart(String inEntityName);
}
