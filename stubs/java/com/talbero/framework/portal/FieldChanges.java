package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's set of field changes of one entity, in the order set.
 */
public class FieldChanges {

	private final Map<MetafieldId, FieldChange> _changes = new LinkedHashMap<MetafieldId, FieldChange>();

	public void setFieldChange(MetafieldId inFieldId, Object inNewValue) {
		_changes.put(inFieldId, new FieldChange(inFieldId, inNewValue));
	}

	public FieldChange getFieldChange(MetafieldId inFieldId) {
		return _changes.get(inFieldId);
	}

	public Collection<FieldChange> getFieldChanges() {
		return _changes.values();
	}

	public int getFieldChangeCount() {
		return getFieldChanges().size();
	}

	public void removeFieldChange(MetafieldId inFieldId) {
		_changes.remove(inFieldId);
	}
}
