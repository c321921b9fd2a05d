package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.table.IQueryTableModel;
import com.talbero.framework.ulc.server.application.view.table.ULCMetafieldTable;

import java.io.Serializable;

/**
 * Stand-in for the host's refresh command of a query table: reloads the table's query.
 */
public class RefreshTableEntityCommand implements IEntityCommand {

	private final ULCMetafieldTable _table;

	public RefreshTableEntityCommand(ULCMetafieldTable inTable, boolean inEmitBeepIfNoChangesFound) {
		_table = inTable;
	}

	protected ULCMetafieldTable getTable() {
		return _table;
	}

	protected void updateTableModel() {
		((IQueryTableModel) _table.getMetafieldTableModel()).reload();
	}

	public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
		updateTableModel();
	}
}
