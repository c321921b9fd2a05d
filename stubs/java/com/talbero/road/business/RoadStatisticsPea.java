package com.talbero.road.business;

import com.talbero.framework.business.Roastery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's truck statistics: per facility, the truck visits in the yard at a time, those in longer than
 * two hours, those entered in the hour before, the average turn time (minutes) and the share of trouble visits, read
 * from the host table road_truck_visit_details.
 */
public class RoadStatisticsPea {

	private static final long HOUR = 3600000L;

	public static HashMap computeTruckMetrics(Date inTime, Long inFcyGkey) {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		Date hourAgo = new Date(inTime.getTime() - HOUR);
		HashMap metrics = new HashMap();
		metrics.put("trucksInYard", byFacility(inFcyGkey, jdbc.queryForList(
				"select gkey from road_truck_visit_details where facility_gkey = ? and entered <= ? and (exited is null or exited > ?)",
				Long.class, inFcyGkey, inTime, inTime)));
		metrics.put("trucksOfLongStay", byFacility(inFcyGkey, jdbc.queryForList(
				"select gkey from road_truck_visit_details where facility_gkey = ? and entered <= ? and (exited is null or exited > ?)",
				Long.class, inFcyGkey, new Date(inTime.getTime() - 2 * HOUR), inTime)));
		metrics.put("trucksEnteredLastHour", byFacility(inFcyGkey, jdbc.queryForList(
				"select gkey from road_truck_visit_details where facility_gkey = ? and entered > ? and entered <= ?",
				Long.class, inFcyGkey, hourAgo, inTime)));
		Double turn = jdbc.queryForObject("select avg(timestampdiff(minute, entered, exited)) from road_truck_visit_details"
				+ " where facility_gkey = ? and exited > ? and exited <= ?", Double.class, inFcyGkey, hourAgo, inTime);
		Double trouble = jdbc.queryForObject("select 100.0 * avg(case when is_trouble = 1 then 1 else 0 end) from road_truck_visit_details"
				+ " where facility_gkey = ? and entered > ? and entered <= ?", Double.class, inFcyGkey, hourAgo, inTime);
		metrics.put("avgTurnTime", single(inFcyGkey, turn == null ? 0.0 : turn));
		metrics.put("percentTroubleVisit", single(inFcyGkey, trouble == null ? 0.0 : trouble));
		return metrics;
	}

	private static Map<Long, ArrayList> byFacility(Long inFcyGkey, List<Long> inGkeys) {
		Map<Long, ArrayList> map = new HashMap<Long, ArrayList>();
		map.put(inFcyGkey, new ArrayList(inGkeys));
		return map;
	}

	private static Map<Long, Double> single(Long inFcyGkey, Double inValue) {
		Map<Long, Double> map = new HashMap<Long, Double>();
		map.put(inFcyGkey, inValue);
		return map;
	}
}
