package com.talbero.framework.presentation.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;

/**
 * Stand-in for the host's default cell conversion: an atomized enum shows its key, anything else
 * itself.
 */
public class DefaultValueConverter implements IValueConverter {

	public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {
		return inValue instanceof AtomizedEnum ? ((AtomizedEnum) inValue).getKey() : inValue;
	}
}
