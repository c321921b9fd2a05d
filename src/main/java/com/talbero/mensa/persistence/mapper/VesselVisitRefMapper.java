/*
 * Spring RowMapper that builds one OmVslVisit from a BEP_VESSELVISIT row: identifiers, names,
 * line, service and phase as strings, the visit key as a long, and arrival, departure and work
 * times as dates, each column named by the constants below.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.OmVslVisit;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class VesselVisitRefMapper implements RowMapper<OmVslVisit> {
  @Override
  public OmVslVisit mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
    OmVslVisit vvRef = new OmVslVisit();
    vvRef.setFacilityId(inResultSet.getString(VV_REF_FACILITY_ID));
    // getLong gives 0 for a NULL visit key, while the date columns read by getDate come back as
    // null instead.
    vvRef.setVslVisitKey(inResultSet.getLong(VV_REF_VESSEL_VISIT_KEY));
    vvRef.setAta(inResultSet.getDate(VV_REF_ATA));
    vvRef.setAtd(inResultSet.getDate(VV_REF_ATD));
    vvRef.setEndWork(inResultSet.getDate(VV_REF_END_WORK));
    vvRef.setEta(inResultSet.getDate(VV_REF_ETA));
    vvRef.setEtd(inResultSet.getDate(VV_REF_ETD));
    vvRef.setOperatorLineId(inResultSet.getString(VV_REF_OPERATOR_LINE_ID));
    vvRef.setOperatorLineName(inResultSet.getString(VV_REF_OPERATOR_LINE_NAME));
    vvRef.setPhase(inResultSet.getString(VV_REF_PHASE));
    vvRef.setServiceId(inResultSet.getString(VV_REF_SERVICE_ID));
    vvRef.setServiceName(inResultSet.getString(VV_REF_SERVICE_NAME));
    vvRef.setStartWork(inResultSet.getDate(VV_REF_START_WORK));
    vvRef.setVslName(inResultSet.getString(VV_REF_VESSEL_NAME));
    vvRef.setVslVisitId(inResultSet.getString(VV_REF_VISIT_ID));
    return vvRef;
  }

  public static final String VV_REF_TABLE = "BEP_VESSELVISIT";

  //Column names
  public static final String VV_REF_FACILITY_ID = "FACILITY_ID";
  public static final String VV_REF_VESSEL_VISIT_KEY = "VESSEL_VISIT_KEY";
  public static final String VV_REF_ATA = "ATA";
  public static final String VV_REF_ATD = "ATD";
  public static final String VV_REF_END_WORK = "END_WORK";
  public static final String VV_REF_ETA = "ETA";
  public static final String VV_REF_ETD = "ETD";
  public static final String VV_REF_OPERATOR_LINE_ID = "OPERATOR_LINE_ID";
  public static final String VV_REF_OPERATOR_LINE_NAME = "OPERATOR_LINE_NAME";
  public static final String VV_REF_PHASE = "PHASE";
  public static final String VV_REF_SERVICE_ID = "SERVICE_ID";
  public static final String VV_REF_SERVICE_NAME = "SERVICE_NAME";
  public static final String VV_REF_START_WORK = "START_WORK";
  public static final String VV_REF_VESSEL_NAME = "VESSEL_NAME";
  public static final String VV_REF_VISIT_ID = "VISIT_ID";

  /**
   * Two-column key, listed facility first and then visit key; Arrays.asList makes the list
   * fixed-size.
   */
  public static final List<String> VV_REF_PK = Arrays.asList(VV_REF_FACILITY_ID, VV_REF_VESSEL_VISIT_KEY);

}
