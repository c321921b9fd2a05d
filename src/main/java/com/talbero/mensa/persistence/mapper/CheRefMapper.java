/*
 * Maps rows of the BEP_CHE table to OmChe objects, copying CHE_ID, CHE_KIND, FACILITY_ID and
 * SHORT_NAME. SHORT_NAME goes to the cheShortName property.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.OmChe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class CheRefMapper implements RowMapper<OmChe> {

    public static final String CHE_REF_TABLE = "BEP_CHE";
    public static final String CHE_REF_CHE_ID = "CHE_ID";
    public static final String CHE_REF_CHE_KIND = "CHE_KIND";
    public static final String CHE_REF_FACILITY_ID = "FACILITY_ID";
    public static final String CHE_REF_SHORT_NAME = "SHORT_NAME";

    @Override
    public OmChe mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
        OmChe omChe = new OmChe();
        // A NULL CHE_ID reads as 0 through getLong. The string columns keep null.
        omChe.setCheId(inResultSet.getLong(CHE_REF_CHE_ID));
        omChe.setCheKind(inResultSet.getString(CHE_REF_CHE_KIND));
        omChe.setFacilityId(inResultSet.getString(CHE_REF_FACILITY_ID));
        omChe.setCheShortName(inResultSet.getString(CHE_REF_SHORT_NAME));
        return omChe;
    }

    /**
     * The source key CHE_ID plus FACILITY_ID corresponds to the cheId and facilityId key that
     * OmChe is registered with in BiMonitorObjectMappings.
     */
    public static final List<String> CHE_REF_PK = Arrays.asList(CHE_REF_CHE_ID, CHE_REF_FACILITY_ID);

}
