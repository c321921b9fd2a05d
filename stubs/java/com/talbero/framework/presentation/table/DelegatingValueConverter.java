package com.talbero.framework.presentation.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

/**
 * Stand-in for the host's value converter that hands cells to another converter.
 */
public class DelegatingValueConverter implements IValueConverter {

	private final IValueConverter _delegate;

	public DelegatingValueConverter(IValueConverter inDelegate) {
		_delegate = inDelegate;
	}

	public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {
		return _delegate.convert(inValue, inColumn, inValueHolder);
	}
}
