/*
 * Maps rows of the BEP_CHEMOVE source table to OmQcMove15Min objects. Only the CHE_ID,
 * FACILITY_ID, TIMEDAY_KEY and DATE_ID columns are copied. The remaining column constants name
 * fields of the table that this mapper leaves unread. CHE_MOVE_METRIC_PK is public so callers can
 * tell which source columns identify a row.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.OmQcMove15Min;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.RowMapper;

public class CheMoveMetricMapper implements RowMapper<OmQcMove15Min> {
    // CHE Move Metric source table name
    public static final String CHE_MOVE_METRIC_TABLE = "BEP_CHEMOVE";
    // CHE Move Metric source table field names
    private static final String CHE_MOVE_CHE_ID = "CHE_ID";
    private static final String CHE_MOVE_CHE_WORKING_TIME_MINUTE = "CHE_WORKING_TIME_MINUTE";
    private static final String CHE_MOVE_CHE_WORKING_TIME_SEC = "CHE_WORKING_TIME_SEC";
    private static final String CHE_MOVE_FACILITY_ID = "FACILITY_ID";
    private static final String CHE_MOVE_MOVE_COUNT = "MOVE_COUNT";
    private static final String CHE_MOVE_MOVE_DATE = "MOVE_DATE";
    private static final String CHE_MOVE_MOVE_TYPE_ID = "MOVE_TYPE_ID";
    private static final String CHE_MOVE_TIMEDAY_KEY = "TIMEDAY_KEY";
    private static final String CHE_MOVE_VESSEL_VISIT_KEY = "VESSEL_VISIT_KEY";
    private static final String CHE_MOVE_DATE_ID = "DATE_ID";

    public CheMoveMetricMapper() {
    }

    @Override
    public OmQcMove15Min mapRow(@NotNull ResultSet inResultSet, int inRowNum) throws SQLException {
        OmQcMove15Min cheMove = new OmQcMove15Min();
        // getLong returns 0 for a NULL CHE_ID, so such a row gets cheId 0.
        cheMove.setCheId(inResultSet.getLong(CHE_MOVE_CHE_ID));
        // FACILITY_ID is read as a string, so a NULL stays null.
        cheMove.setFacilityId(inResultSet.getString(CHE_MOVE_FACILITY_ID));
        cheMove.setTimedayKey(inResultSet.getLong(CHE_MOVE_TIMEDAY_KEY));
        cheMove.setDateId(inResultSet.getLong(CHE_MOVE_DATE_ID));
        // Properties not set here, such as vslVisitKey, keep whatever defaults OmQcMove15Min gives
        // them.
        return cheMove;
    }

    /**
     * The source key is CHE_ID, TIMEDAY_KEY and DATE_ID. Arrays.asList gives a fixed-size list, so add and remove
     * throw.
     */
    public static final List<String> CHE_MOVE_METRIC_PK = Arrays.asList(CHE_MOVE_CHE_ID, CHE_MOVE_TIMEDAY_KEY, CHE_MOVE_DATE_ID);
}
