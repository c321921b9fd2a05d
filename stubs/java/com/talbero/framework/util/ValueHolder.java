package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

/**
 * Stand-in for the host's holder of field values.
 */
public interface ValueHolder {

	Object getFieldValue(MetafieldId inFieldId);
}
