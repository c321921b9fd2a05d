package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's InventoryField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class InventoryField {

	private InventoryField() {
	}

	public static final MetafieldId UFV_FACILITY = MetafieldIdFactory.valueOf("ufvFacility");
	public static final MetafieldId UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("ufvFlexString01");
	public static final MetafieldId UFV_GKEY = MetafieldIdFactory.valueOf("ufvGkey");
	public static final MetafieldId UFV_PRIMARY_EQ_NOMINAL_LENGTH = MetafieldIdFactory.valueOf("ufvPrimaryEqNominalLength");
	public static final MetafieldId UFV_TIME_IN = MetafieldIdFactory.valueOf("ufvTimeIn");
	public static final MetafieldId UFV_TRANSIT_STATE = MetafieldIdFactory.valueOf("ufvTransitState");
	public static final MetafieldId UFV_UNIT = MetafieldIdFactory.valueOf("ufvUnit");
	public static final MetafieldId UFV_VISIT_STATE = MetafieldIdFactory.valueOf("ufvVisitState");
	public static final MetafieldId UNIT_CATEGORY = MetafieldIdFactory.valueOf("unitCategory");
	public static final MetafieldId UNIT_ID = MetafieldIdFactory.valueOf("unitId");
	public static final MetafieldId UNIT_NEEDS_REVIEW = MetafieldIdFactory.valueOf("unitNeedsReview");
}
