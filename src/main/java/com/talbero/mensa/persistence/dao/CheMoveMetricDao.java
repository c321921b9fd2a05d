/*
 * Keeps OmQcMove15Min records in the 18-column BEP_CHEMOVE table, passing field and record updates
 * to the base class with that table and the mapper's key columns. Inserts fill only the che id,
 * facility id, timeday key and date id columns. Lookups build a literal select by key and map the
 * single row with CheMoveMetricMapper. A vessel visit's rows can be deleted in one statement.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.OmQcMove15Min;
import com.talbero.mensa.persistence.mapper.CheMoveMetricMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

public class CheMoveMetricDao extends BiMonitorBaseDao<OmQcMove15Min> {
    private static final Logger LOGGER = Logger.getLogger(CheMoveMetricDao.class);

    public CheMoveMetricDao(@NotNull DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);

    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPk, @NotNull String inColumnName, @NotNull Object inValue, @NotNull Class inValueType) {
        super.updateBiMonitorFieldByPk(inPk, "BEP_CHEMOVE", inColumnName, inValue, inValueType);
    }

    @Override
    public void insertBiMonitorRecord(@NotNull OmQcMove15Min inObject) {
        final String insertQuery = "insert into BEP_CHEMOVE values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try (Connection conn = _biDbHelper.getDataSource().getConnection();
             PreparedStatement ps = conn.prepareStatement(insertQuery)) {
            // Only evaluated when assertions are enabled.
            assert _biDbHelper.tableExists("BEP_CHEMOVE");
            // the columns the record holds no value for go in as NULL
            new ArgumentPreparedStatementSetter(new Object[18]).setValues(ps);
            // These must follow the NULL-binding call, which would otherwise clear them; the rest
            // of the 18 parameters stay NULL.
            ps.setLong(1, inObject.getCheId());
            ps.setString(4, inObject.getFacilityId());

            ps.setLong(8, inObject.getTimedayKey());

            ps.setLong(10, inObject.getDateId());
            ps.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + insertQuery + " due to the " + sqlException);
        } finally {
            LOGGER.error("cannot save record");

        }
    }

    @Override
    public OmQcMove15Min findBiMonitorRecord(@NotNull List<Object> inPk) {
        String query = buildQuery("BEP_CHEMOVE", CheMoveMetricMapper.CHE_MOVE_METRIC_PK, inPk);
        JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        // queryForObject throws EmptyResultDataAccessException when no row matches and
        // IncorrectResultSizeDataAccessException when several do, so a missing record is an
        // exception here, not null.
        return jt.<OmQcMove15Min>queryForObject(query, new CheMoveMetricMapper());
    }

    /**
     * Removes the vessel visit's rows.
     */
    public void purgeVesselVisitRecords(@NotNull Long inVvGkey) {
        // Deletes every row of that visit in one statement; when nothing matches, nothing is
        // deleted and no error is raised.
        new JdbcTemplate(_biDbHelper.getDataSource()).update("delete from BEP_CHEMOVE where VESSEL_VISIT_KEY = ?", inVvGkey);
    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inPk, @NotNull OmQcMove15Min inObject) {
        super.updateBiMonitorRecord(inPk, inObject, "BEP_CHEMOVE", CheMoveMetricMapper.CHE_MOVE_METRIC_PK);
    }


}
