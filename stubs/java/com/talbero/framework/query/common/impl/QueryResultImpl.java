package com.talbero.framework.query.common.impl;

import com.talbero.framework.util.ValueObject;
import java.util.Iterator;
import java.util.ArrayList;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host's query result: rows of values in the order of the query's fields. Where
 * the query selected whole entities, a field's value is read from the entity.
 */
public class QueryResultImpl implements QueryResult {

	private final MetafieldId[] _fields;
	private final List<Object[]> _rows;
	private final MetafieldId _keyField;
	private final List<Object> _keys;

	public QueryResultImpl(MetafieldId[] inFields, List<Object[]> inRows) {
		this(inFields, inRows, null, null);
	}

	/** Rows that also answer their entity's primary key, by its field or MetafieldId.PRIMARY_KEY. */
	public QueryResultImpl(MetafieldId[] inFields, List<Object[]> inRows, MetafieldId inKeyField, List<Object> inKeys) {
		_fields = inFields;
		_rows = inRows;
		_keyField = inKeyField;
		_keys = inKeys;
	}

	public int getTotalResultCount() {
		return _rows.size();
	}

	public int getFirstResult() {
		return 0;
	}

	public int getLastResult() {
		return _rows.size() - 1;
	}

	public Object getValue(int inRow, int inColumn) {
		return _rows.get(inRow)[inColumn];
	}

	public Object getValue(int inRow, MetafieldId inFieldId) {
		Object[] row = _rows.get(inRow);
		int column = Arrays.asList(_fields).indexOf(inFieldId);
		if (column < 0 && row.length == 1 && row[0] instanceof HibernatingEntity) {
			return ((HibernatingEntity) row[0]).getFieldValue(inFieldId);
		}
		if (column < 0 && _keys != null && (inFieldId.equals(_keyField) || MetafieldId.PRIMARY_KEY.equals(inFieldId))) {
			return _keys.get(inRow);
		}
		return column < 0 ? null : row[column];
	}

	public ValueHolder getValueHolder(final int inRow) {
		return new ValueHolder() {
			public Object getFieldValue(MetafieldId inFieldId) {
				return getValue(inRow, inFieldId);
			}

			public Object getFieldValue(int inColumn) {
				return getValue(inRow, inColumn);
			}

			public com.talbero.framework.metafields.MetafieldIdList getFields() {
				return new com.talbero.framework.metafields.MetafieldIdList(getRetrievedFields());
			}
		};
	}

	public MetafieldId[] getRetrievedFields() {
		return _fields;
	}

	/** A result of value objects, one a row, the fields those of the first. */
	public QueryResultImpl(List<? extends ValueObject> inValues) {
		this(inValues.isEmpty() ? new MetafieldId[0] : inValues.get(0).getFields().getFields(), rows(inValues));
	}

	private static List<Object[]> rows(List<? extends ValueObject> inValues) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ValueObject vo : inValues) {
			MetafieldId[] fields = inValues.get(0).getFields().getFields();
			Object[] row = new Object[fields.length];
			for (int i = 0; i < fields.length; i++) {
				row[i] = vo.getFieldValue(fields[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	public int getCurrentResultCount() {
		return _rows.size();
	}

	public Iterator getIterator() {
		return _rows.iterator();
	}

	public List<ValueHolder> getRetrievedResults() {
		List<ValueHolder> holders = new ArrayList<ValueHolder>();
		for (int i = 0; i < _rows.size(); i++) {
			holders.add(getValueHolder(i));
		}
		return holders;
	}
}
