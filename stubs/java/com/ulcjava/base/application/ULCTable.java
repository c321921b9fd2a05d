package com.ulcjava.base.application;

import com.ulcjava.base.application.table.ITableModel;
import com.ulcjava.base.application.table.ULCTableColumn;
import com.ulcjava.base.application.table.ULCTableColumnModel;

/**
 * Stand-in for the UI toolkit's table: its model, a column per model column (header = column
 * name), the row height and the selected rows.
 */
public class ULCTable extends ULCComponent {

	private ITableModel _model;
	private ULCTableColumnModel _columnModel = new ULCTableColumnModel();
	private int _rowHeight = 16;
	private int[] _selectedRows = new int[0];

	public ULCTable() {
	}

	public ULCTable(ITableModel inModel) {
		setModel(inModel);
	}

	public void setModel(ITableModel inModel) {
		_model = inModel;
		_columnModel = new ULCTableColumnModel();
		for (int i = 0; i < inModel.getColumnCount(); i++) {
			_columnModel.addColumn(new ULCTableColumn(inModel.getColumnName(i)));
		}
	}

	public ITableModel getModel() {
		return _model;
	}

	public ULCTableColumnModel getColumnModel() {
		return _columnModel;
	}

	public int getColumnCount() {
		return _columnModel.getColumnCount();
	}

	public int getRowCount() {
		return _model == null ? 0 : _model.getRowCount();
	}

	public void setRowHeight(int inHeight) {
		_rowHeight = inHeight;
	}

	public int getRowHeight() {
		return _rowHeight;
	}

	public void setSelectedRows(int[] inRows) {
		_selectedRows = inRows == null ? new int[0] : inRows.clone();
	}

	public int[] getSelectedRows() {
		return _selectedRows.clone();
	}

	public int getSelectedRowCount() {
		return _selectedRows.length;
	}
}
