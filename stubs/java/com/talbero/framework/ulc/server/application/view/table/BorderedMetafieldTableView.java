package com.talbero.framework.ulc.server.application.view.table;

import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCComponent;

/**
 * Stand-in for the host's table view in a bordered pane: the pane holds the table (its scroll pane
 * is the pane itself here).
 */
public class BorderedMetafieldTableView implements IMetafieldTableView {

	private final ULCMetafieldTable _table;
	private final IMetafieldTableViewConfiguration _configuration;
	private final ULCBorderLayoutPane _pane = new ULCBorderLayoutPane();

	public BorderedMetafieldTableView(ULCMetafieldTable inTable, IMetafieldTableViewConfiguration inConfiguration) {
		_table = inTable;
		_configuration = inConfiguration;
		inTable.setConfiguration(inConfiguration);
		_pane.add(inTable, ULCBorderLayoutPane.CENTER);
	}

	public ULCMetafieldTable getTable() {
		return _table;
	}

	public IMetafieldTableViewConfiguration getConfiguration() {
		return _configuration;
	}

	public ULCComponent getComponent() {
		return _pane;
	}

	public ULCComponent getTableScrollPane() {
		return _pane;
	}
}
