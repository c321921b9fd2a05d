/*
 * Defines metafield ids as static constants, each made by MetafieldIdFactory.valueOf from a
 * camel-case string.
 */
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's ArgoField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class ArgoField {

	private ArgoField() {
	}

	public static final MetafieldId CHEZONE_CHE_ID = MetafieldIdFactory.valueOf("chezoneCheId");
	public static final MetafieldId CHEZONE_SEL_BLOCK = MetafieldIdFactory.valueOf("chezoneSelBlock");
	public static final MetafieldId CHE_GKEY = MetafieldIdFactory.valueOf("cheGkey");
	public static final MetafieldId CHE_ID = MetafieldIdFactory.valueOf("cheId");
	public static final MetafieldId CHE_IS_AUTOMATED = MetafieldIdFactory.valueOf("cheIsAutomated");
	public static final MetafieldId CHE_JOB_STEP_STATE_ENUM = MetafieldIdFactory.valueOf("cheJobStepStateEnum");
	public static final MetafieldId CHE_KIND = MetafieldIdFactory.valueOf("cheKind");
	public static final MetafieldId CHE_MAX_TANDEM_WEIGHT = MetafieldIdFactory.valueOf("cheMaxTandemWeight");
	public static final MetafieldId CHE_OPERATING_MODE = MetafieldIdFactory.valueOf("cheOperatingMode");
	public static final MetafieldId CHE_PKEY = MetafieldIdFactory.valueOf("chePkey");
	public static final MetafieldId CHE_POOL = MetafieldIdFactory.valueOf("chePool");
	public static final MetafieldId CHE_POOL_PKEY = MetafieldIdFactory.valueOf("chePoolPkey");
	public static final MetafieldId CHE_POW_PKEY = MetafieldIdFactory.valueOf("chePowPkey");
	public static final MetafieldId CHE_SHORT_NAME = MetafieldIdFactory.valueOf("cheShortName");
	public static final MetafieldId CHE_STATUS_ENUM = MetafieldIdFactory.valueOf("cheStatusEnum");
	public static final MetafieldId CHE_TANDEM_LIFT_CAPABLE = MetafieldIdFactory.valueOf("cheTandemLiftCapable");
	public static final MetafieldId CHE_TWIN_CARRY_CAPABLE = MetafieldIdFactory.valueOf("cheTwinCarryCapable");
	public static final MetafieldId CHE_TWIN_LIFT_CAPABLE = MetafieldIdFactory.valueOf("cheTwinLiftCapable");
	public static final MetafieldId CHE_USES_PDS = MetafieldIdFactory.valueOf("cheUsesPds");
	public static final MetafieldId CHE_YARD = MetafieldIdFactory.valueOf("cheYard");
	public static final MetafieldId CRANEACTIVITY_ABSOLUTE_START_TIME = MetafieldIdFactory.valueOf("craneactivityAbsoluteStartTime");
	public static final MetafieldId CRANEACTIVITY_DURATION = MetafieldIdFactory.valueOf("craneactivityDuration");
	public static final MetafieldId CRANEACTIVITY_GKEY = MetafieldIdFactory.valueOf("craneactivityGkey");
	public static final MetafieldId CRANEACTIVITY_KIND_ENUM = MetafieldIdFactory.valueOf("craneactivityKindEnum");
	public static final MetafieldId CRANEACTIVITY_PLAN_STATUS_ENUM = MetafieldIdFactory.valueOf("craneactivityPlanStatusEnum");
	public static final MetafieldId CRANEACTIVITY_POSITIONING_OBJ_PKEY = MetafieldIdFactory.valueOf("craneactivityPositioningObjPkey");
	public static final MetafieldId CRANEACTIVITY_USER_DEFINED = MetafieldIdFactory.valueOf("craneactivityUserDefined");
	public static final MetafieldId CRANEACTIVITY_VARIABLE_START_TIME = MetafieldIdFactory.valueOf("craneactivityVariableStartTime");
	public static final MetafieldId CVD_CV = MetafieldIdFactory.valueOf("cvdCv");
	public static final MetafieldId CVD_E_T_A = MetafieldIdFactory.valueOf("cvdETA");
	public static final MetafieldId CVD_E_T_D = MetafieldIdFactory.valueOf("cvdETD");
	public static final MetafieldId CVD_GKEY = MetafieldIdFactory.valueOf("cvdGkey");
	public static final MetafieldId CVD_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("cvdLifeCycleState");
	public static final MetafieldId CVD_SERVICE = MetafieldIdFactory.valueOf("cvdService");
	public static final MetafieldId CV_A_T_A = MetafieldIdFactory.valueOf("cvATA");
	public static final MetafieldId CV_A_T_D = MetafieldIdFactory.valueOf("cvATD");
	public static final MetafieldId CV_CARRIER_MODE = MetafieldIdFactory.valueOf("cvCarrierMode");
	public static final MetafieldId CV_COMPLEX = MetafieldIdFactory.valueOf("cvComplex");
	public static final MetafieldId CV_CVD = MetafieldIdFactory.valueOf("cvCvd");
	public static final MetafieldId CV_FACILITY = MetafieldIdFactory.valueOf("cvFacility");
	public static final MetafieldId CV_GKEY = MetafieldIdFactory.valueOf("cvGkey");
	public static final MetafieldId CV_ID = MetafieldIdFactory.valueOf("cvId");
	public static final MetafieldId CV_OPERATOR = MetafieldIdFactory.valueOf("cvOperator");
	public static final MetafieldId CV_VISIT_PHASE = MetafieldIdFactory.valueOf("cvVisitPhase");
	public static final MetafieldId ECEVENT_CHE_ID = MetafieldIdFactory.valueOf("eceventCheId");
	public static final MetafieldId ECEVENT_CHE_NAME = MetafieldIdFactory.valueOf("eceventCheName");
	public static final MetafieldId ECEVENT_FROM_CHE_ID_NAME = MetafieldIdFactory.valueOf("eceventFromCheIdName");
	public static final MetafieldId ECEVENT_GKEY = MetafieldIdFactory.valueOf("eceventGkey");
	public static final MetafieldId ECEVENT_IS_TWIN_MOVE = MetafieldIdFactory.valueOf("eceventIsTwinMove");
	public static final MetafieldId ECEVENT_MOVE_KIND = MetafieldIdFactory.valueOf("eceventMoveKind");
	public static final MetafieldId ECEVENT_OPERATOR_NAME = MetafieldIdFactory.valueOf("eceventOperatorName");
	public static final MetafieldId ECEVENT_PKEY = MetafieldIdFactory.valueOf("eceventPkey");
	public static final MetafieldId ECEVENT_POOL_NAME = MetafieldIdFactory.valueOf("eceventPoolName");
	public static final MetafieldId ECEVENT_POW_NAME = MetafieldIdFactory.valueOf("eceventPowName");
	public static final MetafieldId ECEVENT_START_DISTANCE = MetafieldIdFactory.valueOf("eceventStartDistance");
	public static final MetafieldId ECEVENT_SUB_TYPE = MetafieldIdFactory.valueOf("eceventSubType");
	public static final MetafieldId ECEVENT_TIMESTAMP = MetafieldIdFactory.valueOf("eceventTimestamp");
	public static final MetafieldId ECEVENT_TO_CHE_ID_NAME = MetafieldIdFactory.valueOf("eceventToCheIdName");
	public static final MetafieldId ECEVENT_TRAVEL_DISTANCE = MetafieldIdFactory.valueOf("eceventTravelDistance");
	public static final MetafieldId ECEVENT_TYPE = MetafieldIdFactory.valueOf("eceventType");
	public static final MetafieldId ECEVENT_TYPE_DESCRIPTION = MetafieldIdFactory.valueOf("eceventTypeDescription");
	public static final MetafieldId ECEVENT_UNIT_ID_NAME = MetafieldIdFactory.valueOf("eceventUnitIdName");
	public static final MetafieldId ECEVENT_WORK_ASSIGNMENT_GKEY = MetafieldIdFactory.valueOf("eceventWorkAssignmentGkey");
	public static final MetafieldId ECEVENT_WORK_QUEUE = MetafieldIdFactory.valueOf("eceventWorkQueue");
	public static final MetafieldId ECUSER_GKEY = MetafieldIdFactory.valueOf("ecuserGkey");
	public static final MetafieldId ECUSER_NAME = MetafieldIdFactory.valueOf("ecuserName");
	public static final MetafieldId ECUSER_USER_ID = MetafieldIdFactory.valueOf("ecuserUserId");
	public static final MetafieldId ECUSER_YARD = MetafieldIdFactory.valueOf("ecuserYard");
	public static final MetafieldId ENSET_GKEY = MetafieldIdFactory.valueOf("ensetGkey");
	public static final MetafieldId ENSET_NAME = MetafieldIdFactory.valueOf("ensetName");
	public static final MetafieldId FCY_COMPLEX = MetafieldIdFactory.valueOf("fcyComplex");
	public static final MetafieldId FCY_GKEY = MetafieldIdFactory.valueOf("fcyGkey");
	public static final MetafieldId FCY_ID = MetafieldIdFactory.valueOf("fcyId");
	public static final MetafieldId FCY_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("fcyLifeCycleState");
	public static final MetafieldId FCY_NAME = MetafieldIdFactory.valueOf("fcyName");
	public static final MetafieldId FCY_TEU_GREEN = MetafieldIdFactory.valueOf("fcyTeuGreen");
	public static final MetafieldId FCY_TEU_RED = MetafieldIdFactory.valueOf("fcyTeuRed");
	public static final MetafieldId FCY_TEU_YELLOW = MetafieldIdFactory.valueOf("fcyTeuYellow");
	public static final MetafieldId PFAIL_LAST_ATTEMPT = MetafieldIdFactory.valueOf("pfailLastAttempt");
	public static final MetafieldId POINTOFWORK_GKEY = MetafieldIdFactory.valueOf("pointofworkGkey");
	public static final MetafieldId POINTOFWORK_NAME = MetafieldIdFactory.valueOf("pointofworkName");
	public static final MetafieldId POINTOFWORK_PKEY = MetafieldIdFactory.valueOf("pointofworkPkey");
	public static final MetafieldId POINTOFWORK_YARD = MetafieldIdFactory.valueOf("pointofworkYard");
	public static final MetafieldId POOL_GKEY = MetafieldIdFactory.valueOf("poolGkey");
	public static final MetafieldId POOL_NAME = MetafieldIdFactory.valueOf("poolName");
	public static final MetafieldId POOL_PKEY = MetafieldIdFactory.valueOf("poolPkey");
	public static final MetafieldId POOL_YARD = MetafieldIdFactory.valueOf("poolYard");
	public static final MetafieldId QUAY_ID = MetafieldIdFactory.valueOf("quayId");
	public static final MetafieldId STACKSTATUS_BIN = MetafieldIdFactory.valueOf("stackstatusBin");
	public static final MetafieldId STACKSTATUS_STATUS_CHARS = MetafieldIdFactory.valueOf("stackstatusStatusChars");
	public static final MetafieldId STACKSTATUS_YARD = MetafieldIdFactory.valueOf("stackstatusYard");
	public static final MetafieldId WORKSHIFT_GKEY = MetafieldIdFactory.valueOf("workshiftGkey");
	public static final MetafieldId WORKSHIFT_OWNER_POW = MetafieldIdFactory.valueOf("workshiftOwnerPow");
	public static final MetafieldId WORKSHIFT_OWNER_POW_PKEY = MetafieldIdFactory.valueOf("workshiftOwnerPowPkey");
	public static final MetafieldId WORKSHIFT_PKEY = MetafieldIdFactory.valueOf("workshiftPkey");
	public static final MetafieldId WORKSHIFT_SHIFT_NAME = MetafieldIdFactory.valueOf("workshiftShiftName");
	public static final MetafieldId WORKSHIFT_START_TIME = MetafieldIdFactory.valueOf("workshiftStartTime");
	public static final MetafieldId WORKSHIFT_VISIT = MetafieldIdFactory.valueOf("workshiftVisit");
	public static final MetafieldId WORKSHIFT_YARD = MetafieldIdFactory.valueOf("workshiftYard");
	public static final MetafieldId YRD_BIN_MODEL = MetafieldIdFactory.valueOf("yrdBinModel");
	public static final MetafieldId YRD_FACILITY = MetafieldIdFactory.valueOf("yrdFacility");
	public static final MetafieldId YRD_GKEY = MetafieldIdFactory.valueOf("yrdGkey");
	public static final MetafieldId YRD_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("yrdLifeCycleState");
	public static final MetafieldId YRD_NAME = MetafieldIdFactory.valueOf("yrdName");
	public static final MetafieldId YRD_XPS_IMPORT_STATE = MetafieldIdFactory.valueOf("yrdXpsImportState");
}
