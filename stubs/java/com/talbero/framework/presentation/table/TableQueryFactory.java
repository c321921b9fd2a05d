package com.talbero.framework.presentation.table;

import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.variforms.TableDefinition;

/**
 * Stand-in for the host's query factory of tables: the table entity's query with the table's
 * fields, or a finder query.
 */
public class TableQueryFactory {

	public DomainQuery createDomainQuery(TableDefinition inTable, TableDefinition inDefinition) {
		return QueryUtils.createDomainQuery(inTable.getEntityId().getEntityName()).addDqFields(inDefinition.getFields());
	}

	public FinderQuery createFinderQuery(TableDefinition inTable, String inFinderApiName, TableDefinition inDefinition) {
		FinderQuery query = new FinderQuery();
		query.setFinderApiName(inFinderApiName);
		return query;
	}
}
