package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.metafields.MetafieldId;
import com.ulcjava.base.application.table.ITableCellRenderer;

/**
 * Stand-in for the host's renderer provider that hands columns to another provider.
 */
public class DelegatingTableCellRendererProvider implements ITableCellRendererProvider {

	private final ITableCellRendererProvider _delegate;

	public DelegatingTableCellRendererProvider(ITableCellRendererProvider inDelegate) {
		_delegate = inDelegate;
	}

	public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
		return _delegate.getTableCellRenderer(inMetafieldId);
	}
}
