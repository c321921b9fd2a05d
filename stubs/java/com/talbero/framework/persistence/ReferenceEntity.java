package com.talbero.framework.persistence;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's ReferenceEntity: the base of reference-data entities, found by a natural key within a scope.
 */
public abstract class ReferenceEntity extends HibernatingEntity {

	public abstract MetafieldId getNaturalKeyField();

	public abstract MetafieldId getScopeFieldId();
}
