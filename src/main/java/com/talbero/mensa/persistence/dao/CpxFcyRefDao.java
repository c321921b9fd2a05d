/*
 * Keeps OmFacility records in the 18-column BEP_CPXFCY table. Inserts fill the first four columns
 * with complex id and name and facility id and name, and leave the rest NULL. Lookups build a
 * literal key select mapped by CpxFcyRefMapper, and both updates go to the base class with this
 * table and the mapper's key columns. SQL failures on insert are logged and not rethrown.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.OmFacility;
import com.talbero.mensa.persistence.mapper.CpxFcyRefMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

public class CpxFcyRefDao extends BiMonitorBaseDao<OmFacility> {

    private static final Logger LOGGER = Logger.getLogger(CpxFcyRefDao.class);

    public CpxFcyRefDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPk, @NotNull String inColumnName, @NotNull Object inValue, @NotNull Class inValueType) {
        super.updateBiMonitorFieldByPk(inPk, "BEP_CPXFCY", inColumnName, inValue, inValueType);
    }

    @Override
    public void insertBiMonitorRecord(@NotNull OmFacility inObject) {
        final String insertQuery = "insert into BEP_CPXFCY values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try (Connection conn = _biDbHelper.getDataSource().getConnection();
             PreparedStatement ps = conn.prepareStatement(insertQuery)) {
            // Only evaluated when assertions are enabled.
            assert _biDbHelper.tableExists("BEP_CPXFCY");
            // the columns the record holds no value for go in as NULL
            new ArgumentPreparedStatementSetter(new Object[18]).setValues(ps);
            // Set after the NULL-binding call so that call does not clear these four values.
            ps.setString(1, inObject.getComplexId());
            ps.setString(2, inObject.getComplexName());
            ps.setString(3, inObject.getFacilityId());
            ps.setString(4, inObject.getFacilityName());

            ps.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + insertQuery + " due to the " + sqlException);
        } finally {
            LOGGER.error("cannot save record");

        }
    }

    @Override
    public OmFacility findBiMonitorRecord(@NotNull List<Object> inPk) {
        String query = buildQuery("BEP_CPXFCY", CpxFcyRefMapper.CPX_FCY_REF_PK, inPk);
        JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        // queryForObject throws, rather than returning null, when the key matches no row or more
        // than one.
        return jt.<OmFacility>queryForObject(query, new CpxFcyRefMapper());
    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inPk, @NotNull OmFacility inObject) {
        super.updateBiMonitorRecord(inPk, inObject, "BEP_CPXFCY", CpxFcyRefMapper.CPX_FCY_REF_PK);
    }



}
