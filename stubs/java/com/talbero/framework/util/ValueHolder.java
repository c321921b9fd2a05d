package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's holder of field values.
 */
public interface ValueHolder {

	Object getFieldValue(MetafieldId inFieldId);

	/** The value of the column at that position. */
	default Object getFieldValue(int inColumn) {
		throw new UnsupportedOperationException("no columns");
	}

	/** The primary key field of the entity the values belong to, if known. */
	default MetafieldId getPrimaryKeyField() {
		return null;
	}

	/** The key of the entity whose values these are: the value of its primary-key field. */
	default java.io.Serializable getEntityPrimaryKey() {
		return (java.io.Serializable) getFieldValue(MetafieldId.PRIMARY_KEY);
	}

	/** The fields held. */
	default com.talbero.framework.metafields.MetafieldIdList getFields() {
		return new com.talbero.framework.metafields.MetafieldIdList();
	}
}
