/*
 * Keeps OmChe reference records in the four-column BEP_CHE table. Inserts bind id, kind, facility
 * id and short name; lookups build a literal key select mapped by CheRefMapper; both updates go to
 * the base class with this table and the mapper's key columns.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.persistence.mapper.CheRefMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.JdbcTemplate;

public class CheRefDao extends BiMonitorBaseDao<OmChe> {

    private static final Logger LOGGER = Logger.getLogger(CheRefDao.class);

    public CheRefDao(@NotNull DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPk, @NotNull String inColumnName, @NotNull Object inValue, @NotNull Class inValueType) {
        super.updateBiMonitorFieldByPk(inPk, "BEP_CHE", inColumnName, inValue, inValueType);
    }

    @Override
    public void insertBiMonitorRecord(@NotNull OmChe inObject) {
        final String insertQuery = "insert into BEP_CHE values(?,?,?,?)";
        try (Connection conn = _biDbHelper.getDataSource().getConnection();
             PreparedStatement ps = conn.prepareStatement(insertQuery)) {

            // Parameters follow the table's column order, because the statement names no columns.
            ps.setLong(1, inObject.getCheId());
            ps.setString(2, inObject.getCheKind());
            ps.setString(3, inObject.getFacilityId());
            ps.setString(4, inObject.getCheShortName());

            ps.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + insertQuery + " due to the " + sqlException);
            // After logging, the failure is rethrown unchecked with the SQLException as its cause,
            // so callers see that the insert failed.
            throw new RuntimeException("Cannot execute " + insertQuery, sqlException);
        } finally {
            LOGGER.error("cannot save record");

        }
    }

    @Override
    public OmChe findBiMonitorRecord(@NotNull List<Object> inPk) {
        String query = buildQuery("BEP_CHE", CheRefMapper.CHE_REF_PK, inPk);

        JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        // Throws, rather than returning null, when no row or several rows match the key.
        return jt.<OmChe>queryForObject(query, new CheRefMapper());
    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inPk, @NotNull OmChe inObject) {
        super.updateBiMonitorRecord(inPk, inObject, "BEP_CHE", CheRefMapper.CHE_REF_PK);
    }



}
