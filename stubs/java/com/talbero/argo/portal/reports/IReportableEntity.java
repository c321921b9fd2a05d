package com.talbero.argo.portal.reports;

/**
 * Stand-in for the host's reportable entity: the mapped entity a report's rows come from.
 */
public interface IReportableEntity {

	String getEntityName();
}
