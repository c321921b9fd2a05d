package com.talbero.framework.quartz.triggers;

import org.quartz.DailyTimeIntervalScheduleBuilder;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TimeOfDay;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * Stand-in for the host's trigger factory.
 */
public class TriggerHelper {

	private TriggerHelper() {
	}

	/** Fires now and then every interval (once where the interval is not positive), at this priority. */
	public static Trigger makeSecondlyTriggerInMillis(String inName, String inGroup, long inIntervalMillis, int inPriority) {
		SimpleScheduleBuilder schedule = SimpleScheduleBuilder.simpleSchedule();
		if (inIntervalMillis > 0) {
			schedule = schedule.withIntervalInMilliseconds(inIntervalMillis).repeatForever();
		}
		return TriggerBuilder.newTrigger().withIdentity(inName, inGroup).withPriority(inPriority).startNow()
				.withSchedule(schedule).build();
	}

	/** Fires every interval (minutes) each day from the start hour and minute until the end hour. */
	public static Trigger makeDailyTriggerWithTimeRange(long inIntervalMinutes, int inStartHour, int inStartMinute, int inEndHour) {
		return TriggerBuilder.newTrigger().startNow().withSchedule(DailyTimeIntervalScheduleBuilder.dailyTimeIntervalSchedule()
				.startingDailyAt(new TimeOfDay(inStartHour, inStartMinute)).endingDailyAt(new TimeOfDay(inEndHour, 0))
				.withIntervalInMinutes((int) inIntervalMinutes)).build();
	}
}
