/*
 * Stores and reads per-visit crane metrics (OmVslQcMetric) in the BEP_VSL_METRIC table of the BI
 * database, reached through the helper passed to the constructor. An insert binds the object field
 * by field into a positional insert statement. A lookup gets its SQL from the base class's
 * buildQuery and maps the row with VesselVisitMetricMapper. Both update methods pass the fixed
 * table name to the base class, and whole-record updates also pass the mapper's key columns.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.OmVslQcMetric;
import com.talbero.mensa.persistence.mapper.VesselVisitMetricMapper;
import com.talbero.mensa.portal.BiMonitorUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.JdbcTemplate;

public class VesselVisitMetricDao extends BiMonitorBaseDao<OmVslQcMetric> {

    private static final Logger LOGGER = Logger.getLogger(VesselVisitMetricDao.class);

    /**
     * The helper supplies the data source that every method here reaches through _biDbHelper.
     */
    public VesselVisitMetricDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPk,
                                         @NotNull String inColumnName,
                                         @NotNull Object inValue, @NotNull Class inValueType) {
        // Calls the five-argument overload from the base class with the table name filled in; the
        // column name, value and value type pass through unchanged.
        this.updateBiMonitorFieldByPk(inPk, "BEP_VSL_METRIC", inColumnName, inValue, inValueType);
    }

    @Override
    public void insertBiMonitorRecord(@NotNull OmVslQcMetric inObject) {
        // The insert names no columns, so the eighteen placeholders must follow the table's column
        // order exactly; adding or reordering a column on either side shifts every later value.
        final String sql = "insert into BEP_VSL_METRIC values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try (Connection connection = _biDbHelper.getDataSource().getConnection();
             PreparedStatement preparedStatement = connection.prepareStatement(sql)) {

            // This check runs only when the JVM has assertions enabled, and only after a
            // connection has already been opened.
            assert _biDbHelper.tableExists("BEP_VSL_METRIC");
            // The visit key is bound with setLong, while the numeric metrics below use setObject,
            // so the driver picks each SQL type from the value's runtime class.
            preparedStatement.setLong(1, inObject.getVslVisitKey());
            preparedStatement.setString(2, inObject.getFacilityId());
            preparedStatement.setObject(3, inObject.getQcDensity());
            preparedStatement.setObject(4, inObject.getQcGMPH());
            preparedStatement.setObject(5, inObject.getTotalMoveCount());
            preparedStatement.setObject(6, inObject.getLoadMoveCount());
            preparedStatement.setObject(7, inObject.getDschMoveCount());
            preparedStatement.setObject(8, inObject.getShobMoveCount());
            preparedStatement.setObject(9, inObject.getQcWorkDurMin());
            preparedStatement.setObject(10, inObject.getQcWorkDurHr());
            // Time values go through BiMonitorUtils.convertToSqlDate and are bound as SQL DATE
            // parameters; the same applies to positions 16 to 18.
            preparedStatement.setDate(11, BiMonitorUtils.convertToSqlDate(inObject.getLastLift()));
            preparedStatement.setObject(12, inObject.getVslGMPHLastHour());
            preparedStatement.setObject(13, inObject.getTotalMovesLastHour());
            preparedStatement.setObject(14, inObject.getVslWorkDurLastHourMin());
            preparedStatement.setObject(15, inObject.getTotalRemainingMoves());
            preparedStatement.setDate(16, BiMonitorUtils.convertToSqlDate(inObject.getPtc()));
            preparedStatement.setDate(17, BiMonitorUtils.convertToSqlDate(inObject.getEtc()));
            preparedStatement.setDate(18, BiMonitorUtils.convertToSqlDate(inObject.getFirstLift()));

            preparedStatement.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + sql + " due to the " + sqlException);
            // Try-with-resources has already closed the statement and connection by now; the error
            // is logged, then rethrown wrapped in Spring's unchecked UncategorizedSQLException, so
            // callers see the failure without a checked exception.
            throw new UncategorizedSQLException("insertBiMonitorRecord", sql, sqlException);
        } finally {
            LOGGER.error("cannot save record");
        }
    }

    @Override
    public OmVslQcMetric findBiMonitorRecord(@NotNull List<Object> inPk) {
        // The SQL text comes from the base class's buildQuery, given the table name, the mapper's
        // key column constant and the caller's key values.
        final String sql = buildQuery("BEP_VSL_METRIC", VesselVisitMetricMapper.VV_METRIC_PK, inPk);
        // A new JdbcTemplate is built on each call over the helper's data source; it holds no
        // connection between calls.
        final JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        // null when no row matches; Spring throws when several match.
        return DataAccessUtils.singleResult(jt.query(sql, new VesselVisitMetricMapper()));
    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inPk, @NotNull OmVslQcMetric inObject) {
        // Whole-record updates go to the base class with this table's name and the mapper's key
        // column list.
        super.updateBiMonitorRecord(inPk, inObject, "BEP_VSL_METRIC", VesselVisitMetricMapper.VV_METRIC_PK);
    }

}
