package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LabelValueBeanComparator;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovSearchCriteria;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.value.LocalizedLovValue;
import com.talbero.framework.query.common.api.QueryResult;

import java.util.Collection;
import java.util.TreeSet;

/**
 * Stand-in for the host's list of values from a domain query: per row, the first field is the
 * value and the label (with the second field as a second label), sorted by label.
 */
public class DomainQueryLov implements Lov {

	private final DomainQuery _query;
	private final Style _style;

	public DomainQueryLov(DomainQuery inQuery, Style inStyle) {
		_query = inQuery;
		_style = inStyle;
	}

	public Style getStyle() {
		return _style;
	}

	protected DomainQuery getQuery() {
		return _query;
	}

	public Collection getCollection(RequestContext inRequestContext, LovSearchCriteria inSearchCriteria) {
		BizResponse response = CrudDelegate.doDomainQuery(inRequestContext.getUserContext(), getQuery());
		QueryResult result = response.getQueryResult();
		Collection values = new TreeSet(new LabelValueBeanComparator());
		MetafieldId[] fields = result == null ? new MetafieldId[0] : result.getRetrievedFields();
		for (int i = 0; fields.length > 0 && i < result.getTotalResultCount(); i++) {
			Object first = result.getValue(i, 0);
			Object second = fields.length > 1 ? result.getValue(i, 1) : null;
			if (first != null) {
				String value = String.valueOf(first);
				values.add(new LocalizedLovValue(_style.stylizeLabel(value, second == null ? null : String.valueOf(second), value), value));
			}
		}
		return values;
	}
}
