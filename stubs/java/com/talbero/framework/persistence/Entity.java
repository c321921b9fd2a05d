/*
 * Contract for entity fields read and written by metafield id, with typed default getters.
 */
package com.talbero.framework.persistence;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/**
 * Stand-in for the host's persistent entity type.
 */
public interface Entity {

	Serializable getPrimaryKey();

	String getEntityName();

	Object getFieldValue(MetafieldId inFieldId);

	void setFieldValue(MetafieldId inFieldId, Object inValue);

	default Long getFieldLong(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : ((Number) value).longValue();
	}

	default String getFieldString(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : value.toString();
	}

	default java.util.Date getFieldDate(MetafieldId inFieldId) {
		return (java.util.Date) getFieldValue(inFieldId);
	}
}
