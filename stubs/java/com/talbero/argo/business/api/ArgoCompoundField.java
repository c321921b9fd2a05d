package com.talbero.argo.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's compound field ids: paths through entity references (property names
 * joined by dots).
 */
public class ArgoCompoundField {

	public static final MetafieldId YRD_FACILITY_ID = MetafieldIdFactory.valueOf("yrdFacility.fcyId");
	public static final MetafieldId FCY_CPX_ID = MetafieldIdFactory.valueOf("fcyComplex.cpxId");
	public static final MetafieldId FCY_CPX_NAME = MetafieldIdFactory.valueOf("fcyComplex.cpxName");
	public static final MetafieldId STACKSTATUS_BIN_GRANDPARENT_BIN = MetafieldIdFactory.valueOf("stackstatusBin.abnParentBin.abnParentBin");
}
