package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.WeekdayEnum;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the host's utilities: time, day and week bounds in a time zone, deletion and text
 * conversion of property values.
 */
public class ArgoUtils {

	private static final WeekdayEnum[] WEEKDAYS = {WeekdayEnum.W7_SUNDAY, WeekdayEnum.W1_MONDAY, WeekdayEnum.W2_TUESDAY,
			WeekdayEnum.W3_WEDNESDAY, WeekdayEnum.W4_THURSDAY, WeekdayEnum.W5_FRIDAY, WeekdayEnum.W6_SATURDAY};

	private ArgoUtils() {
	}

	public static Date timeNow() {
		return new Date();
	}

	public static long timeNowMillis() {
		return System.currentTimeMillis();
	}

	/** A duration in milliseconds as h:mm:ss.SSS. */
	public static String timeSpanToString(long inMillis) {
		long seconds = inMillis / 1000;
		return String.format("%d:%02d:%02d.%03d", seconds / 3600, seconds / 60 % 60, seconds % 60, inMillis % 1000);
	}

	public static String timeSpanToString(Long inMillis) {
		return inMillis == null ? "" : timeSpanToString(inMillis.longValue());
	}

	/** Deletes an entity (nothing for null). */
	public static void carefulDelete(Object inEntity) {
		if (inEntity != null) {
			HibernateApi.getInstance().delete(inEntity);
		}
	}

	private static Calendar startOfDay(TimeZone inTimeZone, int inDaysAgo) {
		Calendar cal = Calendar.getInstance(inTimeZone);
		cal.add(Calendar.DAY_OF_MONTH, -inDaysAgo);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Date getTimeForStartOfDay(TimeZone inTimeZone, int inDaysAgo) {
		return startOfDay(inTimeZone, inDaysAgo).getTime();
	}

	/** The last millisecond of the day. */
	public static Date getTimeForEndOfDay(TimeZone inTimeZone, int inDaysAgo) {
		return new Date(startOfDay(inTimeZone, inDaysAgo - 1).getTimeInMillis() - 1);
	}

	/** The start of the week (Monday) that lies so many weeks back. */
	public static Date getTimeForStartOfWeek(TimeZone inTimeZone, int inWeeksAgo) {
		Calendar cal = startOfDay(inTimeZone, 7 * inWeeksAgo);
		cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return cal.getTime();
	}

	public static Date getTimeForEndOfWeek(TimeZone inTimeZone, int inWeeksAgo) {
		return new Date(getTimeForStartOfWeek(inTimeZone, inWeeksAgo - 1).getTime() - 1);
	}

	public static WeekdayEnum getDayOfWeek(TimeZone inTimeZone, int inDaysAgo) {
		return WEEKDAYS[startOfDay(inTimeZone, inDaysAgo).get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** The field lies between the start of the first day and the end of the last (days ago). */
	public static PredicateIntf createDayRangePredicate(MetafieldId inField, TimeZone inTimeZone, int inFromDaysAgo, int inToDaysAgo) {
		return PredicateFactory.conjunction()
				.add(PredicateFactory.ge(inField, getTimeForStartOfDay(inTimeZone, inFromDaysAgo)))
				.add(PredicateFactory.le(inField, getTimeForEndOfDay(inTimeZone, inToDaysAgo)));
	}

	/** Converts attribute text to the class: text, numbers, yes/no, dates (ISO) and atomized enums by key. */
	public static IPropertyResolver getPropertyResolver(final Class inValueClass) {
		return new IPropertyResolver() {
			public Object resolve(String inAttributeName, String inValue) {
				if (inValue == null || inValueClass == null || inValueClass == String.class) {
					return inValue;
				} else if (inValueClass == Long.class) {
					return Long.valueOf(inValue.trim());
				} else if (inValueClass == Integer.class) {
					return Integer.valueOf(inValue.trim());
				} else if (inValueClass == Double.class) {
					return Double.valueOf(inValue.trim());
				} else if (inValueClass == Boolean.class) {
					return Boolean.valueOf(inValue.trim());
				} else if (inValueClass == Date.class) {
					return parseDate(inAttributeName, inValue.trim());
				} else if (AtomizedEnum.class.isAssignableFrom(inValueClass)) {
					return AtomizedEnum.resolve(inValueClass, inValue.trim());
				}
				throw BizFailure.create("cannot convert " + inAttributeName + " to " + inValueClass.getName());
			}
		};
	}

	private static Date parseDate(String inAttributeName, String inValue) {
		String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(inValue);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw BizFailure.create("invalid date for " + inAttributeName + ": " + inValue);
	}
}
