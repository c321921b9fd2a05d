/*
 * Spring RowMapper that copies one row of the BEP_TIMEDAY table into a new TimeDayRef, reading
 * each column by the name held in the constants below.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.mensa.business.model.TimeDayRef;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class TimeDayRefMapper implements RowMapper<TimeDayRef> {

  @Override
  public TimeDayRef mapRow(ResultSet inResultSet, int inRowNum) throws SQLException {
    TimeDayRef timeDayRef = new TimeDayRef();
    // getLong returns 0 for SQL NULL, so missing minute, hour and key values arrive as 0, while
    // the interval and start-time strings stay null.
    timeDayRef.setEndMinute(inResultSet.getLong(TIME_DAY_END_MINUTE));
    timeDayRef.setHourOfDay(inResultSet.getLong(TIME_DAY_HOUR_OF_DAY));

    timeDayRef.setN10MinInterval(inResultSet.getString(TIME_DAY_N10_MINUTE_INTERVAL));
    timeDayRef.setN15MinInterval(inResultSet.getString(TIME_DAY_N15_MINUTE_INTERVAL));
    timeDayRef.setN30MinInterval(inResultSet.getString(TIME_DAY_N30_MINUTE_INTERVAL));
    timeDayRef.setN5MinInterval(inResultSet.getString(TIME_DAY_N5_MINUTE_INTERVAL));
    timeDayRef.setStartMinute(inResultSet.getLong(TIME_DAY_START_MINUTE));
    timeDayRef.setStartTime(inResultSet.getString(TIME_DAY_START_TIME));
    timeDayRef.setTimeDayKey(inResultSet.getLong(TIME_DAY_TIMEDAY_KEY));
    return timeDayRef;
  }

  public static final String TIME_DAY_TABLE = "BEP_TIMEDAY";

  //Column names
  public static final String TIME_DAY_END_MINUTE = "END_MINUTE";
  public static final String TIME_DAY_HOUR_OF_DAY = "HOUR_OF_DAY";
  public static final String TIME_DAY_N10_MINUTE_INTERVAL = "N10_MINUTE_INTERVAL";
  public static final String TIME_DAY_N15_MINUTE_INTERVAL = "N15_MINUTE_INTERVAL";
  public static final String TIME_DAY_N30_MINUTE_INTERVAL = "N30_MINUTE_INTERVAL";
  public static final String TIME_DAY_N5_MINUTE_INTERVAL = "N5_MINUTE_INTERVAL";
  public static final String TIME_DAY_START_MINUTE = "START_MINUTE";
  public static final String TIME_DAY_START_TIME = "START_TIME";
  public static final String TIME_DAY_TIMEDAY_KEY = "TIMEDAY_KEY";


  /**
   * Primary-key columns: TIMEDAY_KEY alone; Arrays.asList gives a fixed-size list, so adding to it
   * throws.
   */
  public static final List<String> TIME_DAY_PK = Arrays.asList(TIME_DAY_TIMEDAY_KEY);
}
