package com.talbero.spatial;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's BinField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class BinField {

	private BinField() {
	}

	public static final MetafieldId ABN_GKEY = MetafieldIdFactory.valueOf("abnGkey");
	public static final MetafieldId ABN_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("abnLifeCycleState");
	public static final MetafieldId ABN_NAME = MetafieldIdFactory.valueOf("abnName");
	public static final MetafieldId ABN_PARENT_BIN = MetafieldIdFactory.valueOf("abnParentBin");
	public static final MetafieldId ABN_SUB_TYPE = MetafieldIdFactory.valueOf("abnSubType");
	public static final MetafieldId ABN_Z_INDEX_MAX = MetafieldIdFactory.valueOf("abnZIndexMax");
}
