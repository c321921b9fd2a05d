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
		if (_queryResult == null && !_results.isEmpty()) {
			return new com.talbero.framework.query.common.impl.ValueObjectQueryResult(new java.util.ArrayList<ValueObject>(_results.values()));
		}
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

	public com.talbero.framework.util.message.MessageCollector getMessageCollector() {
		return this;
	}

	/** The query result's rows as value objects. */
	public java.util.List<ValueObject> getValueObjects() {
		java.util.List<ValueObject> values = new java.util.ArrayList<ValueObject>();
		QueryResult result = getQueryResult();
		for (int i = 0; result != null && i < result.getTotalResultCount(); i++) {
			ValueObject vo = new ValueObject();
			for (com.talbero.framework.metafields.MetafieldId field : result.getRetrievedFields()) {
				vo.setFieldValue(field, result.getValue(i, field));
			}
			values.add(vo);
		}
		return values;
	}

	public int getMessageCount() {
		return getMessages().size();
	}
}
