package com.ulcjava.base.application.table;

import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCTable;

/**
 * Stand-in for the UI toolkit's cell renderer: gives the component that shows a cell's value.
 */
public interface ITableCellRenderer {

	IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow);
}
