package com.ulcjava.base.application.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UI toolkit's column model: the table's columns in order.
 */
public class ULCTableColumnModel {

	private final List<ULCTableColumn> _columns = new ArrayList<ULCTableColumn>();

	public void addColumn(ULCTableColumn inColumn) {
		_columns.add(inColumn);
	}

	public int getColumnCount() {
		return _columns.size();
	}

	public ULCTableColumn getColumn(int inIndex) {
		return _columns.get(inIndex);
	}
}
