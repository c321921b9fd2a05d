package com.ulcjava.base.application.table;

/**
 * Stand-in for the UI toolkit's table model: rows and columns of values with column names.
 */
public interface ITableModel {

	int getRowCount();

	int getColumnCount();

	String getColumnName(int inColumn);

	Object getValueAt(int inRow, int inColumn);
}
