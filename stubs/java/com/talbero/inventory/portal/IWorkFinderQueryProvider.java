package com.talbero.inventory.portal;

import com.talbero.framework.portal.query.DomainQuery;

/**
 * Stand-in for the host's work-finder queries: the query of work instructions still to do at a
 * quay crane.
 */
public interface IWorkFinderQueryProvider {

	DomainQuery getRemainingWisQueryForQc();
}
