package com.talbero.framework.metafields;

/**
 * Stand-in for the host's metafield definition: a field id and its value class (null when unknown).
 */
public class Metafield {

	private final MetafieldId _fieldId;
	private final Class _valueClass;

	public Metafield(MetafieldId inFieldId, Class inValueClass) {
		_fieldId = inFieldId;
		_valueClass = inValueClass;
	}

	public MetafieldId getFieldId() {
		return _fieldId;
	}

	public Class getValueClass() {
		return _valueClass;
	}
}
