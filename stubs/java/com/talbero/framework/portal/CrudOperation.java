package com.talbero.framework.portal;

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

	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;

	private int _operation;
	private java.io.Serializable[] _primaryKeys;

	/** An operation of a kind (CREATE, UPDATE, DELETE) on the entities with these keys. */
	public CrudOperation(Object inContext, int inOperation, String inEntityName, FieldChanges inFieldChanges, java.io.Serializable[] inPrimaryKeys) {
		this(inEntityName, inFieldChanges);
		_operation = inOperation;
		_primaryKeys = inPrimaryKeys;
	}

	public int getOperation() {
		return _operation;
	}

	public java.io.Serializable[] getPrimaryKeys() {
		return _primaryKeys;
	}
}
