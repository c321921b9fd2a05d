package com.talbero.inventory.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's UnitField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class UnitField {

	private UnitField() {
	}

	public static final MetafieldId POS_BIN = MetafieldIdFactory.valueOf("posBin");
	public static final MetafieldId POS_LOC_TYPE = MetafieldIdFactory.valueOf("posLocType");
	public static final MetafieldId POS_TIER = MetafieldIdFactory.valueOf("posTier");
	public static final MetafieldId UFV_FACILITY = MetafieldIdFactory.valueOf("ufvFacility");
	public static final MetafieldId UFV_FACILITY_ID = MetafieldIdFactory.valueOf("ufvFacilityId");
	public static final MetafieldId UFV_GKEY = MetafieldIdFactory.valueOf("ufvGkey");
	public static final MetafieldId UFV_LAST_KNOWN_POSITION = MetafieldIdFactory.valueOf("ufvLastKnownPosition");
	public static final MetafieldId UFV_POS_BIN = MetafieldIdFactory.valueOf("ufvPosBin");
	public static final MetafieldId UFV_POS_GRANDPARENT_BIN = MetafieldIdFactory.valueOf("ufvPosGrandparentBin");
	public static final MetafieldId UFV_POS_TIER = MetafieldIdFactory.valueOf("ufvPosTier");
	public static final MetafieldId UFV_PRIMARY_EQ_BASIC_LENGTH = MetafieldIdFactory.valueOf("ufvPrimaryEqBasicLength");
	public static final MetafieldId UFV_PRIMARY_EQ_LENGTH_MM = MetafieldIdFactory.valueOf("ufvPrimaryEqLengthMm");
	public static final MetafieldId UFV_PRIMARY_EQ_NOMINAL_LENGTH = MetafieldIdFactory.valueOf("ufvPrimaryEqNominalLength");
	public static final MetafieldId UFV_TIME_IN = MetafieldIdFactory.valueOf("ufvTimeIn");
	public static final MetafieldId UFV_TRANSIT_STATE = MetafieldIdFactory.valueOf("ufvTransitState");
	public static final MetafieldId UFV_UNIT_ROLE = MetafieldIdFactory.valueOf("ufvUnitRole");
	public static final MetafieldId UFV_VISIT_STATE = MetafieldIdFactory.valueOf("ufvVisitState");
}
