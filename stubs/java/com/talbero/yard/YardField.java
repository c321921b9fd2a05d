package com.talbero.yard;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's YardField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class YardField {

	private YardField() {
	}

	public static final MetafieldId AYBLK_BLOCK_TYPE = MetafieldIdFactory.valueOf("ayblkBlockType");
}
