package com.talbero.vessel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's VesselField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class VesselField {

	private VesselField() {
	}

	public static final MetafieldId BRTHG_A_T_A = MetafieldIdFactory.valueOf("brthgATA");
	public static final MetafieldId BRTHG_A_T_D = MetafieldIdFactory.valueOf("brthgATD");
	public static final MetafieldId BRTHG_GKEY = MetafieldIdFactory.valueOf("brthgGkey");
	public static final MetafieldId BRTHG_QUAY = MetafieldIdFactory.valueOf("brthgQuay");
	public static final MetafieldId BRTHG_SEQ = MetafieldIdFactory.valueOf("brthgSeq");
	public static final MetafieldId BRTHG_SHIP_SIDE_TO = MetafieldIdFactory.valueOf("brthgShipSideTo");
	public static final MetafieldId BRTHG_VVD = MetafieldIdFactory.valueOf("brthgVvd");
	public static final MetafieldId VES_ID = MetafieldIdFactory.valueOf("vesId");
	public static final MetafieldId VES_NAME = MetafieldIdFactory.valueOf("vesName");
	public static final MetafieldId VVD_TIME_START_WORK = MetafieldIdFactory.valueOf("vvdTimeStartWork");
	public static final MetafieldId VVD_VESSEL = MetafieldIdFactory.valueOf("vvdVessel");
}
