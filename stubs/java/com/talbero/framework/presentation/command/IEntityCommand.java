package com.talbero.framework.presentation.command;

import java.io.Serializable;

/**
 * Stand-in for the host's command on entities: runs on an entity name and the primary keys of the
 * selected rows.
 */
public interface IEntityCommand {

	void execute(String inEntityName, Serializable[] inPrimaryKeys);
}
