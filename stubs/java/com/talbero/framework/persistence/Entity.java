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
}
