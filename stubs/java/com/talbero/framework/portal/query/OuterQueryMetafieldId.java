package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's reference, inside a sub-query, to a field of the enclosing query.
 */
public class OuterQueryMetafieldId extends MetafieldId {

	private OuterQueryMetafieldId(String inFieldId) {
		super(inFieldId);
	}

	public static OuterQueryMetafieldId valueOf(MetafieldId inField) {
		return new OuterQueryMetafieldId(inField.getFieldId());
	}
}
