/*
 * Holds only public static final metafield ids. Each is built once, when the class loads, by
 * passing a literal to MetafieldIdFactory.valueOf, so callers share one constant per field instead
 * of creating ids from strings where they are used.
 */
package com.talbero.mensa;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the fields of the module's requests and computed gadget values, which no entity holds. A field id is the camel case of the constant's name.
 */
public class MensaBizMetafield {

	/**
	 * Private and empty so the class cannot be instantiated; it exists only for its static
	 * constants.
	 */
	private MensaBizMetafield() {
	}

	/**
	 * The literal, not the constant's Java name, is the id: renaming a constant keeps the id,
	 * while changing a literal changes it for every reader of that field.
	 */
	public static final MetafieldId BI_AREA_CODE = MetafieldIdFactory.valueOf("biAreaCode");
	public static final MetafieldId BI_SCOPE = MetafieldIdFactory.valueOf("biScope");
	public static final MetafieldId BI_VESSEL_ALONGSIDE_STATUS = MetafieldIdFactory.valueOf("biVesselAlongsideStatus");
	public static final MetafieldId BI_VESSEL_CAT_TYPE = MetafieldIdFactory.valueOf("biVesselCatType");
	public static final MetafieldId BI_YARD = MetafieldIdFactory.valueOf("biYard");
	public static final MetafieldId CACT_ACTIVITY_NAME = MetafieldIdFactory.valueOf("cactActivityName");
	/**
	 * The prefix is part of each literal, e.g. CHE_TOT_DISTANCE becomes cheTotDistance, so ids
	 * that share a suffix under different prefixes stay distinct.
	 */
	public static final MetafieldId CHE_AVG_DISTANCE_LADEN = MetafieldIdFactory.valueOf("cheAvgDistanceLaden");
	public static final MetafieldId CHE_AVG_DISTANCE_UNLADEN = MetafieldIdFactory.valueOf("cheAvgDistanceUnladen");
	public static final MetafieldId CHE_ID = MetafieldIdFactory.valueOf("cheId");
	public static final MetafieldId CHE_LAST_MOVE_TIME = MetafieldIdFactory.valueOf("cheLastMoveTime");
	public static final MetafieldId CHE_MOVES_LAST_HOUR = MetafieldIdFactory.valueOf("cheMovesLastHour");
	public static final MetafieldId CHE_TIME_SINCE_LAST_MOVE = MetafieldIdFactory.valueOf("cheTimeSinceLastMove");
	public static final MetafieldId CHE_TOT_DISTANCE = MetafieldIdFactory.valueOf("cheTotDistance");
	public static final MetafieldId CHE_TOT_DISTANCE_LADEN = MetafieldIdFactory.valueOf("cheTotDistanceLaden");
	public static final MetafieldId CHE_TOT_DISTANCE_UNLADEN = MetafieldIdFactory.valueOf("cheTotDistanceUnladen");
	public static final MetafieldId CHE_TRIP_COUNT = MetafieldIdFactory.valueOf("cheTripCount");
	public static final MetafieldId GADGET_MOVES_PER_DAY_DAYS_AGO = MetafieldIdFactory.valueOf("gadgetMovesPerDayDaysAgo");
	public static final MetafieldId MVRC_MOVE_ACTIVITY_TYPE = MetafieldIdFactory.valueOf("mvrcMoveActivityType");
	public static final MetafieldId MVRC_MOVE_BY_LINE = MetafieldIdFactory.valueOf("mvrcMoveByLine");
	public static final MetafieldId MVRC_MOVE_VOR_CLASS = MetafieldIdFactory.valueOf("mvrcMoveVorClass");
	/**
	 * VCS_GAUGE_CHART_HOLDER and VVS_GAUGE_CHART_HOLDER differ only in prefix and are still two
	 * separate ids, vcsGaugeChartHolder and vvsGaugeChartHolder.
	 */
	public static final MetafieldId VCS_GAUGE_CHART_HOLDER = MetafieldIdFactory.valueOf("vcsGaugeChartHolder");
	public static final MetafieldId VCS_LAST_HOUR_CRANE_MOVE_CHART_HOLDER = MetafieldIdFactory.valueOf("vcsLastHourCraneMoveChartHolder");
	public static final MetafieldId VCS_SPARKLINE_CHART_HOLDER = MetafieldIdFactory.valueOf("vcsSparklineChartHolder");
	public static final MetafieldId VESSEL_CRANE_VISIT_REF = MetafieldIdFactory.valueOf("vesselCraneVisitRef");
	/**
	 * VVS_FIRST_MOVE and VVS_FIRST_MOVE_OR_ACTIVITY are distinct ids, so a value put under one is
	 * not read under the other; the same holds for the last-move pair.
	 */
	public static final MetafieldId VVS_FIRST_MOVE = MetafieldIdFactory.valueOf("vvsFirstMove");
	public static final MetafieldId VVS_FIRST_MOVE_OR_ACTIVITY = MetafieldIdFactory.valueOf("vvsFirstMoveOrActivity");
	public static final MetafieldId VVS_GAUGE_CHART_HOLDER = MetafieldIdFactory.valueOf("vvsGaugeChartHolder");
	public static final MetafieldId VVS_LAST_MOVE = MetafieldIdFactory.valueOf("vvsLastMove");
	public static final MetafieldId VVS_LAST_MOVE_OR_ACTIVITY = MetafieldIdFactory.valueOf("vvsLastMoveOrActivity");
	public static final MetafieldId VVS_SPARKLINE_CHART_HOLDER = MetafieldIdFactory.valueOf("vvsSparklineChartHolder");
	public static final MetafieldId VVS_VESSEL_END_TIME = MetafieldIdFactory.valueOf("vvsVesselEndTime");
	public static final MetafieldId VVS_WORK_HOURS = MetafieldIdFactory.valueOf("vvsWorkHours");
	/**
	 * The literal keeps the constant's spelling 'Guage', so anything looking this field up by
	 * string must use that spelling exactly.
	 */
	public static final MetafieldId YARD_UTILIZATION_GUAGE_HOLDER = MetafieldIdFactory.valueOf("yardUtilizationGuageHolder");
}
