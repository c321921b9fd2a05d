/*
 * Turns each result-set row into a fresh instance of the given IBiMonitorObject class. The
 * conversion is driven by the column list and column types of the mapping held by the
 * biMonitorObjectMappings bean. For each column, its Java type picks a typed ResultSet getter, and
 * the value is stored under the mapping's property name through setFieldValue.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.model.IBiMonitorObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.springframework.jdbc.core.RowMapper;

/**
 * Generic class from converting row to OM objects
 *
 */
public class BiMonitorObjectRowMapper<T extends IBiMonitorObject> implements RowMapper<T> {
    private BiMonitorObjectMapping _mapping;
    private Class<T> _class;

    public BiMonitorObjectRowMapper(Class<T> inClass) {
        // The mapping is fetched once, at construction. The class must already be registered, or
        // _mapping is null and mapRow fails at getColumns.
        BiMonitorObjectMappings mappings = (BiMonitorObjectMappings)Roastery.getBean("biMonitorObjectMappings");
        this._mapping = mappings.getMapping(inClass);
        this._class = inClass;
    }


    @Override
    @Nullable
    public T mapRow(ResultSet inResultSet, int inI) throws SQLException {
        T biMonitorInstance = ReflectionUtils.newInstance(_class);
        
        for (String column : _mapping.getColumns()) {
            Class<?> columnType = _mapping.getColumnType(column);
            Object o = null;
            if (Long.class == columnType) {
                // JDBC getLong, getDouble and getFloat return 0 for SQL NULL, so a NULL numeric
                // column arrives as a boxed zero, not null.
                o = inResultSet.getLong(column);
            }
            else if (Double.class == columnType) {
                o = inResultSet.getDouble(column);
            }
            else if (Float.class == columnType) {
                o = inResultSet.getFloat(column);
            }
            else if (String.class == columnType) {
                o = inResultSet.getString(column);
            }
            else if (Date.class == columnType) {
                // Date columns are read as java.sql.Timestamp, a java.util.Date subclass, so time
                // of day is kept.
                o = inResultSet.getTimestamp(column);
            }
            else {
                LOGGER.error("Field type " + columnType + " is not supported for " + column + " yet!");
                // An unsupported type, such as Integer, is logged and skipped. Its property stays
                // unset while the rest of the row still maps.
                continue;
            }

            biMonitorInstance.setFieldValue(_mapping.getPropertyName(column), o);
        }


        return biMonitorInstance;
    }


    private static final Logger LOGGER = Logger.getLogger(BiMonitorObjectRowMapper.class);
}
