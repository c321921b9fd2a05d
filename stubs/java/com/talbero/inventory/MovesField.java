package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's MovesField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class MovesField {

	private MovesField() {
	}

	public static final MetafieldId MVHS_CARRY_CHE_INDEX = MetafieldIdFactory.valueOf("mvhsCarryCheIndex");
	public static final MetafieldId MVHS_FETCH_CHE_ID = MetafieldIdFactory.valueOf("mvhsFetchCheId");
	public static final MetafieldId MVHS_FETCH_CHE_INDEX = MetafieldIdFactory.valueOf("mvhsFetchCheIndex");
	public static final MetafieldId MVHS_POW_PKEY = MetafieldIdFactory.valueOf("mvhsPowPkey");
	public static final MetafieldId MVHS_PUT_CHE_INDEX = MetafieldIdFactory.valueOf("mvhsPutCheIndex");
	public static final MetafieldId MVHS_TIME_CARRY_COMPLETE = MetafieldIdFactory.valueOf("mvhsTimeCarryComplete");
	public static final MetafieldId MVHS_TIME_DISCHARGE = MetafieldIdFactory.valueOf("mvhsTimeDischarge");
	public static final MetafieldId MVHS_TIME_FETCH = MetafieldIdFactory.valueOf("mvhsTimeFetch");
	public static final MetafieldId MVHS_TIME_PUT = MetafieldIdFactory.valueOf("mvhsTimePut");
	public static final MetafieldId MVHS_TWIN_FETCH = MetafieldIdFactory.valueOf("mvhsTwinFetch");
	public static final MetafieldId WI_CARRIER_LOC_ID = MetafieldIdFactory.valueOf("wiCarrierLocId");
	public static final MetafieldId WI_CARRIER_LOC_TYPE = MetafieldIdFactory.valueOf("wiCarrierLocType");
	public static final MetafieldId WI_CONFIRMED_MOVE_STAGE = MetafieldIdFactory.valueOf("wiConfirmedMoveStage");
	public static final MetafieldId WI_DOOR_DIRECTION = MetafieldIdFactory.valueOf("wiDoorDirection");
	public static final MetafieldId WI_ESTIMATED_MOVE_TIME = MetafieldIdFactory.valueOf("wiEstimatedMoveTime");
	public static final MetafieldId WI_FACILITY = MetafieldIdFactory.valueOf("wiFacility");
	public static final MetafieldId WI_GKEY = MetafieldIdFactory.valueOf("wiGkey");
	public static final MetafieldId WI_MOVE_KIND = MetafieldIdFactory.valueOf("wiMoveKind");
	public static final MetafieldId WI_MOVE_NUMBER = MetafieldIdFactory.valueOf("wiMoveNumber");
	public static final MetafieldId WI_MOVE_STAGE = MetafieldIdFactory.valueOf("wiMoveStage");
	public static final MetafieldId WI_PKEY = MetafieldIdFactory.valueOf("wiPkey");
	public static final MetafieldId WI_POSITION = MetafieldIdFactory.valueOf("wiPosition");
	public static final MetafieldId WI_SEQUENCE = MetafieldIdFactory.valueOf("wiSequence");
	public static final MetafieldId WI_UYV = MetafieldIdFactory.valueOf("wiUyv");
	public static final MetafieldId WI_WORK_QUEUE = MetafieldIdFactory.valueOf("wiWorkQueue");
	public static final MetafieldId WI_WQ_PKEY = MetafieldIdFactory.valueOf("wiWqPkey");
	public static final MetafieldId WQ_FIRST_RELATED_SHIFT = MetafieldIdFactory.valueOf("wqFirstRelatedShift");
	public static final MetafieldId WQ_FIRST_RELATED_SHIFT_PKEY = MetafieldIdFactory.valueOf("wqFirstRelatedShiftPkey");
	public static final MetafieldId WQ_GKEY = MetafieldIdFactory.valueOf("wqGkey");
	public static final MetafieldId WQ_PKEY = MetafieldIdFactory.valueOf("wqPkey");
	public static final MetafieldId WQ_TYPE = MetafieldIdFactory.valueOf("wqType");
}
