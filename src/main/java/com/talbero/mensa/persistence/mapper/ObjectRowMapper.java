package com.talbero.mensa.persistence.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ObjectRowMapper implements RowMapper<Object[]> {

    @Override
    public Object[] mapRow(ResultSet inRs, int inCount) throws SQLException {

        // Array length follows the column count from the result set metadata. A null result set
        // yields an empty array.
        if (inRs == null) {
            return new Object[0];
        }

        Object[] object = new Object[inRs.getMetaData().getColumnCount()];

        // JDBC column indexes start at 1
        for (int idx = 0; idx < object.length; idx++)
            object[idx] = inRs.getObject(idx + 1);

        return object;
    }
}
