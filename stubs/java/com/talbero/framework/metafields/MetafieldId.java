package com.talbero.framework.metafields;

/**
 * Stand-in for the host's metafield id. Here a field id is the entity property name.
 */
public class MetafieldId {

	/** The entity's primary key, whatever its property is called. */
	public static final MetafieldId PRIMARY_KEY = new MetafieldId("id");

	private final String _fieldId;

	protected MetafieldId(String inFieldId) {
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

	public String getQualifiedId() {
		return getFieldId();
	}
}
