/*
 * Looks up BEP_TIMEDAY rows by wall-clock time; the generic record methods from the interface do
 * nothing, and the record lookup returns null.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.TimeDayRef;
import com.talbero.mensa.persistence.mapper.TimeDayRefMapper;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;

public class TimeDayRefDao extends BiMonitorBaseDao<TimeDayRef> {

    public TimeDayRefDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {

    }

    @Override
    public void insertBiMonitorRecord(@NotNull TimeDayRef inTimeDayRef) {

    }

    /**
     * Always null, so callers cannot tell this apart from a missing row.
     */
    @Nullable
    @Override
    public TimeDayRef findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        return null;
    }


    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull TimeDayRef inBiMonitorObject) {

    }

    /**
     * The BEP_TIMEDAY row whose minutes of its hour hold the given time (in the system's time zone).
     */
    public TimeDayRef findTimeDay(@NotNull Date inTime) {
        // Hour and minute are taken in the JVM's default zone, so the same instant can match a
        // different row on a server set to another zone.
        LocalDateTime time = inTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        final String sql = "select * from " + TimeDayRefMapper.TIME_DAY_TABLE + " where " + TimeDayRefMapper.TIME_DAY_HOUR_OF_DAY
                + " = ? and " + TimeDayRefMapper.TIME_DAY_START_MINUTE + " <= ? and " + TimeDayRefMapper.TIME_DAY_END_MINUTE + " >= ?";
        // The minute is bound twice, once for start <= minute and once for end >= minute, so 14:37
        // binds 14, 37, 37. No match gives null, and more than one matching row throws
        // IncorrectResultSizeDataAccessException.
        return DataAccessUtils.singleResult(new JdbcTemplate(_biDbHelper.getDataSource()).query(sql, new TimeDayRefMapper(),
                time.getHour(), time.getMinute(), time.getMinute()));
    }
}
