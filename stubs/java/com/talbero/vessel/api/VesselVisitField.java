package com.talbero.vessel.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's VesselVisitField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class VesselVisitField {

	private VesselVisitField() {
	}

	public static final MetafieldId VVD_A_T_A = MetafieldIdFactory.valueOf("vvdATA");
	public static final MetafieldId VVD_A_T_D = MetafieldIdFactory.valueOf("vvdATD");
	public static final MetafieldId VVD_CV = MetafieldIdFactory.valueOf("vvdCv");
	public static final MetafieldId VVD_E_T_A = MetafieldIdFactory.valueOf("vvdETA");
	public static final MetafieldId VVD_E_T_D = MetafieldIdFactory.valueOf("vvdETD");
	public static final MetafieldId VVD_GKEY = MetafieldIdFactory.valueOf("vvdGkey");
	public static final MetafieldId VVD_SERVICE = MetafieldIdFactory.valueOf("vvdService");
	public static final MetafieldId VVD_TIME_END_WORK = MetafieldIdFactory.valueOf("vvdTimeEndWork");
	public static final MetafieldId VVD_TIME_START_WORK = MetafieldIdFactory.valueOf("vvdTimeStartWork");
	public static final MetafieldId VVD_VESSEL_NAME = MetafieldIdFactory.valueOf("vvdVesselName");
	public static final MetafieldId VVD_VISIT_PHASE = MetafieldIdFactory.valueOf("vvdVisitPhase");
}
