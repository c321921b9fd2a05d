package com.talbero.framework.util;

import java.util.Date;
import java.io.Serializable;
import com.talbero.framework.metafields.MetafieldId;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's value object: an entity name and field values, in the order set.
 */
public class ValueObject implements ValueHolder {

	private final String _entityName;
	private final Map<MetafieldId, Object> _values = new LinkedHashMap<MetafieldId, Object>();

	public ValueObject() {
		this(null);
	}

	public ValueObject(String inEntityName) {
		_entityName = inEntityName;
	}

	public String getEntityName() {
		return _entityName;
	}

	public void setFieldValue(MetafieldId inFieldId, Object inValue) {
		_values.put(inFieldId, inValue);
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		return _values.get(inFieldId);
	}

	public boolean isFieldPresent(MetafieldId inFieldId) {
		return _values.containsKey(inFieldId);
	}

	public com.talbero.framework.metafields.MetafieldIdList getFields() {
		return new com.talbero.framework.metafields.MetafieldIdList(_values.keySet());
	}

	public String toString() {
		return (_entityName == null ? "" : _entityName) + _values;
	}

	private Serializable _entityPrimaryKey;
	private MetafieldId _primaryKeyField;

	public Object getFieldValue(int inColumn) {
		return _values.values().toArray()[inColumn];
	}

	public String getFieldAsString(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : value.toString();
	}

	public Date getFieldDate(MetafieldId inFieldId) {
		return (Date) getFieldValue(inFieldId);
	}

	public Double getFieldDouble(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : ((Number) value).doubleValue();
	}

	public Long getFieldLong(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : ((Number) value).longValue();
	}

	public Serializable getEntityPrimaryKey() {
		return _entityPrimaryKey;
	}

	public void setEntityPrimaryKey(Serializable inKey) {
		_entityPrimaryKey = inKey;
	}

	public MetafieldId getPrimaryKeyField() {
		return _primaryKeyField;
	}

	public void setPrimaryKeyField(MetafieldId inField) {
		_primaryKeyField = inField;
	}

	public String getFieldString(MetafieldId inFieldId) {
		return getFieldAsString(inFieldId);
	}

	/** The field values in the order set. */
	public java.util.Iterator getValueIterator() {
		return _values.values().iterator();
	}

	public String getEntityClassName() {
		return _entityName;
	}

	/** A copy of the field values, by field. */
	public Map<MetafieldId, Object> getMetafieldIdValueMapCopy() {
		return new LinkedHashMap<MetafieldId, Object>(_values);
	}

	public void setFieldValues(Map<MetafieldId, Object> inValues) {
		_values.putAll(inValues);
	}

	public void unsetFieldValue(MetafieldId inFieldId) {
		_values.remove(inFieldId);
	}
}
