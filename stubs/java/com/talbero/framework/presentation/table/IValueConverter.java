package com.talbero.framework.presentation.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

/**
 * Stand-in for the host's converter of a table cell's value to what is shown.
 */
public interface IValueConverter {

	Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder);
}
