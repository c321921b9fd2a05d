package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's change of one field: the field and its new value.
 */
public class FieldChange {

	private final MetafieldId _fieldId;
	private final Object _newValue;

	public FieldChange(MetafieldId inFieldId, Object inNewValue) {
		_fieldId = inFieldId;
		_newValue = inNewValue;
	}

	public MetafieldId getFieldId() {
		return _fieldId;
	}

	public Object getNewValue() {
		return _newValue;
	}
}
