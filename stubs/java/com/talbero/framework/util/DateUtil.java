package com.talbero.framework.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the host's date utilities.
 */
public class DateUtil {

	private DateUtil() {
	}

	public static boolean isSameDay(Date inFirst, Date inSecond, TimeZone inTimeZone) {
		if (inFirst == null || inSecond == null) {
			return inFirst == inSecond;
		}
		Calendar first = Calendar.getInstance(inTimeZone);
		first.setTime(inFirst);
		Calendar second = Calendar.getInstance(inTimeZone);
		second.setTime(inSecond);
		return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
	}

	/** The minutes of the span between the dates beyond its whole days and hours. */
	public static double differenceInMinutesMinusDaysAndHours(Date inFrom, Date inTo, TimeZone inTimeZone) {
		return Math.abs(inTo.getTime() - inFrom.getTime()) / 60000d % 60;
	}

	/** The same wall-clock time read as UTC. */
	public static Date getUTCTimestampFromLocal(TimeZone inTimeZone, Date inLocal) {
		return new Date(inLocal.getTime() + inTimeZone.getOffset(inLocal.getTime()));
	}
}
