package com.talbero.framework.portal;

import java.io.Serializable;

/**
 * Stand-in for the host's create/update/delete operation carried by a biz request: the entity and its field changes.
 */
public class CrudOperation {

	private final String _entityName;
	private final FieldChanges _fieldChanges;

	public CrudOperation(String inEntityName, FieldChanges inFieldChanges) {
		_entityName = inEntityName;
		_fieldChanges = inFieldChanges;
	}

	public String getEntityName() {
		return _entityName;
	}

	public FieldChanges getFieldChanges() {
		return _fieldChanges;
	}

	private Serializable[] _primaryKeys;
	private int _action;

	/** An operation of that kind (1 create, 2 update, 3 delete) on the entities with these keys. */
	public CrudOperation(Object inSource, int inAction, String inEntityName, FieldChanges inFieldChanges, Serializable[] inPrimaryKeys) {
		this(inEntityName, inFieldChanges);
		_action = inAction;
		_primaryKeys = inPrimaryKeys;
	}

	public Serializable[] getPrimaryKeys() {
		return _primaryKeys;
	}

	public int getAction() {
		return _action;
	}
}
