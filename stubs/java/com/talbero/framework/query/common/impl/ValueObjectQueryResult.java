package com.talbero.framework.query.common.impl;

import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.util.List;

/**
 * Stand-in for the host's query result of a request answered with value objects: each row is the
 * value object itself.
 */
public class ValueObjectQueryResult extends QueryResultImpl {

	private final List<ValueObject> _values;

	public ValueObjectQueryResult(List<ValueObject> inValues) {
		super(inValues);
		_values = inValues;
	}

	public ValueHolder getValueHolder(int inRow) {
		return _values.get(inRow);
	}
}
