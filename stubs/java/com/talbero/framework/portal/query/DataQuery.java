package com.talbero.framework.portal.query;

/**
 * Stand-in for the host's data query type: a query over one entity.
 */
public interface DataQuery {

	String getQueryEntityName();
}
