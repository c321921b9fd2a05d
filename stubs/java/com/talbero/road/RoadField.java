package com.talbero.road;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's RoadField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class RoadField {

	private RoadField() {
	}

	public static final MetafieldId TRAN_NBR = MetafieldIdFactory.valueOf("tranNbr");
	public static final MetafieldId TRAN_STATUS = MetafieldIdFactory.valueOf("tranStatus");
	public static final MetafieldId TVDTLS_ENTERED_YARD = MetafieldIdFactory.valueOf("tvdtlsEnteredYard");
	public static final MetafieldId TVDTLS_EXITED_YARD = MetafieldIdFactory.valueOf("tvdtlsExitedYard");
	public static final MetafieldId TVDTLS_FLEX_STRING01 = MetafieldIdFactory.valueOf("tvdtlsFlexString01");
	public static final MetafieldId TVDTLS_STATS = MetafieldIdFactory.valueOf("tvdtlsStats");
	public static final MetafieldId TVDTLS_STATUS = MetafieldIdFactory.valueOf("tvdtlsStatus");
	public static final MetafieldId TVDTLS_TRK_COMPANY = MetafieldIdFactory.valueOf("tvdtlsTrkCompany");
	public static final MetafieldId TVDTLS_TRUCK_ID = MetafieldIdFactory.valueOf("tvdtlsTruckId");
	public static final MetafieldId TVDTLS_TRUCK_LICENSE_NBR = MetafieldIdFactory.valueOf("tvdtlsTruckLicenseNbr");
	public static final MetafieldId TVSTAT_DLV_CHS_COUNT = MetafieldIdFactory.valueOf("tvstatDlvChsCount");
	public static final MetafieldId TVSTAT_DLV_FULL_COUNT = MetafieldIdFactory.valueOf("tvstatDlvFullCount");
	public static final MetafieldId TVSTAT_DLV_MTY_COUNT = MetafieldIdFactory.valueOf("tvstatDlvMtyCount");
	public static final MetafieldId TVSTAT_END = MetafieldIdFactory.valueOf("tvstatEnd");
	public static final MetafieldId TVSTAT_GKEY = MetafieldIdFactory.valueOf("tvstatGkey");
	public static final MetafieldId TVSTAT_HAD_TROUBLE = MetafieldIdFactory.valueOf("tvstatHadTrouble");
	public static final MetafieldId TVSTAT_RCV_CHS_COUNT = MetafieldIdFactory.valueOf("tvstatRcvChsCount");
	public static final MetafieldId TVSTAT_RCV_FULL_COUNT = MetafieldIdFactory.valueOf("tvstatRcvFullCount");
	public static final MetafieldId TVSTAT_RCV_MTY_COUNT = MetafieldIdFactory.valueOf("tvstatRcvMtyCount");
	public static final MetafieldId TVSTAT_START = MetafieldIdFactory.valueOf("tvstatStart");
	public static final MetafieldId TVSTAT_TRUCK_VISIT = MetafieldIdFactory.valueOf("tvstatTruckVisit");
	public static final MetafieldId TVSTAT_TURN_TIME = MetafieldIdFactory.valueOf("tvstatTurnTime");
}
