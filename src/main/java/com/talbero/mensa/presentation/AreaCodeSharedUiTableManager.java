/*
 * Narrows the parent table's query to the user's current yard by adding an equality predicate on
 * the yard field; when the scope has no yard level, the query is returned unfiltered.
 */
package com.talbero.mensa.presentation;

import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.mensa.MensaField;

import java.io.Serializable;

public class AreaCodeSharedUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {

		DomainQuery dq = (DomainQuery) super.createQuery();

		//Set scoping
		Serializable yardGkey = getRequestContext().getUserContext().getScopeCoordinate().
				getScopeLevelCoord(ArgoScope.YARD.intValue());
		if (yardGkey != null) {
			dq.addDqPredicate(PredicateFactory.eq(MensaField.YAC_YARD, yardGkey));
		}

		return dq;
	}
}
