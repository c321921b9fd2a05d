package com.talbero.framework.events.eventbus;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's plain event-bus event: holds what it was built with; the fields are the
 * keys of the attribute map (none when the map is null).
 */
public class BaseBusEvent implements IBusEvent, Serializable {

	private final transient UserContext _userContext;
	private final String _eventType;
	private final String _primaryEntityName;
	private final MetafieldId _primaryKeyField;
	private final Map<MetafieldId, Serializable> _attributes = new LinkedHashMap<MetafieldId, Serializable>();

	public BaseBusEvent(UserContext inUserContext, String inEventType, String inPrimaryEntityName, MetafieldId inPrimaryKeyField,
						Map<MetafieldId, Serializable> inAttributes) {
		_userContext = inUserContext;
		_eventType = inEventType;
		_primaryEntityName = inPrimaryEntityName;
		_primaryKeyField = inPrimaryKeyField;
		if (inAttributes != null) {
			_attributes.putAll(inAttributes);
		}
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public String getEventType() {
		return _eventType;
	}

	public String getPrimaryEntityName() {
		return _primaryEntityName;
	}

	public MetafieldId getPrimaryKeyField() {
		return _primaryKeyField;
	}

	public Serializable getEntityPrimaryKey() {
		return _primaryKeyField == null ? null : _attributes.get(_primaryKeyField);
	}

	public MetafieldIdList getFields() {
		return new MetafieldIdList(_attributes.keySet());
	}

	public boolean isFieldPresent(MetafieldId inFieldId) {
		return _attributes.containsKey(inFieldId);
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		return _attributes.get(inFieldId);
	}

	public String toString() {
		return _eventType + " " + _primaryEntityName + " " + _attributes;
	}
}
