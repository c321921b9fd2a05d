package com.talbero.framework.ulc.server.application.view.table;

/**
 * Stand-in for the host's table view configuration: the cell renderer provider.
 */
public interface IMetafieldTableViewConfiguration {

	ITableCellRendererProvider getCellRendererProvider();
}
