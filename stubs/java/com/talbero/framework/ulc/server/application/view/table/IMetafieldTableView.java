package com.talbero.framework.ulc.server.application.view.table;

/**
 * Stand-in for the host's table view: the table and its configuration.
 */
public interface IMetafieldTableView {

	ULCMetafieldTable getTable();

	IMetafieldTableViewConfiguration getConfiguration();
}
