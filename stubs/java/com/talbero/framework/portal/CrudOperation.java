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
}
