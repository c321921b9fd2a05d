package com.talbero.framework.metafields;

/**
 * Stand-in for the host's metafield id. Here a field id is the entity property name.
 */
public class MetafieldId {

	private final String _fieldId;

	MetafieldId(String inFieldId) {
		_fieldId = inFieldId;
	}

	public String getFieldId() {
		return _fieldId;
	}

	public boolean equals(Object inObject) {
		return inObject instanceof MetafieldId && _fieldId.equals(((MetafieldId) inObject)._fieldId);
	}

	public int hashCode() {
		return _fieldId.hashCode();
	}

	public String toString() {
		return _fieldId;
	}
}
