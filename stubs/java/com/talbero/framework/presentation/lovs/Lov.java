package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;

import java.util.Collection;

/**
 * Stand-in for the host's list of values: its entries for a request.
 */
public interface Lov {

	Collection getCollection(RequestContext inRequestContext, LovSearchCriteria inSearchCriteria);

	Style getStyle();
}
