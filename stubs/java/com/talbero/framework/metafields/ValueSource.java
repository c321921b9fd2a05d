package com.talbero.framework.metafields;

/**
 * Stand-in for the host's ValueSource: the field values a synthesized field is computed from.
 */
public interface ValueSource {

	Object getFieldValue(MetafieldId inFieldId);
}
