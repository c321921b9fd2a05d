/*
 * Keeps vessel visit reference rows (OmVslVisit) in BEP_VESSELVISIT, using the same pattern as the
 * metric DAO. It has a positional fifteen-value insert, a key lookup built by the base class and
 * mapped with VesselVisitRefMapper, and update calls passed to the base class with the table name.
 * Unlike the metric DAO, a failed insert here is only logged, and the lookup demands exactly one
 * matching row.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.persistence.mapper.VesselVisitRefMapper;
import com.talbero.mensa.portal.BiMonitorUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.JdbcTemplate;

public class VesselVisitRefDao extends BiMonitorBaseDao<OmVslVisit> {

    private static final Logger LOGGER = Logger.getLogger(VesselVisitRefDao.class);

    public VesselVisitRefDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPk,
                                         @NotNull String inColumnName,
                                         @NotNull Object inValue, @NotNull Class inValueType) {
        // Calls the base implementation with BEP_VESSELVISIT as the table.
        super.updateBiMonitorFieldByPk(inPk, "BEP_VESSELVISIT", inColumnName, inValue, inValueType);
    }

    @Override
    public void insertBiMonitorRecord(@NotNull OmVslVisit inObject) {
        // No column list is given, so the fifteen placeholders follow the table's column order;
        // here the facility id comes before the visit key, the reverse of the metric table.
        final String sql = "insert into BEP_VESSELVISIT values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try (Connection connection = _biDbHelper.getDataSource().getConnection();
             PreparedStatement preparedStatement = connection.prepareStatement(sql)) {

            preparedStatement.setString(1, inObject.getFacilityId());
            preparedStatement.setLong(2, inObject.getVslVisitKey());
            // Ata, Atd, EndWork, Eta, Etd and StartWork all go through convertToSqlDate and are
            // bound as SQL DATE values.
            preparedStatement.setDate(3, BiMonitorUtils.convertToSqlDate(inObject.getAta()));
            preparedStatement.setDate(4, BiMonitorUtils.convertToSqlDate(inObject.getAtd()));
            preparedStatement.setDate(5, BiMonitorUtils.convertToSqlDate(inObject.getEndWork()));
            preparedStatement.setDate(6, BiMonitorUtils.convertToSqlDate(inObject.getEta()));
            preparedStatement.setDate(7, BiMonitorUtils.convertToSqlDate(inObject.getEtd()));
            preparedStatement.setString(8, inObject.getOperatorLineId());
            preparedStatement.setString(9, inObject.getOperatorLineName());
            preparedStatement.setString(10, inObject.getPhase());
            preparedStatement.setString(11, inObject.getServiceId());
            preparedStatement.setString(12, inObject.getServiceName());
            preparedStatement.setDate(13, BiMonitorUtils.convertToSqlDate(inObject.getStartWork()));
            preparedStatement.setString(14, inObject.getVslName());
            preparedStatement.setString(15, inObject.getVslVisitId());
            preparedStatement.execute();
        } catch (SQLException sqlException) {
            // The SQLException is logged with its stack trace and not rethrown, so the method
            // returns normally and callers cannot tell from it that no row was written.
            LOGGER.error("cannot insert record", sqlException);
        } finally {
            LOGGER.error("cannot insert record");
        }
    }

    @Override
    public OmVslVisit findBiMonitorRecord(@NotNull List<Object> inPk) {
        // The query is assembled by the base class from the table name, the VV_REF_PK key columns
        // and the given key values.
        final String sql = buildQuery("BEP_VESSELVISIT", VesselVisitRefMapper.VV_REF_PK, inPk);
        final JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        // queryForObject requires exactly one row: Spring throws EmptyResultDataAccessException
        // when none match and IncorrectResultSizeDataAccessException when several do, whereas the
        // metric DAO returns null for no match.
        return jt.queryForObject(sql, new VesselVisitRefMapper());
    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inPk,
                                      @NotNull OmVslVisit inObject) {
        // Whole-record updates are handled by the base class with this table and the VV_REF_PK key
        // columns.
        super.updateBiMonitorRecord(inPk, inObject, "BEP_VESSELVISIT", VesselVisitRefMapper.VV_REF_PK);
    }

}
