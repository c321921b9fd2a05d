package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's ArgoRefField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class ArgoRefField {

	private ArgoRefField() {
	}

	public static final MetafieldId BZU_ID = MetafieldIdFactory.valueOf("bzuId");
	public static final MetafieldId BZU_NAME = MetafieldIdFactory.valueOf("bzuName");
	public static final MetafieldId CRNDLY_DEFAULT_DURATION = MetafieldIdFactory.valueOf("crndlyDefaultDuration");
	public static final MetafieldId CRNDLY_DELAY_CATEGORY = MetafieldIdFactory.valueOf("crndlyDelayCategory");
	public static final MetafieldId CRNDLY_DESCRIPTION = MetafieldIdFactory.valueOf("crndlyDescription");
	public static final MetafieldId CRNDLY_GKEY = MetafieldIdFactory.valueOf("crndlyGkey");
	public static final MetafieldId CRNDLY_ID = MetafieldIdFactory.valueOf("crndlyId");
	public static final MetafieldId CRNDLY_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("crndlyLifeCycleState");
	public static final MetafieldId CRNDLY_SPARCS_CODE = MetafieldIdFactory.valueOf("crndlySparcsCode");
	public static final MetafieldId EQ_EQUIP_TYPE = MetafieldIdFactory.valueOf("eqEquipType");
	public static final MetafieldId EQ_ID_FULL = MetafieldIdFactory.valueOf("eqIdFull");
	public static final MetafieldId ITIN_OWNER_CV = MetafieldIdFactory.valueOf("itinOwnerCv");
	public static final MetafieldId POINT_ID = MetafieldIdFactory.valueOf("pointId");
	public static final MetafieldId POINT_UN_LOC = MetafieldIdFactory.valueOf("pointUnLoc");
	public static final MetafieldId SRVC_ID = MetafieldIdFactory.valueOf("srvcId");
	public static final MetafieldId SRVC_NAME = MetafieldIdFactory.valueOf("srvcName");
	public static final MetafieldId UNLOC_ID = MetafieldIdFactory.valueOf("unlocId");
}
