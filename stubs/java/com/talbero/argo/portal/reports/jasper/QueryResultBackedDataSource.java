package com.talbero.argo.portal.reports.jasper;

import com.talbero.argo.portal.reports.IReportableEntity;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.query.common.api.QueryResult;

import java.util.Locale;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;

/**
 * Stand-in for the host's Jasper data source over a query result: one report row per result row,
 * a report field named like a retrieved field id reads that field's value.
 */
public class QueryResultBackedDataSource implements JRDataSource {

	private final QueryResult _result;
	private int _row = -1;

	public QueryResultBackedDataSource(QueryResult inResult, IReportableEntity inEntity, TimeZone inTimeZone, Locale inLocale) {
		_result = inResult;
	}

	public boolean next() {
		return ++_row < _result.getCurrentResultCount();
	}

	public Object getFieldValue(JRField inField) {
		for (MetafieldId id : _result.getRetrievedFields()) {
			if (id.getFieldId().equals(inField.getName())) {
				return _result.getValue(_row, id);
			}
		}
		return null;
	}
}
