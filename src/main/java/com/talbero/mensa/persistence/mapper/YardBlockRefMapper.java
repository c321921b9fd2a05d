/*
 * Spring RowMapper that turns a BEP_YARDBLOCK row into a YardBlockRef holding facility, block key,
 * name and type.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.YardBlockRef;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class YardBlockRefMapper implements RowMapper<YardBlockRef> {

  @Override
  public YardBlockRef mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
    YardBlockRef yardRef = new YardBlockRef();
    yardRef.setFacilityId(inResultSet.getString(YARD_REF_FACILITY_ID));
    // getLong turns a NULL block key into 0.
    yardRef.setBlockKey(inResultSet.getLong(YARD_REF_BLOCK_KEY));
    yardRef.setBlockName(inResultSet.getString(YARD_REF_BLOCK_NAME));
    yardRef.setBlockType(inResultSet.getString(YARD_REF_BLOCK_TYPE));
    return yardRef;
  }

  public static final String YARD_REF_TABLE = "BEP_YARDBLOCK";

  public static final String YARD_REF_FACILITY_ID = "FACILITY_ID";
  public static final String YARD_REF_BLOCK_KEY = "BLOCK_KEY";
  public static final String YARD_REF_BLOCK_NAME = "BLOCK_NAME";
  public static final String YARD_REF_BLOCK_TYPE = "BLOCK_TYPE";

  /**
   * The key is BLOCK_KEY alone, although FACILITY_ID is also read into each object.
   */
  public static final List<String> YARD_REF_PK = Arrays.asList(YARD_REF_BLOCK_KEY);
}
