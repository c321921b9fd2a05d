package com.talbero.road.business;

import com.talbero.framework.business.Roastery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.road.business.atoms.TruckTranStatusEnum;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's truck statistics: per facility, the truck visits in the yard at a time, those in longer than
 * two hours, those entered and exited in the hour before, the trouble visits among those entered, the average turn
 * time (minutes) and the share of trouble visits, read
 * from the host table road_truck_visit_details; the trucks in the yard by their number of transactions (host table
 * road_truck_transaction) and time in the yard against thresholds; turn times of the last 24 hours in bands.
 */
public class RoadStatisticsPea implements com.talbero.road.business.api.RoadStatistics {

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
		metrics.put("trucksExitedLastHour", byFacility(inFcyGkey, jdbc.queryForList(
				"select gkey from road_truck_visit_details where facility_gkey = ? and exited > ? and exited <= ?",
				Long.class, inFcyGkey, hourAgo, inTime)));
		metrics.put("troubleVisits", byFacility(inFcyGkey, jdbc.queryForList(
				"select gkey from road_truck_visit_details where facility_gkey = ? and entered > ? and entered <= ? and is_trouble = 1",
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

	/**
	 * The trucks in the yard (visits OK or TROUBLE) of the user's facility by their number of transactions (1, 2, other),
	 * each counted as under, approaching or exceeding its band's thresholds (minutes in the yard
	 * below the OK threshold; at or above the BAD one; between).
	 */
	public Map calcTrucksInYard(Map inParams) {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		String[] bands = {"1 Transaction", "2 Transactions", "Other"};
		MetafieldId[][] thresholds = {
				{BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD, BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD},
				{BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD, BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD},
				{BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD, BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD}};
		Map<String, Map<TruckTranStatusEnum, Long>> result = new LinkedHashMap<String, Map<TruckTranStatusEnum, Long>>();
		for (String band : bands) {
			Map<TruckTranStatusEnum, Long> counts = new LinkedHashMap<TruckTranStatusEnum, Long>();
			counts.put(TruckTranStatusEnum.UnderThreshold, 0L);
			counts.put(TruckTranStatusEnum.ApproachThreshold, 0L);
			counts.put(TruckTranStatusEnum.ExceedThreshold, 0L);
			result.put(band, counts);
		}
		for (Map<String, Object> row : jdbc.queryForList("select timestampdiff(minute, v.entered, now()) m,"
				+ " (select count(*) from road_truck_transaction t where t.tv_gkey = v.gkey) n from road_truck_visit_details v"
				+ " where v.facility_gkey = ? and v.entered <= now() and v.exited is null and v.status in ('OK', 'TROUBLE')",
				ContextHelper.getThreadFacilityKey())) {
			long minutes = ((Number) row.get("m")).longValue();
			int n = ((Number) row.get("n")).intValue();
			int band = n == 1 ? 0 : n == 2 ? 1 : 2;
			long ok = threshold(inParams, thresholds[band][0]);
			long bad = threshold(inParams, thresholds[band][1]);
			TruckTranStatusEnum status = minutes < ok ? TruckTranStatusEnum.UnderThreshold
					: minutes >= bad ? TruckTranStatusEnum.ExceedThreshold : TruckTranStatusEnum.ApproachThreshold;
			Map<TruckTranStatusEnum, Long> counts = result.get(bands[band]);
			counts.put(status, counts.get(status) + 1);
		}
		return result;
	}

	private static long threshold(Map inParams, MetafieldId inField) {
		Object value = inParams.get(inField.getFieldId());
		return value == null ? 0L : ((Number) value).longValue();
	}

	public Map calcTruckTurnTimes() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		String[] bands = {"0-30 min", "30-60 min", "60-90 min", "90-120 min", "120+ min"};
		Map<String, Long> counts = new LinkedHashMap<String, Long>();
		for (String band : bands) {
			counts.put(band, 0L);
		}
		for (Long minutes : jdbc.queryForList("select timestampdiff(minute, entered, exited) from road_truck_visit_details"
				+ " where facility_gkey = ? and exited > ? and exited <= now()", Long.class, ContextHelper.getThreadFacilityKey(),
				new Date(System.currentTimeMillis() - 24 * HOUR))) {
			String band = bands[(int) Math.min(4, Math.max(0, minutes) / 30)];
			counts.put(band, counts.get(band) + 1);
		}
		return counts;
	}

	/**
	 * The trucks in the yard gadget: calcTrucksInYard with the thresholds of the request's criteria node, keyed by
	 * TruckTransactionEnum with a Total row, answered as the STATISTIC field of the response's value object.
	 */
	public void getTrucksInYardGadget(com.talbero.framework.portal.BizRequest inRequest, com.talbero.framework.portal.BizResponse inResponse) {
		com.talbero.community.bento.BentoNode node = (com.talbero.community.bento.BentoNode) inRequest.getParameters().get(BiBizMetafield.BENTO_CRITERIA);
		Map params = new HashMap();
		for (MetafieldId field : new MetafieldId[]{BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_OK_THRESHOLD,
				BiBizMetafield.GADGET_TRUCK_ONE_TRANSACTION_BAD_THRESHOLD, BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_OK_THRESHOLD,
				BiBizMetafield.GADGET_TRUCK_TWO_TRANSACTION_BAD_THRESHOLD, BiBizMetafield.GADGET_TRUCK_OTHER_OK_THRESHOLD,
				BiBizMetafield.GADGET_TRUCK_OTHER_BAD_THRESHOLD}) {
			params.put(field.getFieldId(), node.getLong(field.getFieldId(), 0L));
		}
		Map<String, Map<TruckTranStatusEnum, Long>> bands = calcTrucksInYard(params);
		com.talbero.road.business.atoms.TruckTransactionEnum[] keys = {com.talbero.road.business.atoms.TruckTransactionEnum.OneTransaction,
				com.talbero.road.business.atoms.TruckTransactionEnum.TwoTransaction, com.talbero.road.business.atoms.TruckTransactionEnum.Others};
		LinkedHashMap result = new LinkedHashMap();
		LinkedHashMap<TruckTranStatusEnum, Long> total = new LinkedHashMap<TruckTranStatusEnum, Long>();
		int i = 0;
		for (Map<TruckTranStatusEnum, Long> counts : bands.values()) {
			result.put(keys[i++], new LinkedHashMap(counts));
			for (Map.Entry<TruckTranStatusEnum, Long> e : counts.entrySet()) {
				total.put(e.getKey(), (total.containsKey(e.getKey()) ? total.get(e.getKey()) : 0L) + e.getValue());
			}
		}
		result.put(com.talbero.road.business.atoms.TruckTransactionEnum.Total, total);
		com.talbero.framework.util.ValueObject vo = new com.talbero.framework.util.ValueObject("TruckVisitStats");
		vo.setFieldValue(com.talbero.argo.ArgoBizMetafield.STATISTIC, result);
		inResponse.setResult(vo);
	}
}
