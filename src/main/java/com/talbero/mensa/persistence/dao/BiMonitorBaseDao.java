/*
 * Shared JDBC helpers for DAOs whose monitoring records live in tables behind the helper's data
 * source. Subclasses pass their table name and key columns to three methods: a single-column
 * update on the pk column, a select string with the key values written in as literals, and a
 * multi-column update built from an object's field changes. The single-column update only logs a
 * SQLException. The record update runs through JdbcTemplate, so its failures surface as Spring's
 * unchecked DataAccessException.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.IBiMonitorObject;
import com.talbero.mensa.portal.BiMonitorFieldChange;
import com.talbero.mensa.portal.BiMonitorUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BiMonitorBaseDao<T extends IBiMonitorObject> implements IBiMonitorDao<T> {

    private static final Logger LOGGER = Logger.getLogger(BiMonitorBaseDao.class);

    protected final DatabaseHelper _biDbHelper;

    public BiMonitorBaseDao(DatabaseHelper inBiDbHelper) {
        _biDbHelper = inBiDbHelper;
    }

    protected void updateBiMonitorFieldByPk(
            @NotNull List<Object> inPk, @NotNull String inTableName, @NotNull String inColumnName, @NotNull Object inValue, @NotNull Class inValueType) {
        final String updateQuery = "update " + inTableName + " set " + inColumnName + " =?  where pk = ?";

        try (Connection conn = _biDbHelper.getDataSource().getConnection();
             PreparedStatement ps = conn.prepareStatement(updateQuery)) {

            if (!_biDbHelper.tableExists(inTableName)) {
                // TODO Is this a good idea
                _biDbHelper.execute("ddl");
            }

            // Each test holds when inValueType is that class or a supertype of it, so the first
            // branch that fits picks the setter; only Boolean, Date and Long values are bound.
            if (inValueType.isAssignableFrom(Boolean.class)) {
                ps.setBoolean(1, (Boolean) inValue);
            } else if (inValueType.isAssignableFrom(Date.class)) {
                ps.setDate(1, BiMonitorUtils.convertToSqlDate((Date) inValue));
            } else if (inValueType.isAssignableFrom(Long.class)) {
                ps.setLong(1, (Long) inValue);
            }
            // Only the first key value is bound, to match the single pk placeholder.
            ps.setObject(2, inPk.get(0));
            ps.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("Cannot execute " + updateQuery + " due to the " + sqlException);
        } finally {
            LOGGER.error("Cannot execute " + updateQuery);

        }
    }

    protected String buildQuery(@NotNull String inTableName, @NotNull List<String> inPkColumns, @NotNull List<Object> inPkValues) {
        StringBuilder query = new StringBuilder("select * from " + inTableName + " where ");
        // Checked only when assertions are enabled; otherwise surplus values are ignored, and a
        // short value list throws IndexOutOfBoundsException.
        assert inPkColumns.size() == inPkValues.size();

        int index = 0;
        for (String pkColumn : inPkColumns) {
            Object value;
            value = inPkValues.get(index++);
            if (value.getClass().isAssignableFrom(String.class)) {
                // quote string literals, doubling embedded quotes
                value = "'" + ((String) value).replace("'", "''") + "'";
            }
            // index has already been advanced, so it exceeds 1 from the second column on: columns
            // [A, B] with values [5, "O'K"] give select * from T where A=5 and B='O''K'.
            if (index > 1) {
                query.append(" and ");
            }
            query.append(pkColumn + "=" + value);
        }
        return query.toString();

    }

    /**
     * Writes the object's field changes (property name = column name) to the row whose pk columns
     * hold the pk values; without field changes nothing is written.
     */
    protected void updateBiMonitorRecord(@NotNull List<Object> inPk, @NotNull T inObject, String inTableName, @NotNull List<String> inPkColumns) {
        StringBuilder updateQuery = new StringBuilder("update " + inTableName + " set ");
        List<Object> values = new ArrayList<Object>();
        List<BiMonitorFieldChange> fieldChanges = inObject.getFieldChanges();
        for (BiMonitorFieldChange change : fieldChanges) {
            String columnName = change.getPropertyName();
            Object newValue = change.getNewValue();
            // values also marks whether a column is already listed, so commas go only between
            // columns; changes to A and B with pk columns X and Y give update T set A =?, B =?
            // where X =? and Y =?.
            updateQuery.append(values.isEmpty() ? "" : ", ").append(columnName).append(" =?");
            values.add(newValue);
        }
        if (values.isEmpty()) {
            return;
        }
        for (int i = 0; i < inPkColumns.size(); i++) {
            updateQuery.append(i == 0 ? " where " : " and ").append(inPkColumns.get(i)).append(" =?");
        }
        // Parameters follow placeholder order, changed values first and then every key value, so
        // inPk needs one value per pk column, in the same order.
        values.addAll(inPk);
        new JdbcTemplate(_biDbHelper.getDataSource()).update(updateQuery.toString(), values.toArray());
    }

}
