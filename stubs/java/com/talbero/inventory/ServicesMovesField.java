package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's ServicesMovesField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class ServicesMovesField {

	private ServicesMovesField() {
	}

	public static final MetafieldId MVE_CARRIER = MetafieldIdFactory.valueOf("mveCarrier");
	public static final MetafieldId MVE_CHE_CARRY = MetafieldIdFactory.valueOf("mveCheCarry");
	public static final MetafieldId MVE_CHE_FETCH = MetafieldIdFactory.valueOf("mveCheFetch");
	public static final MetafieldId MVE_CHE_PUT = MetafieldIdFactory.valueOf("mveChePut");
	public static final MetafieldId MVE_CHE_QUAY_CRANE = MetafieldIdFactory.valueOf("mveCheQuayCrane");
	public static final MetafieldId MVE_MOVE_KIND = MetafieldIdFactory.valueOf("mveMoveKind");
	public static final MetafieldId MVE_PROCESSED = MetafieldIdFactory.valueOf("mveProcessed");
	public static final MetafieldId MVE_P_O_W = MetafieldIdFactory.valueOf("mvePOW");
	public static final MetafieldId MVE_TIME_CARRY_CHE_DISPATCH = MetafieldIdFactory.valueOf("mveTimeCarryCheDispatch");
	public static final MetafieldId MVE_TIME_CARRY_COMPLETE = MetafieldIdFactory.valueOf("mveTimeCarryComplete");
	public static final MetafieldId MVE_TIME_DISCHARGE = MetafieldIdFactory.valueOf("mveTimeDischarge");
	public static final MetafieldId MVE_TIME_DISPATCH = MetafieldIdFactory.valueOf("mveTimeDispatch");
	public static final MetafieldId MVE_TIME_FETCH = MetafieldIdFactory.valueOf("mveTimeFetch");
	public static final MetafieldId MVE_TIME_PUT = MetafieldIdFactory.valueOf("mveTimePut");
	public static final MetafieldId MVE_TWIN_FETCH = MetafieldIdFactory.valueOf("mveTwinFetch");
	public static final MetafieldId MVE_TWIN_PUT = MetafieldIdFactory.valueOf("mveTwinPut");
	public static final MetafieldId MVE_UFV = MetafieldIdFactory.valueOf("mveUfv");
}
