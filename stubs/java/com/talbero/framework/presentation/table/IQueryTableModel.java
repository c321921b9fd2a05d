package com.talbero.framework.presentation.table;

import com.talbero.framework.portal.query.DomainQuery;

/**
 * Stand-in for the host's table model that shows a query's rows.
 */
public interface IQueryTableModel {

	void replaceBaseQuery(DomainQuery inQuery);

	void reload();
}
