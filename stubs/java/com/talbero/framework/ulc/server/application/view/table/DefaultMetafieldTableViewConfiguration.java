package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.metafields.MetafieldId;
import com.ulcjava.base.application.table.DefaultTableCellRenderer;
import com.ulcjava.base.application.table.ITableCellRenderer;

/**
 * Stand-in for the host's default table view configuration: every column shows its value as text
 * unless the renderer provider is replaced.
 */
public class DefaultMetafieldTableViewConfiguration implements IMetafieldTableViewConfiguration {

	private ITableCellRendererProvider _provider = new ITableCellRendererProvider() {
		public ITableCellRenderer getTableCellRenderer(MetafieldId inMetafieldId) {
			return new DefaultTableCellRenderer();
		}
	};

	public ITableCellRendererProvider getCellRendererProvider() {
		return _provider;
	}

	public void setCellRendererProvider(ITableCellRendererProvider inProvider) {
		_provider = inProvider;
	}
}
