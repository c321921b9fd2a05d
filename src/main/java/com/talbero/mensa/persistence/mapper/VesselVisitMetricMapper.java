/*
 * Spring RowMapper that fills a new OmVslQcMetric from one row of BEP_VSL_METRIC, reading counts
 * as longs, rates and durations as floats, and lift and completion times as dates, each column
 * named by the constants below.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.OmVslQcMetric;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class VesselVisitMetricMapper implements RowMapper<OmVslQcMetric> {

  @Override
  public OmVslQcMetric mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
    OmVslQcMetric vvMetric = new OmVslQcMetric();
    // getLong and getFloat return 0 for SQL NULL, and wasNull is never checked, so an absent
    // count, rate or duration cannot be told apart from a real zero once mapped.
    vvMetric.setVslVisitKey(inResultSet.getLong(VV_METRIC_VESSEL_VISIT_KEY));
    vvMetric.setFacilityId(inResultSet.getString(VV_METRIC_FACILITY_ID));
    // Rates and durations go through getFloat, so they are held at float precision whatever the
    // column's SQL type.
    vvMetric.setQcDensity(inResultSet.getFloat(VV_METRIC_QC_DENSITY));
    vvMetric.setQcGMPH(inResultSet.getFloat(VV_METRIC_QC_GMPH));
    vvMetric.setTotalMoveCount(inResultSet.getLong(VV_METRIC_TOTAL_MOVES));
    vvMetric.setLoadMoveCount(inResultSet.getLong(VV_METRIC_LOAD_MOVES));
    vvMetric.setDschMoveCount(inResultSet.getLong(VV_METRIC_DSCH_MOVES));
    vvMetric.setShobMoveCount(inResultSet.getLong(VV_METRIC_SHOB_MOVES));
    vvMetric.setQcWorkDurMin(inResultSet.getFloat(VV_METRIC_QC_WORK_DUR_MIN));
    vvMetric.setQcWorkDurHr(inResultSet.getFloat(VV_METRIC_QC_WORK_DUR_HR));
    // VSL_GMPH and VSL_WORK_DUR_MINUTE/HR are not read: the table holds the 18 columns the DAO's insert writes.
    vvMetric.setLastLift(inResultSet.getDate(VV_METRIC_LAST_LIFT));
    vvMetric.setVslGMPHLastHour(inResultSet.getFloat(VV_METRIC_VSL_GMPH_LAST_HOUR));
    vvMetric.setTotalMovesLastHour(inResultSet.getLong(VV_METRIC_TOTAL_MOVES_LAST_HOUR));
    vvMetric.setVslWorkDurLastHourMin(inResultSet.getFloat(VV_METRIC_VSL_WORKDUR_LAST_HOUR_MIN));
    // getDate returns null for SQL NULL, so PTC, ETC, FIRST_LIFT and LAST_LIFT may be null on the
    // result.
    vvMetric.setPtc(inResultSet.getDate(VV_METRIC_PTC));
    vvMetric.setEtc(inResultSet.getDate(VV_METRIC_ETC));
    vvMetric.setFirstLift(inResultSet.getDate(VV_METRIC_FIRST_LIFT));
    return vvMetric;
  }

  public static final String VV_METRIC_TABLE = "BEP_VSL_METRIC";
  //Column names
  public static final String VV_METRIC_VESSEL_VISIT_KEY = "VESSEL_VISIT_KEY";
  public static final String VV_METRIC_FACILITY_ID = "FACILITY_ID";
  public static final String VV_METRIC_QC_DENSITY = "QC_DENSITY";
  public static final String VV_METRIC_QC_GMPH = "QC_GMPH";
  public static final String VV_METRIC_TOTAL_MOVES = "TOTAL_MOVES";
  public static final String VV_METRIC_LOAD_MOVES = "LOAD_MOVES";
  public static final String VV_METRIC_DSCH_MOVES = "DSCH_MOVES";
  public static final String VV_METRIC_SHOB_MOVES = "SHOB_MOVES";
  public static final String VV_METRIC_QC_WORK_DUR_MIN = "QC_WORK_DUR_MIN";
  public static final String VV_METRIC_QC_WORK_DUR_HR = "QC_WORK_DUR_HR";
  public static final String VV_METRIC_VSL_GMPH = "VSL_GMPH";
  public static final String VV_METRIC_VSL_WORK_DUR_MINUTE = "VSL_WORK_DUR_MINUTE";
  public static final String VV_METRIC_VSL_WORK_DUR_HR = "VSL_WORK_DUR_HR";
  public static final String VV_METRIC_LAST_LIFT = "LAST_LIFT";
  public static final String VV_METRIC_VSL_GMPH_LAST_HOUR = "VSL_GMPH_LAST_HOUR";
  public static final String VV_METRIC_TOTAL_MOVES_LAST_HOUR = "TOTAL_MOVES_LAST_HOUR";
  public static final String VV_METRIC_VSL_WORKDUR_LAST_HOUR_MIN = "VSL_WORKDUR_LAST_HOUR_MIN";
  public static final String VV_METRIC_REMAINING_MOVES = "REMAINING_MOVES";
  public static final String VV_METRIC_PTC = "PTC";
  public static final String VV_METRIC_ETC = "ETC";
  public static final String VV_METRIC_FIRST_LIFT = "FIRST_LIFT";


  /**
   * The key is VESSEL_VISIT_KEY alone, whereas VesselVisitRefMapper lists facility and visit key
   * together.
   */
  public static final List<String> VV_METRIC_PK = Arrays.asList(VV_METRIC_VESSEL_VISIT_KEY);
}
