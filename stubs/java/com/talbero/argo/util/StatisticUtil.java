package com.talbero.argo.util;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's event-rate statistics: the rate of events (per hour) at a time is the
 * count of events in the hour before it, or 0 where none happened within the gap before it.
 */
public class StatisticUtil {

	private static final long HOUR = 3600000L;

	private StatisticUtil() {
	}

	public static double calculateRateAtTime(Date inTime, Date[] inEvents, long inGapMillis) {
		long time = inTime.getTime();
		int inHour = 0;
		long latest = Long.MIN_VALUE;
		for (Date event : inEvents) {
			long t = event.getTime();
			if (t <= time && t > time - HOUR) {
				inHour++;
			}
			if (t <= time && t > latest) {
				latest = t;
			}
		}
		return latest < time - inGapMillis ? 0d : inHour;
	}

	/**
	 * The rate every gap from the start to the end, each the mean of the rates at that time and the
	 * (inSmoothing - 1) sample times before it.
	 */
	public static Map createEventRateSeries(Date inStart, Date inEnd, Date[] inEvents, long inGapMillis, int inSmoothing) {
		Map series = new LinkedHashMap();
		for (long t = inStart.getTime(); t <= inEnd.getTime(); t += inGapMillis) {
			double sum = 0;
			int samples = Math.max(1, inSmoothing);
			for (int i = 0; i < samples; i++) {
				sum += calculateRateAtTime(new Date(t - i * inGapMillis), inEvents, inGapMillis);
			}
			series.put(new Date(t), Double.valueOf(sum / samples));
		}
		return series;
	}
}
