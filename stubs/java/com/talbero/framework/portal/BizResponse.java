package com.talbero.framework.portal;

import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's biz response: messages, a query result, result value objects and a created key.
 */
public class BizResponse extends MessageCollector {

	private QueryResult _queryResult;
	private final Map<String, ValueObject> _results = new LinkedHashMap<String, ValueObject>();
	private Serializable _createdPrimaryKey;

	public QueryResult getQueryResult() {
		return _queryResult;
	}

	public void setQueryResult(QueryResult inQueryResult) {
		_queryResult = inQueryResult;
	}

	public void setResult(ValueObject inResult) {
		_results.put(inResult.getEntityName() == null ? "" : inResult.getEntityName(), inResult);
	}

	/** The result value object of that entity name; "" asks for the first one. */
	public ValueObject getValueObject(String inEntityName) {
		if ("".equals(inEntityName) && !_results.isEmpty() && !_results.containsKey("")) {
			return _results.values().iterator().next();
		}
		return _results.get(inEntityName);
	}

	public Serializable getCreatedPrimaryKey() {
		return _createdPrimaryKey;
	}

	public void setCreatedPrimaryKey(Serializable inKey) {
		_createdPrimaryKey = inKey;
	}

	public boolean hasRequestFailed() {
		return hasError();
	}
}
