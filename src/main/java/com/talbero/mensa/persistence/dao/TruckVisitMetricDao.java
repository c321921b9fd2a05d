/*
 * Stores truck visit metrics in the bi_monitor_tt_stage table, with its column names held in
 * public constants. The lookup selects by the first key value and maps the row by hand, and the
 * insert binds all seven columns by position. The record update writes six figures by pk and falls
 * back to an insert when no row matches. The single-field update goes to the base class with this
 * table name. Insert failures are logged and rethrown as IllegalStateException, while
 * template-based calls surface Spring's DataAccessException.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.TruckVisitMetric;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class TruckVisitMetricDao extends BiMonitorBaseDao<TruckVisitMetric> {

    private static final Logger LOGGER = Logger.getLogger(TruckVisitMetricDao.class);
    /**
     * Table and column names used in the statements and result-set reads below.
     */
    public static final String BI_MONITOR_TT_STAGE_TABLE = "bi_monitor_tt_stage";
    public static final String BI_MONITOR_TT_ENTER_TIME = "bi_monitor_tt_enter_time";
    public static final String BI_MONITOR_TT_EXIT_TIME = "bi_monitor_tt_exit_time";
    public static final String BI_MONITOR_TT_TURN_TIME = "bi_monitor_tt_turn_time";
    public static final String BI_MONITOR_TT_DWELL_TIME = "bi_monitor_tt_dwell_time";
    public static final String BI_MONITOR_TT_VISIT_COUNT = "bi_monitor_tt_count";
    public static final String BI_MONITOR_TT_VISIT_COMPLETED = "bi_monitor_tt_completed";
    /**
     * Key column; every statement here matches on it alone.
     */
    public static final String BI_MONITOR_TT_PK = "pk";

    public TruckVisitMetricDao(@NotNull DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {
        super.updateBiMonitorFieldByPk(inPreviousPk, BI_MONITOR_TT_STAGE_TABLE, inColumnName, inNewValue, inValueType);
    }

    @Override
    public TruckVisitMetric findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        final String sql = "select * from " + BI_MONITOR_TT_STAGE_TABLE + " where " + BI_MONITOR_TT_PK + " = ?";
        // Binds only the first key value; no row gives null, and more than one row throws
        // IncorrectResultSizeDataAccessException.
        return DataAccessUtils.singleResult(new JdbcTemplate(_biDbHelper.getDataSource()).query(sql, new RowMapper<TruckVisitMetric>() {
            @Override
            public TruckVisitMetric mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
                TruckVisitMetric tvMetric = new TruckVisitMetric();
                // getLong turns a SQL NULL into 0, so pk and visit count never come back null.
                tvMetric.setPk(inResultSet.getLong(BI_MONITOR_TT_PK));
                tvMetric.setTruckEnterTime(inResultSet.getTimestamp(BI_MONITOR_TT_ENTER_TIME));
                tvMetric.setTruckExitTime(inResultSet.getTimestamp(BI_MONITOR_TT_EXIT_TIME));
                // Turn time, dwell time and completed are read through getObject so that a SQL
                // NULL stays null; the cast requires the driver to return Long for these columns.
                tvMetric.setTruckTurnTime((Long) inResultSet.getObject(BI_MONITOR_TT_TURN_TIME));
                tvMetric.setTruckDwellTime((Long) inResultSet.getObject(BI_MONITOR_TT_DWELL_TIME));
                tvMetric.setTruckVisitCount(inResultSet.getLong(BI_MONITOR_TT_VISIT_COUNT));
                tvMetric.setTruckVisitCompleted((Long) inResultSet.getObject(BI_MONITOR_TT_VISIT_COMPLETED));
                return tvMetric;
            }
        }, inPreviousPk.get(0)));
    }


    @Override
    public void insertBiMonitorRecord(@NotNull TruckVisitMetric inStagingObject) {
        TruckVisitMetric tvObject = inStagingObject;
        final String insertQuery = "insert into " + BI_MONITOR_TT_STAGE_TABLE + " values(?,?,?,?,?,?,?)";
        try (Connection conn = _biDbHelper.getDataSource().getConnection();
             PreparedStatement ps = conn.prepareStatement(insertQuery)) {

            if (!_biDbHelper.tableExists(BI_MONITOR_TT_STAGE_TABLE)) {
                // TODO Is this a good idea
                _biDbHelper.execute("ddl");
            }

            // in the table's column order; unset values go in as NULL, times as timestamps
            new ArgumentPreparedStatementSetter(new Object[]{tvObject.getTruckDwellTime(), tvObject.getTruckEnterTime(),
                    tvObject.getTruckExitTime(), tvObject.getTruckTurnTime(), tvObject.getTruckVisitCount(),
                    tvObject.getTruckVisitCompleted(), tvObject.getPk()}).setValues(ps);

            ps.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + insertQuery + " due to the " + sqlException);
            // Rethrown after logging, so the fallback insert in updateBiMonitorRecord also passes
            // the failure on.
            throw new IllegalStateException("Cannot execute " + insertQuery, sqlException);
        } finally {
            LOGGER.error("cannot save record");

        }

    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull TruckVisitMetric inBiMonitorObject) {
        // The record's figures are written to its row; a visit without a row yet gets one.
        int rows = new JdbcTemplate(_biDbHelper.getDataSource()).update("update " + BI_MONITOR_TT_STAGE_TABLE + " set "
                + BI_MONITOR_TT_DWELL_TIME + " = ?, " + BI_MONITOR_TT_ENTER_TIME + " = ?, " + BI_MONITOR_TT_EXIT_TIME + " = ?, "
                + BI_MONITOR_TT_TURN_TIME + " = ?, " + BI_MONITOR_TT_VISIT_COUNT + " = ?, " + BI_MONITOR_TT_VISIT_COMPLETED + " = ? where "
                + BI_MONITOR_TT_PK + " = ?", inBiMonitorObject.getTruckDwellTime(), inBiMonitorObject.getTruckEnterTime(),
                inBiMonitorObject.getTruckExitTime(), inBiMonitorObject.getTruckTurnTime(), inBiMonitorObject.getTruckVisitCount(),
                inBiMonitorObject.getTruckVisitCompleted(), inNewPk.get(0));
        // Zero rows means no row has this pk yet: with pk 42 absent, the update affects nothing,
        // the object takes pk 42 and is inserted.
        if (rows == 0) {
            // The insert binds the pk from the object, not from the key list, so it must be set
            // first; the key must be a Long or the cast fails.
            inBiMonitorObject.setPk((Long) inNewPk.get(0));
            insertBiMonitorRecord(inBiMonitorObject);
        }
    }


}
