package com.talbero.framework.metafields;

/**
 * Stand-in for the host's metafield id factory.
 */
public class MetafieldIdFactory {

	private MetafieldIdFactory() {
	}

	public static MetafieldId valueOf(String inFieldId) {
		return new MetafieldId(inFieldId);
	}

	/** The field reached through a reference field: the dotted path of both. */
	public static MetafieldId getCompoundMetafieldId(MetafieldId inReference, MetafieldId inField) {
		return new MetafieldId(inReference.getFieldId() + "." + inField.getFieldId());
	}
}
