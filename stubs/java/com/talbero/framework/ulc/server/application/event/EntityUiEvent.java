package com.talbero.framework.ulc.server.application.event;

import com.talbero.framework.presentation.util.UserAction;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the host's UI event telling views that entities were created, updated or deleted.
 */
public class EntityUiEvent {

	private final Object _source;
	private final UserAction _action;
	private final String _entityName;
	private final Serializable[] _keys;

	public EntityUiEvent(Object inSource, UserAction inAction, String inEntityName, Serializable[] inKeys) {
		_source = inSource;
		_action = inAction;
		_entityName = inEntityName;
		_keys = inKeys;
	}

	public Object getSource() {
		return _source;
	}

	public UserAction getAction() {
		return _action;
	}

	public String getEntityName() {
		return _entityName;
	}

	public Serializable[] getKeys() {
		return _keys;
	}

	public String toString() {
		return _action + " " + _entityName + " " + Arrays.toString(_keys);
	}
}
