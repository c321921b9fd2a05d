/*
 * Holds one MetafieldId constant for each gadget property that users can edit, each created once
 * through MetafieldIdFactory.valueOf from its string id. Code elsewhere reads these constants to
 * look up and store a gadget's settings, so the class holds only constants and no behaviour. The
 * ids fall into families per gadget: pickers for a pool, a CHE, a crane or a vessel; look-back
 * windows; and, for each charted KPI, a lower and an upper bound together with a minimum and a
 * maximum threshold.
 */
package com.talbero.mensa.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the gadgets' editable properties. A field id is the camel case of the constant's name.
 */
public class MensaGuiMetafield {

	/**
	 * The private constructor means the class is never instantiated; only its static constants are
	 * used.
	 */
	private MensaGuiMetafield() {
	}

	/**
	 * Settings of the AGV and ASC gadgets. Each string is the constant's name in camel case, so
	 * renaming a constant and its string together keeps them matched. Changing only the string
	 * gives a different MetafieldId.
	 */
	public static final MetafieldId GADGET_AGV_POOL = MetafieldIdFactory.valueOf("gadgetAgvPool");
	public static final MetafieldId GADGET_ASC_COLLECTION = MetafieldIdFactory.valueOf("gadgetAscCollection");
	public static final MetafieldId GADGET_ASC_LOOK_BACK_HOURS = MetafieldIdFactory.valueOf("gadgetAscLookBackHours");
	public static final MetafieldId GADGET_ASC_YARD_BLOCK = MetafieldIdFactory.valueOf("gadgetAscYardBlock");
	/**
	 * CHE type, working pool and working POW of the CHE gadget; the GADGET_FIX_ ids further down
	 * mirror these three with a "Fix" infix.
	 */
	public static final MetafieldId GADGET_CHE_TYPE = MetafieldIdFactory.valueOf("gadgetCheType");
	public static final MetafieldId GADGET_CHE_WORKING_POOL = MetafieldIdFactory.valueOf("gadgetCheWorkingPool");
	public static final MetafieldId GADGET_CHE_WORKING_POW = MetafieldIdFactory.valueOf("gadgetCheWorkingPow");
	/**
	 * The crane detail, crane moves and crane moves last hour gadgets each have their own vessel
	 * reference id, so two gadgets on one page can point at different vessels.
	 */
	public static final MetafieldId GADGET_CRANE_DETAIL_VESSEL_REF = MetafieldIdFactory.valueOf("gadgetCraneDetailVesselRef");
	public static final MetafieldId GADGET_CRANE_MOVES_LAST_HOUR_VESSEL_REF = MetafieldIdFactory.valueOf("gadgetCraneMovesLastHourVesselRef");
	public static final MetafieldId GADGET_CRANE_MOVES_LOOK_BACK_HOURS = MetafieldIdFactory.valueOf("gadgetCraneMovesLookBackHours");
	/**
	 * Lower and upper bound of the crane moves chart, next to its minimum and maximum threshold.
	 * These are four separate ids, so each one is set and stored on its own.
	 */
	public static final MetafieldId GADGET_CRANE_MOVES_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetCraneMovesLowerBound");
	public static final MetafieldId GADGET_CRANE_MOVES_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetCraneMovesMaxThreshold");
	public static final MetafieldId GADGET_CRANE_MOVES_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetCraneMovesMinThreshold");
	public static final MetafieldId GADGET_CRANE_MOVES_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetCraneMovesUpperBound");
	public static final MetafieldId GADGET_CRANE_MOVES_VESSEL_REF = MetafieldIdFactory.valueOf("gadgetCraneMovesVesselRef");
	/**
	 * Counterparts of GADGET_CHE_TYPE, GADGET_CHE_WORKING_POOL and GADGET_CHE_WORKING_POW under
	 * their own ids, so the two gadget variants keep separate values.
	 */
	public static final MetafieldId GADGET_FIX_CHE_TYPE = MetafieldIdFactory.valueOf("gadgetFixCheType");
	public static final MetafieldId GADGET_FIX_CHE_WORKING_POOL = MetafieldIdFactory.valueOf("gadgetFixCheWorkingPool");
	public static final MetafieldId GADGET_FIX_CHE_WORKING_POW = MetafieldIdFactory.valueOf("gadgetFixCheWorkingPow");
	/**
	 * Image setting of the hello world gadget.
	 */
	public static final MetafieldId GADGET_HELLO_WORLD_IMAGE = MetafieldIdFactory.valueOf("gadgetHelloWorldImage");
	/**
	 * Look-back settings: a general hours window, an hours window for the day view, and the number
	 * of days back for moves per day.
	 */
	public static final MetafieldId GADGET_LOOK_BACK_HOURS = MetafieldIdFactory.valueOf("gadgetLookBackHours");
	public static final MetafieldId GADGET_LOOK_BACK_HOURS_FOR_DAY = MetafieldIdFactory.valueOf("gadgetLookBackHoursForDay");
	public static final MetafieldId GADGET_MOVES_PER_DAY_DAYS_AGO = MetafieldIdFactory.valueOf("gadgetMovesPerDayDaysAgo");
	/**
	 * Quay crane chosen in a crane gadget.
	 */
	public static final MetafieldId GADGET_QUAY_CRANE = MetafieldIdFactory.valueOf("gadgetQuayCrane");
	/**
	 * Five truck KPIs (entered, in yard, long stay, trouble visit and turn time), each with the
	 * same four ids in the same order: lower bound, max threshold, min threshold and upper bound.
	 */
	public static final MetafieldId GADGET_TRUCKS_KPI_ENTERED_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiEnteredLowerBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_ENTERED_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiEnteredMaxThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_ENTERED_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiEnteredMinThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_ENTERED_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiEnteredUpperBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_IN_YARD_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiInYardLowerBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_IN_YARD_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiInYardMaxThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_IN_YARD_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiInYardMinThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_IN_YARD_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiInYardUpperBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_LONG_STAY_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiLongStayLowerBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_LONG_STAY_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiLongStayMaxThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_LONG_STAY_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiLongStayMinThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_LONG_STAY_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiLongStayUpperBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_TROUBLE_VISIT_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiTroubleVisitLowerBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_TROUBLE_VISIT_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiTroubleVisitMaxThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_TROUBLE_VISIT_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiTroubleVisitMinThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_TROUBLE_VISIT_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiTroubleVisitUpperBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_TURN_TIME_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiTurnTimeLowerBound");
	public static final MetafieldId GADGET_TRUCKS_KPI_TURN_TIME_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiTurnTimeMaxThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_TURN_TIME_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetTrucksKpiTurnTimeMinThreshold");
	public static final MetafieldId GADGET_TRUCKS_KPI_TURN_TIME_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetTrucksKpiTurnTimeUpperBound");
	/**
	 * In the vessel KPI family, the moves bounds use "Moves" but the moves thresholds use "Move"
	 * in both the constant and the string. Code that builds these ids from a stem has to follow
	 * that spelling.
	 */
	public static final MetafieldId GADGET_VESSEL_KPI_MOVES_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetVesselKpiMovesLowerBound");
	public static final MetafieldId GADGET_VESSEL_KPI_MOVES_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetVesselKpiMovesUpperBound");
	public static final MetafieldId GADGET_VESSEL_KPI_MOVE_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetVesselKpiMoveMaxThreshold");
	public static final MetafieldId GADGET_VESSEL_KPI_MOVE_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetVesselKpiMoveMinThreshold");
	/**
	 * Plan KPI of the vessel gadget, with the same four ids as the truck KPIs.
	 */
	public static final MetafieldId GADGET_VESSEL_KPI_PLAN_LOWER_BOUND = MetafieldIdFactory.valueOf("gadgetVesselKpiPlanLowerBound");
	public static final MetafieldId GADGET_VESSEL_KPI_PLAN_MAX_THRESHOLD = MetafieldIdFactory.valueOf("gadgetVesselKpiPlanMaxThreshold");
	public static final MetafieldId GADGET_VESSEL_KPI_PLAN_MIN_THRESHOLD = MetafieldIdFactory.valueOf("gadgetVesselKpiPlanMinThreshold");
	public static final MetafieldId GADGET_VESSEL_KPI_PLAN_UPPER_BOUND = MetafieldIdFactory.valueOf("gadgetVesselKpiPlanUpperBound");
	/**
	 * Separate vessel references for the vessel KPI gadget and the vessel metrics gadget.
	 */
	public static final MetafieldId GADGET_VESSEL_KPI_VESSEL_REF = MetafieldIdFactory.valueOf("gadgetVesselKpiVesselRef");
	public static final MetafieldId GADGET_VESSEL_METRICS_VESSEL_REF = MetafieldIdFactory.valueOf("gadgetVesselMetricsVesselRef");
	/**
	 * Red and yellow lateness levels in minutes for the vessel alongside gadget, plus its GMPH
	 * maximum.
	 */
	public static final MetafieldId GADGET_VSL_ALONGSIDE_LATE_MINUTES_RED = MetafieldIdFactory.valueOf("gadgetVslAlongsideLateMinutesRed");
	public static final MetafieldId GADGET_VSL_ALONGSIDE_LATE_MINUTES_YELLOW = MetafieldIdFactory.valueOf("gadgetVslAlongsideLateMinutesYellow");
	public static final MetafieldId GADGET_VSL_ALONGSIDE_MAX_GMPH = MetafieldIdFactory.valueOf("gadgetVslAlongsideMaxGmph");
	/**
	 * Minimum and maximum of the yard utilization gadget.
	 */
	public static final MetafieldId GADGET_YARD_UTILIZATION_MAXIMUM = MetafieldIdFactory.valueOf("gadgetYardUtilizationMaximum");
	public static final MetafieldId GADGET_YARD_UTILIZATION_MINIMUM = MetafieldIdFactory.valueOf("gadgetYardUtilizationMinimum");
}
