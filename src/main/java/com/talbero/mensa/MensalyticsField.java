/*
 * Holds only public static final metafield ids, built once at class load from literals through
 * MetafieldIdFactory.valueOf. Each entity's fields share a prefix, CACT_, CAS_ or VVS_, which is
 * also part of the literal. These ids are separate from those in MensaBizMetafield even where the
 * prefix matches, as no literal appears in both.
 */
package com.talbero.mensa;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the fields of the Mensalytics entities (crane activities, crane activity sets, vessel visit statistics). A field id is the camel case of the constant's name.
 */
public class MensalyticsField {

	/**
	 * Private and empty so the class cannot be instantiated.
	 */
	private MensalyticsField() {
	}

	/**
	 * The literal is the id: CACT_ACTIVITY_CODE becomes cactActivityCode, each
	 * underscore-separated word after the first starting with a capital.
	 */
	public static final MetafieldId CACT_ACTIVITY_CODE = MetafieldIdFactory.valueOf("cactActivityCode");
	public static final MetafieldId CACT_ACTIVITY_COUNT = MetafieldIdFactory.valueOf("cactActivityCount");
	public static final MetafieldId CACT_ACTIVITY_END_TIME = MetafieldIdFactory.valueOf("cactActivityEndTime");
	public static final MetafieldId CACT_ACTIVITY_ID = MetafieldIdFactory.valueOf("cactActivityId");
	/**
	 * CACT_ACTIVITY_REF and CACT_ACTIVITY_ID are two separate ids, so code reading one does not
	 * see a value put under the other.
	 */
	public static final MetafieldId CACT_ACTIVITY_REF = MetafieldIdFactory.valueOf("cactActivityRef");
	public static final MetafieldId CACT_ACTIVITY_START_TIME = MetafieldIdFactory.valueOf("cactActivityStartTime");
	public static final MetafieldId CACT_ACTIVITY_STATUS = MetafieldIdFactory.valueOf("cactActivityStatus");
	public static final MetafieldId CACT_CARRIER = MetafieldIdFactory.valueOf("cactCarrier");
	public static final MetafieldId CACT_CRANE = MetafieldIdFactory.valueOf("cactCrane");
	/**
	 * CACT_CRANE_ACTIVITY_SET and CAS_CRANE_ACTIVITIES live under different prefixes, so their
	 * ids, cactCraneActivitySet and casCraneActivities, are looked up separately.
	 */
	public static final MetafieldId CACT_CRANE_ACTIVITY_SET = MetafieldIdFactory.valueOf("cactCraneActivitySet");
	public static final MetafieldId CACT_CRANE_DELAY_TYPE = MetafieldIdFactory.valueOf("cactCraneDelayType");
	public static final MetafieldId CAS_COMPLEX = MetafieldIdFactory.valueOf("casComplex");
	public static final MetafieldId CAS_CRANE_ACTIVITIES = MetafieldIdFactory.valueOf("casCraneActivities");
	public static final MetafieldId CAS_FACILITY = MetafieldIdFactory.valueOf("casFacility");
	/**
	 * CAS_GKEY and VVS_GKEY follow the same pattern but are distinct ids, casGkey and vvsGkey.
	 */
	public static final MetafieldId CAS_GKEY = MetafieldIdFactory.valueOf("casGkey");
	public static final MetafieldId CAS_OPERATOR = MetafieldIdFactory.valueOf("casOperator");
	public static final MetafieldId CAS_RECORD_SET_STATUS = MetafieldIdFactory.valueOf("casRecordSetStatus");
	public static final MetafieldId CAS_TIME_INTERVAL_END = MetafieldIdFactory.valueOf("casTimeIntervalEnd");
	public static final MetafieldId CAS_TIME_INTERVAL_START = MetafieldIdFactory.valueOf("casTimeIntervalStart");
	public static final MetafieldId VVS_ARR_OFF_PORT = MetafieldIdFactory.valueOf("vvsArrOffPort");
	public static final MetafieldId VVS_BOLLARD_AFT = MetafieldIdFactory.valueOf("vvsBollardAft");
	public static final MetafieldId VVS_BOLLARD_FORE = MetafieldIdFactory.valueOf("vvsBollardFore");
	public static final MetafieldId VVS_CARRIER = MetafieldIdFactory.valueOf("vvsCarrier");
	public static final MetafieldId VVS_CAT_TYPE = MetafieldIdFactory.valueOf("vvsCatType");
	public static final MetafieldId VVS_CLASS = MetafieldIdFactory.valueOf("vvsClass");
	public static final MetafieldId VVS_CUT_OFF = MetafieldIdFactory.valueOf("vvsCutOff");
	/**
	 * Single-letter words give one capital each, so VVS_E_T_A becomes vvsETA and VVS_E_T_D becomes
	 * vvsETD; readers must use those literals, not a mixed-case spelling such as vvsEta.
	 */
	public static final MetafieldId VVS_E_T_A = MetafieldIdFactory.valueOf("vvsETA");
	public static final MetafieldId VVS_E_T_D = MetafieldIdFactory.valueOf("vvsETD");
	public static final MetafieldId VVS_FACILITY = MetafieldIdFactory.valueOf("vvsFacility");
	public static final MetafieldId VVS_GKEY = MetafieldIdFactory.valueOf("vvsGkey");
	public static final MetafieldId VVS_IN_VOYAGE_NAME = MetafieldIdFactory.valueOf("vvsInVoyageName");
	public static final MetafieldId VVS_LINE_OPERATOR = MetafieldIdFactory.valueOf("vvsLineOperator");
	public static final MetafieldId VVS_OUT_VOYAGE_NAME = MetafieldIdFactory.valueOf("vvsOutVoyageName");
	public static final MetafieldId VVS_SERVICE_CODE = MetafieldIdFactory.valueOf("vvsServiceCode");
	/**
	 * VVS_SHIFTS_COMPLETED and VVS_SHIFTS_REMAINING are two stored ids; nothing here derives one
	 * from the other.
	 */
	public static final MetafieldId VVS_SHIFTS_COMPLETED = MetafieldIdFactory.valueOf("vvsShiftsCompleted");
	public static final MetafieldId VVS_SHIFTS_REMAINING = MetafieldIdFactory.valueOf("vvsShiftsRemaining");
	public static final MetafieldId VVS_SIDE_TO_CODE = MetafieldIdFactory.valueOf("vvsSideToCode");
	public static final MetafieldId VVS_START_WORK = MetafieldIdFactory.valueOf("vvsStartWork");
	public static final MetafieldId VVS_STOP_WORK = MetafieldIdFactory.valueOf("vvsStopWork");
	public static final MetafieldId VVS_VESSEL_BERTH = MetafieldIdFactory.valueOf("vvsVesselBerth");
	public static final MetafieldId VVS_VESSEL_CODE = MetafieldIdFactory.valueOf("vvsVesselCode");
	/**
	 * The trailing M is its own word here, so the id is vvsVesselLenInM, with a capital M at the
	 * end.
	 */
	public static final MetafieldId VVS_VESSEL_LEN_IN_M = MetafieldIdFactory.valueOf("vvsVesselLenInM");
	public static final MetafieldId VVS_VESSEL_NAME = MetafieldIdFactory.valueOf("vvsVesselName");
	public static final MetafieldId VVS_VISIT_REF = MetafieldIdFactory.valueOf("vvsVisitRef");
}
