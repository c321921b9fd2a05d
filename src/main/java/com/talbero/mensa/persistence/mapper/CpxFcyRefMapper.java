/*
 * Maps rows of the BEP_CPXFCY table to OmFacility objects, copying complex and facility ids and
 * names one to one.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.OmFacility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class CpxFcyRefMapper implements RowMapper<OmFacility> {

    public static final String CPX_FCY_TABLE = "BEP_CPXFCY";
    public static final String CPX_FCY_REF_COMPLEX_ID = "COMPLEX_ID";
    public static final String CPX_FCY_REF_COMPLEX_NAME = "COMPLEX_NAME";
    public static final String CPX_FCY_REF_FACILITY_ID = "FACILITY_ID";
    public static final String CPX_FCY_REF_FACILITY_NAME = "FACILITY_NAME";

    @Override
    public OmFacility mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
        OmFacility omFacility = new OmFacility();
        // All four columns are read with getString, so a NULL stays null here rather than becoming
        // 0 as a getLong read would.
        omFacility.setComplexId(inResultSet.getString(CPX_FCY_REF_COMPLEX_ID));
        omFacility.setComplexName(inResultSet.getString(CPX_FCY_REF_COMPLEX_NAME));
        omFacility.setFacilityId(inResultSet.getString(CPX_FCY_REF_FACILITY_ID));
        omFacility.setFacilityName(inResultSet.getString(CPX_FCY_REF_FACILITY_NAME));
        return omFacility;
    }

    /**
     * The key pairs COMPLEX_ID with FACILITY_ID. OmFacility is registered in
     * BiMonitorObjectMappings with the same two properties, listed facilityId first.
     */
    public static final List<String> CPX_FCY_REF_PK = Arrays.asList(CPX_FCY_REF_COMPLEX_ID, CPX_FCY_REF_FACILITY_ID);
}
