package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.metafields.MetafieldId;
import com.ulcjava.base.application.table.ITableCellRenderer;

/**
 * Stand-in for the host's provider of a column's cell renderer.
 */
public interface ITableCellRendererProvider {

	ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId);
}
