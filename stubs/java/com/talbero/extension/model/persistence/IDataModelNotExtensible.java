package com.talbero.extension.model.persistence;

/**
 * Stand-in for the host's marker of entities whose data model users may not extend.
 */
public interface IDataModelNotExtensible {
}
