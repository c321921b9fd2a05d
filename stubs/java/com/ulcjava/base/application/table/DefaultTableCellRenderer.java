package com.ulcjava.base.application.table;

import com.ulcjava.base.application.IRendererComponent;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.ULCTable;

/**
 * Stand-in for the UI toolkit's default cell renderer: a label showing the value as text.
 */
public class DefaultTableCellRenderer extends ULCLabel implements ITableCellRenderer, IRendererComponent {

	public IRendererComponent getTableCellRendererComponent(ULCTable inTable, Object inValue, boolean inIsSelected, boolean inHasFocus, int inRow) {
		setText(inValue == null ? "" : String.valueOf(inValue));
		return this;
	}
}
