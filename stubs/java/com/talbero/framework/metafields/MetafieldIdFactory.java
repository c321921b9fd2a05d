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
}
