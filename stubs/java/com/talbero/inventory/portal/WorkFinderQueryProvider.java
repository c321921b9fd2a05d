package com.talbero.inventory.portal;

import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;

/**
 * Stand-in for the host's work-finder queries (bean workFinderQueryProvider): the query of work
 * instructions, which the caller narrows to one work queue.
 */
public class WorkFinderQueryProvider implements IWorkFinderQueryProvider {

	public DomainQuery getRemainingWisQueryForQc() {
		return QueryUtils.createDomainQuery("WorkInstruction");
	}
}
