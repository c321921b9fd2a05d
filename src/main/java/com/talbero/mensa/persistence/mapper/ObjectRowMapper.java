package com.talbero.mensa.persistence.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ObjectRowMapper implements RowMapper<Object[]> {

    @Override
    public Object[] mapRow(ResultSet inRs, int inCount) throws SQLException {

        // Array length follows getFetchSize(). A null result set or a zero fetch size yields an
        // empty array.
        if (inRs == null || inRs.getFetchSize() == 0) {
            return new Object[0];
        }

        Object[] object = new Object[inRs.getFetchSize()];

        // JDBC column indexes start at 1
        for (int idx = 0; idx < inRs.getFetchSize(); idx++)
            object[idx] = inRs.getObject(idx + 1);

        return object;
    }
}
