/*
 * Maps the vessel visit reference table into VesselVisitAuxiliary objects through a one-column
 * key. The lookup maps thirteen columns by hand. The record update reuses the base class with the
 * same key list, so reads and writes agree on the key. Field-level update and insert do nothing.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.persistence.mapper.VesselVisitRefMapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * The vessel visit's BEP_VESSELVISIT row (loaded at its start of work) as a VesselVisitAuxiliary, by
 * vessel visit key alone.
 */
public class VesselVisitAuxiliaryDao extends BiMonitorBaseDao<VesselVisitAuxiliary> {

    /**
     * The single key column, used both in the lookup's where clause and as the pk column list for
     * the record update.
     */
    private static final List<String> VV_AUX_PK = Arrays.asList(VesselVisitRefMapper.VV_REF_VESSEL_VISIT_KEY);

    public VesselVisitAuxiliaryDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {

    }

    @Override
    public void insertBiMonitorRecord(@NotNull VesselVisitAuxiliary inObject) {

    }

    @Nullable
    @Override
    public VesselVisitAuxiliary findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        // Only the first key value is bound; no row gives null, and more than one row throws
        // IncorrectResultSizeDataAccessException.
        final String sql = "select * from " + VesselVisitRefMapper.VV_REF_TABLE + " where " + VV_AUX_PK.get(0) + " = ?";
        return DataAccessUtils.singleResult(new JdbcTemplate(_biDbHelper.getDataSource()).query(sql, new RowMapper<VesselVisitAuxiliary>() {
            @Override
            public VesselVisitAuxiliary mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
                VesselVisitAuxiliary vvAux = new VesselVisitAuxiliary();
                // getLong returns 0 for a SQL NULL key.
                vvAux.setCvauxCvd(inResultSet.getLong(VesselVisitRefMapper.VV_REF_VESSEL_VISIT_KEY));
                vvAux.setCvauxFacilityId(inResultSet.getString(VesselVisitRefMapper.VV_REF_FACILITY_ID));
                vvAux.setCvauxCarrierVisitId(inResultSet.getString(VesselVisitRefMapper.VV_REF_VISIT_ID));
                vvAux.setCvauxPhase(inResultSet.getString(VesselVisitRefMapper.VV_REF_PHASE));
                // Arrival, departure and estimated times are read with getDate, so they come back
                // as java.sql.Date values.
                vvAux.setCvauxAta(inResultSet.getDate(VesselVisitRefMapper.VV_REF_ATA));
                vvAux.setCvauxAtd(inResultSet.getDate(VesselVisitRefMapper.VV_REF_ATD));
                vvAux.setCvauxOperatorLineId(inResultSet.getString(VesselVisitRefMapper.VV_REF_OPERATOR_LINE_ID));
                vvAux.setCvauxOperatorLineName(inResultSet.getString(VesselVisitRefMapper.VV_REF_OPERATOR_LINE_NAME));
                vvAux.setVvauxVesselName(inResultSet.getString(VesselVisitRefMapper.VV_REF_VESSEL_NAME));
                vvAux.setVvauxServiceId(inResultSet.getString(VesselVisitRefMapper.VV_REF_SERVICE_ID));
                vvAux.setVvauxServiceName(inResultSet.getString(VesselVisitRefMapper.VV_REF_SERVICE_NAME));
                vvAux.setVvauxEta(inResultSet.getDate(VesselVisitRefMapper.VV_REF_ETA));
                vvAux.setVvauxEtd(inResultSet.getDate(VesselVisitRefMapper.VV_REF_ETD));
                return vvAux;
            }
        }, inPreviousPk.get(0)));
    }


    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull VesselVisitAuxiliary inBiMonitorObject) {
        // The base update binds every element of inNewPk after the changed values, so the list
        // must hold exactly the vessel visit key; with no field changes, no statement runs.
        super.updateBiMonitorRecord(inNewPk, inBiMonitorObject, VesselVisitRefMapper.VV_REF_TABLE, VV_AUX_PK);
    }

}
