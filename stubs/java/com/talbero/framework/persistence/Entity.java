package com.talbero.framework.persistence;

import java.io.Serializable;

/**
 * Stand-in for the host's persistent entity type.
 */
public interface Entity {

	Serializable getPrimaryKey();

	String getEntityName();
}
