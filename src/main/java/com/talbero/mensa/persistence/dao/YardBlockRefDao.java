/*
 * Handles yard block reference rows (YardBlockRef) in BEP_YARDBLOCK with the same insert, key
 * lookup and update pattern as the other BI monitor DAOs. It also adds a report of how many units
 * sit in a facility's yard per freight kind and category. The report runs a fixed join over the
 * unit visit, unit and facility tables and returns the raw rows as maps.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.YardBlockRef;
import com.talbero.mensa.persistence.mapper.YardBlockRefMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.JdbcTemplate;

public class YardBlockRefDao extends BiMonitorBaseDao<YardBlockRef> {

    private static final Logger LOGGER = Logger.getLogger(YardBlockRefDao.class);

    public YardBlockRefDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    /**
     * Returns one map per freight kind and category pair, keyed by the column labels the driver
     * reports, largest count first; a yard id with no matching units gives an empty list.
     */
    @NotNull
    public List<Map<String, Object>> getYardUtilizationKindAndCategory(String inYardId) {
        // the yard id is bound as a statement parameter
        final JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        return jt.queryForList(getYardUtilizationByCategoryQuery(), inYardId);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPk,
                                         @NotNull String inColumnName,
                                         @NotNull Object inValue, @NotNull Class inValueType) {
        super.updateBiMonitorFieldByPk(inPk, "BEP_YARDBLOCK", inColumnName, inValue, inValueType);
    }

    @Override
    public void insertBiMonitorRecord(@NotNull YardBlockRef inObject) {
        // No column list is given, so the four values must stay in the table's column order.
        final String sql = "insert into BEP_YARDBLOCK values(?,?,?,?)";
        try (Connection connection = _biDbHelper.getDataSource().getConnection();
             PreparedStatement preparedStatement = connection.prepareStatement(sql)) {

            preparedStatement.setString(1, inObject.getFacilityId());
            preparedStatement.setLong(2, inObject.getBlockKey());
            preparedStatement.setString(3, inObject.getBlockName());
            preparedStatement.setString(4, inObject.getBlockType());
            preparedStatement.execute();
        } catch (SQLException sqlException) {
            LOGGER.error("cannot insert record", sqlException);
            // Unlike VesselVisitRefDao, the failure is rethrown after logging as Spring's
            // unchecked UncategorizedSQLException, so callers see it.
            throw new UncategorizedSQLException("insert BEP_YARDBLOCK record", sql, sqlException);
        } finally {
            LOGGER.error("cannot save record");
        }
    }

    @Override
    public YardBlockRef findBiMonitorRecord(@NotNull List<Object> inPk) {
        final String sql = buildQuery("BEP_YARDBLOCK", YardBlockRefMapper.YARD_REF_PK, inPk);
        final JdbcTemplate jt = new JdbcTemplate(_biDbHelper.getDataSource());
        // Exactly one matching row is required; Spring throws when none or several match.
        return jt.queryForObject(sql, new YardBlockRefMapper());
    }

    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inPk, @NotNull YardBlockRef inObject) {
        // Whole-record updates go to the base class with this table and the YARD_REF_PK key
        // columns.
        super.updateBiMonitorRecord(inPk, inObject, "BEP_YARDBLOCK", YardBlockRefMapper.YARD_REF_PK);
    }

    /**
     * Counts units whose facility visit has visit_state '1ACTIVE' and transit_state 'S40_YARD' at
     * the facility whose id equals the single parameter, grouped by freight kind and category.
     * "order by 1" refers to the first select column, the count, so groups of 120, 45 and 3 units
     * come back in that order.
     */
    private static String getYardUtilizationByCategoryQuery() {
        return "SELECT count(*) as 'count', iu.freight_kind as 'freight kind' , iu.category as 'category' " +
                " FROM inv_unit_fcy_visit ufv " +
                " inner join inv_unit iu on ufv.unit_gkey = iu.gkey" +
                " inner join argo_facility fcy ON ufv.fcy_gkey = fcy.gkey" +
                " WHERE ufv.visit_state = '1ACTIVE' AND ufv.transit_state = 'S40_YARD' and fcy.id=?" +
                " group by iu.freight_kind, iu.category" +
                " order by 1 desc";
    }

}
