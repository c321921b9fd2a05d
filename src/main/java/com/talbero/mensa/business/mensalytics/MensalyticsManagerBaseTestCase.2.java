package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.util.ValueObject;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.business.atoms.ContainerStopEnum;
import com.talbero.mensa.business.atoms.CraneLiftModeEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Abstract base for the mensalytics tests, supplying fixed expected move records. It holds no
 * state of its own, and subclasses get the fixture only through expectedResultsForMoveRecordTable.
 */
public abstract class MensalyticsManagerBaseTestCase extends BaseArgoTestCase {

	/**
	 * Builds the expected MoveRecord value for each of the nine units, keyed by unit ID. A new map
	 * and new ValueObjects are built on every call, so a caller may change the result without
	 * affecting later calls. Every time field is epoch milliseconds for 10 July 2008.
	 */
	protected Map<String,ValueObject> expectedResultsForMoveRecordTable()
	{
		// HashMap gives no iteration order. Look records up by unit ID rather than relying on
		// their position.
		Map<String,ValueObject> moveRecordResults = new HashMap<String, ValueObject>();
		// The variable is reused for each unit, but each unit is assigned a new ValueObject before
		// any field is set. Setting fields without that new object would overwrite the record
		// already stored in the map.
		ValueObject mr = null;
		Calendar timeCarryComplete = null;

		// UNIT1
		mr = new ValueObject("MoveRecord");
		// The unit ID set here must match the key used when this record is put into the map below.
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT0123");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		// All nine records use the COMPLETE move stage and the FCL freight kind, and none is a
		// live reefer.
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC40);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM40);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		// Carry distance is 965 on the two 40-foot discharges, UNIT0123 and UNIT1234. The 20-foot
		// load and shift records use 962.
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(965));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG1");
		// Some fields are set to an empty string and others to null. ValueObject holds whatever is
		// given, and "" does not equal null, so the choice between them is part of each expected
		// value.
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		// Every record uses "40HC" as the unit class, including those whose basic length is
		// BASIC20.
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		// OVERDIM_HEIGHT_C_M and WEIGHT_CLASS are boxed as Integer, while the distances, weights
		// and rehandle count are Long. Long.equals(Integer) is false even when the numbers match,
		// so the boxed type is part of the expected value.
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		// ContainerStopEnum.R is set only on this record. All other records put an explicit null
		// for MVRC_STOPPED.
		mr.setFieldValue(MensaField.MVRC_STOPPED, ContainerStopEnum.R);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		// Only this record fills the user value fields, with "1" to "22", "WSL132612" and "KTL".
		// UNIT1234 keeps only USER1 and USER_A, and the rest use empty strings throughout.
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "1");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "2");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "3");
		mr.setFieldValue(MensaField.MVRC_USER1, "WSL132612");
		mr.setFieldValue(MensaField.MVRC_USER2, "4");
		mr.setFieldValue(MensaField.MVRC_USER3, "5");
		mr.setFieldValue(MensaField.MVRC_USER4, "6");
		mr.setFieldValue(MensaField.MVRC_USER5, "7");
		mr.setFieldValue(MensaField.MVRC_USER6, "8");
		mr.setFieldValue(MensaField.MVRC_USER7, "9");
		mr.setFieldValue(MensaField.MVRC_USER8, "10");
		mr.setFieldValue(MensaField.MVRC_USER9, "11");
		mr.setFieldValue(MensaField.MVRC_USER_A, "KTL");
		mr.setFieldValue(MensaField.MVRC_USER_B, "12");
		mr.setFieldValue(MensaField.MVRC_USER_C, "13");
		mr.setFieldValue(MensaField.MVRC_USER_D, "14");
		mr.setFieldValue(MensaField.MVRC_USER_E, "15");
		mr.setFieldValue(MensaField.MVRC_USER_F, "16");
		mr.setFieldValue(MensaField.MVRC_USER_G, "17");
		mr.setFieldValue(MensaField.MVRC_USER_H, "18");
		mr.setFieldValue(MensaField.MVRC_USER_I, "19");
		mr.setFieldValue(MensaField.MVRC_USER_J, "20");
		mr.setFieldValue(MensaField.MVRC_USER_K, "21");
		mr.setFieldValue(MensaField.MVRC_USER_L, "22");
		// The leading space and the escaped double quote are part of the stored height string.
		// Only UNIT0234 uses " 8'06\"", and every other record uses " 9'06\"".
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		// "D095" is the only non-empty yard block among the nine records.
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "D095");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA1");
		
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO1");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR1");
		
		// Every record uses the same freight kind, so nothing in this fixture distinguishes
		// records by freight kind.
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		
		mr.setFieldValue(MensaField.MVRC_POW, "CR2");
		// The timestamp part of this trip ID, 20080710103530, matches this record's fetch time of
		// 10:35:30 on 10 July 2008, not its put time.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "428-DSCH-20080710103530");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(181));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(419));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		// 20944 rounded to the nearest thousand gives 21000.
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		// The weights are consistent with net = gross − tare: 20944 − 11023 = 9921.
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		// For this discharge, fetch is the quay crane CR2 and put is T134. POW and
		// MVRC_CHE_QUAY_CRANE name the same crane.
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR2");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		// Of the nine records, only this one and UNIT1234 set MVRC_D_B_UNIQUE_REF_I_D. The others
		// never put this field into their ValueObject at all.
		mr.setFieldValue(MensaField.MVRC_D_B_UNIQUE_REF_I_D, new Long(-1700662752));
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR2");

		// Timeline of this record: fetch 10:35:30, carry start 10:37:30, discharge 10:55:00, carry
		// complete 11:01:00, put 11:15:00. That is 2 minutes from fetch to carry start and 39
		// minutes 30 seconds from fetch to put.
		Calendar timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		// Calendar months are zero-based, so 6 means July. The date is 2008-07-10, which is the
		// "20080710" inside each trip ID.
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 10);
		timeFetch.set(Calendar.MINUTE, 35);
		timeFetch.set(Calendar.SECOND, 30);
		// Calendar.getInstance starts from the current instant, so every field is overwritten.
		// Without this line, the current milliseconds would leak into the stored time and the
		// expected value would change on every run.
		timeFetch.set(Calendar.MILLISECOND, 0);
		// The zone is set after the wall-clock fields but before getTimeInMillis. Calendar.set
		// only stores fields and leaves the instant uncomputed, so the fields are turned into
		// epoch milliseconds in the "IST" zone here. The stored number therefore depends on how
		// that three-letter ID resolves, not on the JVM default zone.
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		// The time is stored as a long of epoch milliseconds, autoboxed to Long, not as a
		// Calendar. Reassigning or changing the Calendar variable later does not alter the value
		// already put into the record.
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		Calendar timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 15);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		Calendar timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 10);
		timeCarryCheStart.set(Calendar.MINUTE, 37);
		timeCarryCheStart.set(Calendar.SECOND, 30);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		Calendar timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 10);
		timeDischarge.set(Calendar.MINUTE, 55);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 1);
		timeCarryComplete.set(Calendar.SECOND, 0);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		// The key repeats MVRC_UNIT_ID. A duplicate key would silently replace the earlier record,
		// leaving fewer than nine entries.
		moveRecordResults.put("UNIT0123", mr);

		// UNIT2

		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT0234");
		// This is the first load record, with EXPORT category, depart visit CAR100 and a null
		// arrive visit. UNIT5678 and UNIT6789 follow the same pattern.
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG2");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		// Both the chassis flag and the trailer flag are true here, while MVRC_CHASSIS stays an
		// empty string. No other record sets either flag.
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, true);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, true);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 8'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA2");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO2");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR2");
		
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		
		mr.setFieldValue(MensaField.MVRC_POW, "CR2");
		// The timestamp 20080710124600 matches this record's put time of 12:46:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "231-LOAD-20080710124600");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(120));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(22046));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(22000));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		// For this load the order is reversed compared with the discharges: fetch is T134 and put
		// is the quay crane CR2.
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR2");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR2");


		// A new Calendar is created for every timestamp, so no field values carry over from the
		// previous record's times.
		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		// Timeline of this load: fetch, carry start and carry complete are all 12:05:05, so the
		// carry interval is zero. Discharge is 12:10:05 and put is 12:46:00, which is 40 minutes
		// 55 seconds after fetch.
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		// A leading zero makes 05 an octal literal. It equals 5 here, but an entry such as 08 or
		// 09 would not compile, so minutes and seconds of eight or more must be written without
		// the zero.
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 46);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 5);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		
		// Key and MVRC_UNIT_ID must stay identical, as for every record.
		moveRecordResults.put("UNIT0234", mr);

		// UNIT3

		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT1234");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC40);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM40);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(965));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG3");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		// USER1 and USER_A carry the same values as in UNIT0123. Every other user field in this
		// record is empty.
		mr.setFieldValue(MensaField.MVRC_USER1, "WSL132612");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "KTL");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA3");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO3");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR3");
		
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710110300 in this trip ID matches this record's put time of 11:03:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "428-DSCH-20080710110300");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(100));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		// Same figures as the first record: 20944 − 11023 = 9921 net, and 20944 rounds to 21000.
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		// This is the second and last record that sets MVRC_D_B_UNIQUE_REF_I_D.
		mr.setFieldValue(MensaField.MVRC_D_B_UNIQUE_REF_I_D, new Long(-1429104864));
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 10);
		timeFetch.set(Calendar.MINUTE, 35);
		timeFetch.set(Calendar.SECOND, 30);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 03);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 10);
		timeCarryCheStart.set(Calendar.MINUTE, 37);
		timeCarryCheStart.set(Calendar.SECOND, 30);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 10);
		// Here the discharge time equals the carry start time, 10:37:30, so the interval between
		// them is zero.
		timeDischarge.set(Calendar.MINUTE, 37);
		timeDischarge.set(Calendar.SECOND, 30);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 1);
		// Carry complete has 42 seconds, while the matching time in UNIT0123 is on the whole
		// minute. The two records otherwise share the same fetch and carry start times.
		timeCarryComplete.set(Calendar.SECOND, 42);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());



		moveRecordResults.put("UNIT1234", mr);


		// Unit 4
		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT2345");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		// This record combines the VeslDisch move kind with the EXPORT category. UNIT3456 and
		// UNIT4567 repeat the same combination.
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		// This record pairs basic length BASIC20 with nominal length NOM24, so the two length
		// fields disagree. In every other record they name the same size.
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM24);

		// Only UNIT2345, UNIT3456 and UNIT4567 have a non-zero distance to start, 5. They also
		// share a carry distance of 10.
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(5));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(10));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG4");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES, null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		// A rehandle count of 3 appears only on UNIT2345, UNIT3456 and UNIT4567. Every other
		// record has 0.
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(3));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA4");
		// Records UNIT2345, UNIT3456 and UNIT4567 never set MVRC_RESTOW_FLAG. The other six set it
		// to RestowTypeEnum.NONE, so on these three the field is absent rather than NONE.
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO4");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR4");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710112000 matches this record's put time of 11:20:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "246-DSCH-20080710112000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(10));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(250));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(21944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(10023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(23000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(10921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		// MVRC_P_O_L, MVRC_P_O_D and MVRC_F_P_O_D are set only on UNIT2345, UNIT3456 and UNIT4567.
		// The other records leave them out entirely.
		mr.setFieldValue(MensaField.MVRC_P_O_L, "A1");
		mr.setFieldValue(MensaField.MVRC_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_F_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		// Timeline: fetch and carry start are both 11:08:05, carry complete is 11:15:00, and put
		// is 11:20:00, 11 minutes 55 seconds after fetch.
		timeFetch.set(Calendar.HOUR_OF_DAY, 11);
		timeFetch.set(Calendar.MINUTE, 8);
		timeFetch.set(Calendar.SECOND, 5);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 20);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));				
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryCheStart.set(Calendar.MINUTE, 8);
		timeCarryCheStart.set(Calendar.SECOND, 5);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 10);
		timeDischarge.set(Calendar.MINUTE, 45);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 15);
		timeCarryComplete.set(Calendar.SECOND, 0);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));	
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());



		moveRecordResults.put("UNIT2345", mr);

		// Unit 5
		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT3456");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM24);

		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(5));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(10));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG5");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES, null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(3));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA5");
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO5");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR5");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710114000 matches this record's put time of 11:40:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "246-DSCH-20080710114000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(25));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(10));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_P_O_L, "A1");
		mr.setFieldValue(MensaField.MVRC_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_F_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		// Timeline: fetch 11:23:05, discharge 11:25:00, carry start and carry complete both
		// 11:30:05, put 11:40:00. That is 16 minutes 55 seconds from fetch to put.
		timeFetch.set(Calendar.HOUR_OF_DAY, 11);
		timeFetch.set(Calendar.MINUTE, 23);
		timeFetch.set(Calendar.SECOND, 5);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));	
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 40);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryCheStart.set(Calendar.MINUTE, 30);
		timeCarryCheStart.set(Calendar.SECOND, 5);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 11);
		timeDischarge.set(Calendar.MINUTE, 25);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 30);
		timeCarryComplete.set(Calendar.SECOND, 5);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());



		moveRecordResults.put("UNIT3456", mr);


		// Unit 6
		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT4567");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslDisch);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM24);

		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(5));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(10));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG6");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES, null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(3));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA6");
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO6");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR6");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710115600 matches this record's put time of 11:56:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "246-DSCH-20080710115600");
		// Both trip distances are 0 here, as they are on UNIT5678 and UNIT6789.
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20253));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(20458));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9821));
		
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_P_O_L, "A1");
		mr.setFieldValue(MensaField.MVRC_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_F_P_O_D, "B1");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "T134");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		// Timeline: fetch, carry start and carry complete are all 11:42:05, and put is 11:56:00,
		// 13 minutes 55 seconds after fetch.
		timeFetch.set(Calendar.HOUR_OF_DAY, 11);
		timeFetch.set(Calendar.MINUTE, 42);
		timeFetch.set(Calendar.SECOND, 5);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));	
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 11);
		timePut.set(Calendar.MINUTE, 56);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));				
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryCheStart.set(Calendar.MINUTE, 42);
		timeCarryCheStart.set(Calendar.SECOND, 5);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());

		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 11);
		timeDischarge.set(Calendar.MINUTE, 35);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());

		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 11);
		timeCarryComplete.set(Calendar.MINUTE, 42);
		timeCarryComplete.set(Calendar.SECOND, 5);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		moveRecordResults.put("UNIT4567", mr);

		// UNIT 7
		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT5678");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG7");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		// Twin fetch and twin put are false on every record, and the lift type is always SINGLE.
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA7");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO7");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR7");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710122000 matches this record's put time of 12:20:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "231-LOAD-20080710122000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(21025));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(20014));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(6225));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "T134");			
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		// UNIT5678, UNIT6789 and UNIT7890 all share UNIT0234's fetch time of 12:05:05, so fetch
		// time alone does not tell these four records apart.
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 20);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 5);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());


		moveRecordResults.put("UNIT5678", mr);

		// UNIT 8
		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT6789");
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG8");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, null);
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA8");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO8");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR8");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710123000 matches this record's put time of 12:30:00.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "231-LOAD-20080710123000");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(0));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20454));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(10452));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "T134");			
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "TRK1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 30);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());


		moveRecordResults.put("UNIT6789", mr);

		// UNIT 9
		mr = new ValueObject("MoveRecord");
		mr.setFieldValue(MensaField.MVRC_UNIT_ID, "UNIT7890");
		// This is the only ShiftOnBoard record. Arrive and depart visit are both CAR100, and
		// fetch, carry, put and quay crane are all CR1.
		mr.setFieldValue(MensaField.MVRC_MOVE_KIND, WiMoveKindEnum.ShiftOnBoard);
		mr.setFieldValue(MensaField.MVRC_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
		mr.setFieldValue(MensaField.MVRC_UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
		mr.setFieldValue(MensaField.MVRC_CTR_BASIC_LENGTH, EquipBasicLengthEnum.BASIC20);
		mr.setFieldValue(MensaField.MVRC_CTR_NOMINAL_LENGTH, EquipNominalLengthEnum.NOM20);
		mr.setFieldValue(MensaField.MVRC_DIST_TO_START, new Long(0));
		mr.setFieldValue(MensaField.MVRC_DIST_OF_CARRY, new Long(962));
		mr.setFieldValue(MensaField.MVRC_UNIT_EQUIP_TYPE, "2200");
		mr.setFieldValue(MensaField.MVRC_BOOKING, "BKNG9");
		mr.setFieldValue(MensaField.MVRC_CHASSIS, "");
		mr.setFieldValue(MensaField.MVRC_CHASSIS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_O_O_G_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_TRAILER_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_HAZARDOUS_FLAG, false);
		mr.setFieldValue(MensaField.MVRC_CNTR_GRADE, "");
		mr.setFieldValue(MensaField.MVRC_DAMAGED, false);
		mr.setFieldValue(MensaField.MVRC_DAMAGE_CODES,null);
		mr.setFieldValue(MensaField.MVRC_UNIT_CLASS, "40HC");
		mr.setFieldValue(MensaField.MVRC_I_S_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_YARD_TERMINAL, null);
		mr.setFieldValue(MensaField.MVRC_DESTINATION, "VAN");
		mr.setFieldValue(MensaField.MVRC_GROUP, null);
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT_FULL, "CAR100");
		mr.setFieldValue(MensaField.MVRC_INTENDED_TERM, "");
		mr.setFieldValue(MensaField.MVRC_ORIGIN, "");
		mr.setFieldValue(MensaField.MVRC_SERVICE, "PNW");
		mr.setFieldValue(MensaField.MVRC_RAIL_CAR_I_D, "");
		mr.setFieldValue(MensaField.MVRC_COMMODITY, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE, "");
		mr.setFieldValue(MensaField.MVRC_I_M_O_CODE_ALL, "");
		mr.setFieldValue(MensaField.MVRC_OVERDIM_HEIGHT_C_M, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBER, "");
		mr.setFieldValue(MensaField.MVRC_U_N_NUMBERS, "");
		mr.setFieldValue(MensaField.MVRC_WEIGHT_CLASS, new Integer(0));
		mr.setFieldValue(MensaField.MVRC_STOPPED, null);
		mr.setFieldValue(MensaField.MVRC_TRUCK_COMPANY, "KTL");
		mr.setFieldValue(MensaField.MVRC_TRANSACTION_I_D, "40");
		mr.setFieldValue(MensaField.MVRC_TRUCK_LICENSE, "");
		mr.setFieldValue(MensaField.MVRC_LIFT_TYPE, CraneLiftModeEnum.SINGLE);
		mr.setFieldValue(MensaField.MVRC_USER_VAL1, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL2, "");
		mr.setFieldValue(MensaField.MVRC_USER_VAL3, "");
		mr.setFieldValue(MensaField.MVRC_USER1, "");
		mr.setFieldValue(MensaField.MVRC_USER2, "");
		mr.setFieldValue(MensaField.MVRC_USER3, "");
		mr.setFieldValue(MensaField.MVRC_USER4, "");
		mr.setFieldValue(MensaField.MVRC_USER5, "");
		mr.setFieldValue(MensaField.MVRC_USER6, "");
		mr.setFieldValue(MensaField.MVRC_USER7, "");
		mr.setFieldValue(MensaField.MVRC_USER8, "");
		mr.setFieldValue(MensaField.MVRC_USER9, "");
		mr.setFieldValue(MensaField.MVRC_USER_A, "");
		mr.setFieldValue(MensaField.MVRC_USER_B, "");
		mr.setFieldValue(MensaField.MVRC_USER_C, "");
		mr.setFieldValue(MensaField.MVRC_USER_D, "");
		mr.setFieldValue(MensaField.MVRC_USER_E, "");
		mr.setFieldValue(MensaField.MVRC_USER_F, "");
		mr.setFieldValue(MensaField.MVRC_USER_G, "");
		mr.setFieldValue(MensaField.MVRC_USER_H, "");
		mr.setFieldValue(MensaField.MVRC_USER_I, "");
		mr.setFieldValue(MensaField.MVRC_USER_J, "");
		mr.setFieldValue(MensaField.MVRC_USER_K, "");
		mr.setFieldValue(MensaField.MVRC_USER_L, "");
		mr.setFieldValue(MensaField.MVRC_UNIT_HEIGHT_FEET, " 9'06\"");
		mr.setFieldValue(MensaField.MVRC_ARRIVE_VISIT, "CAR100");
		// Only this record sets both arrive and depart visit to the same carrier, consistent with
		// a shift that stays on board.
		mr.setFieldValue(MensaField.MVRC_DEPART_VISIT, "CAR100");
		mr.setFieldValue(MensaField.MVRC_OPERATIONAL_LOAD_PORT, null);
		mr.setFieldValue(MensaField.MVRC_YARD_BLOCK, "");
		mr.setFieldValue(MensaField.MVRC_REHANDLE_COUNT, new Long(0));
		mr.setFieldValue(MensaField.MVRC_TWIN_FETCH, false);
		mr.setFieldValue(MensaField.MVRC_TWIN_PUT, false);
		mr.setFieldValue(MensaField.MVRC_RESTOW_ACCOUNT, "RA9");
		mr.setFieldValue(MensaField.MVRC_RESTOW_FLAG, RestowTypeEnum.NONE);
		mr.setFieldValue(MensaField.MVRC_SERVICE_ORDER, "SO9");
		mr.setFieldValue(MensaField.MVRC_RESTOW_REASON, "RR9");
		mr.setFieldValue(MensaField.MVRC_FREIGHT_KIND, FreightKindEnum.FCL);
		mr.setFieldValue(MensaField.MVRC_IS_LIVE_REEFER, false);
		mr.setFieldValue(MensaField.MVRC_POW, "CR1");
		// The timestamp 20080710123500 matches this record's put time of 12:35:00. Unlike the
		// other trip IDs, this one starts with the crane name CR1 and uses SHOB as its middle
		// part.
		mr.setFieldValue(MensaField.MVRC_TRIP_ID, "CR1-SHOB-20080710123500");
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_LADEN, new Long(45));
		mr.setFieldValue(MensaField.MVRC_TRIP_DIST_UNLADEN, new Long(10));
		mr.setFieldValue(MensaField.MVRC_GROSS_WEIGHT_LBS, new Long(20944));
		mr.setFieldValue(MensaField.MVRC_TARE_WEIGHT_LBS, new Long(11023));
		mr.setFieldValue(MensaField.MVRC_PAYLOAD_WEIGHT_LBS, new Long(0));
		mr.setFieldValue(MensaField.MVRC_ROUNDED_WEIGHT_LBS, new Long(21000));
		// Net again equals gross minus tare: 20944 − 11023 = 9921. The rounded weight 21000 is
		// 20944 to the nearest thousand.
		mr.setFieldValue(MensaField.MVRC_NET_WEIGHT_LBS, new Long(9921));
		mr.setFieldValue(MensaField.MVRC_LINE_OPERATOR, "test");
		mr.setFieldValue(MensaField.MVRC_CARRIER, "CAR100");
		mr.setFieldValue(MensaField.MVRC_CHE_FETCH, "CR1");			
		// The carry equipment is the crane itself, CR1, rather than TRK1 as in the other eight
		// records.
		mr.setFieldValue(MensaField.MVRC_CHE_CARRY, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_PUT, "CR1");
		mr.setFieldValue(MensaField.MVRC_CHE_QUAY_CRANE, "CR1");

		timeFetch = Calendar.getInstance();
		timeFetch.set(Calendar.YEAR, 2008);
		timeFetch.set(Calendar.MONTH, 6);
		timeFetch.set(Calendar.DATE, 10);
		timeFetch.set(Calendar.HOUR_OF_DAY, 12);
		timeFetch.set(Calendar.MINUTE, 05);
		timeFetch.set(Calendar.SECOND, 05);
		timeFetch.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_FETCH, timeFetch.getTimeInMillis());

		timePut = Calendar.getInstance();
		timePut.set(Calendar.YEAR, 2008);
		timePut.set(Calendar.MONTH, 6);
		timePut.set(Calendar.DATE, 10);
		timePut.set(Calendar.HOUR_OF_DAY, 12);
		timePut.set(Calendar.MINUTE, 35);
		timePut.set(Calendar.SECOND, 0);
		timePut.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));		
		mr.setFieldValue(MensaField.MVRC_TIME_PUT, timePut.getTimeInMillis());

		timeCarryCheStart = Calendar.getInstance();
		timeCarryCheStart.set(Calendar.YEAR, 2008);
		timeCarryCheStart.set(Calendar.MONTH, 6);
		timeCarryCheStart.set(Calendar.DATE, 10);
		timeCarryCheStart.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryCheStart.set(Calendar.MINUTE, 05);
		timeCarryCheStart.set(Calendar.SECOND, 05);
		timeCarryCheStart.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_CHE_START, timeCarryCheStart.getTimeInMillis());
		
		timeDischarge = Calendar.getInstance();
		timeDischarge.set(Calendar.YEAR, 2008);
		timeDischarge.set(Calendar.MONTH, 6);
		timeDischarge.set(Calendar.DATE, 10);
		timeDischarge.set(Calendar.HOUR_OF_DAY, 12);
		timeDischarge.set(Calendar.MINUTE, 10);
		timeDischarge.set(Calendar.SECOND, 0);
		timeDischarge.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_DISCHARGE, timeDischarge.getTimeInMillis());
		
		timeCarryComplete = Calendar.getInstance();
		timeCarryComplete.set(Calendar.YEAR, 2008);
		timeCarryComplete.set(Calendar.MONTH, 6);
		timeCarryComplete.set(Calendar.DATE, 10);
		timeCarryComplete.set(Calendar.HOUR_OF_DAY, 12);
		timeCarryComplete.set(Calendar.MINUTE, 05);
		timeCarryComplete.set(Calendar.SECOND, 05);
		timeCarryComplete.set(Calendar.MILLISECOND, 0);
		timeFetch.setTimeZone(TimeZone.getTimeZone("IST"));
		mr.setFieldValue(MensaField.MVRC_TIME_CARRY_COMPLETE, timeCarryComplete.getTimeInMillis());

		// Last of the nine entries. Each key is distinct and equals its record's MVRC_UNIT_ID.
		moveRecordResults.put("UNIT7890", mr);

		// Returns nine records: UNIT0123, UNIT0234, UNIT1234, UNIT2345, UNIT3456, UNIT4567,
		// UNIT5678, UNIT6789 and UNIT7890.
		return moveRecordResults;
	}
}
