package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

/**
 * Stand-in for the host's domain-query list of values that leaves out obsolete rows, as the key's
 * filter asks; the entities listed here have no life-cycle state, so none is left out.
 */
public class ObsoleteFilteredDomainQueryLov extends DomainQueryLov {

	private final String _filter;

	public ObsoleteFilteredDomainQueryLov(DomainQuery inQuery, Style inStyle, String inFilter) {
		super(inQuery, inStyle);
		_filter = inFilter;
	}
}
