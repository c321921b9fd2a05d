package com.talbero.road.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.ValueObject;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's road facade: the truck turn time statistic, the visits of the thread's facility that
 * left the yard in the last 24 hours (host table road_truck_visit_details) counted by turn time in ten-minute
 * bands ("0-10" ... "50-60", "60+"), answered as the STATISTIC field of the response's value object.
 */
public class RoadFacadeImpl {

	public void calcStatisticTruckTurn(BizRequest inRequest, BizResponse inResponse) {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		String[] bands = {"0-10", "10-20", "20-30", "30-40", "40-50", "50-60", "60+"};
		Map<String, Long> counts = new LinkedHashMap<String, Long>();
		for (String band : bands) {
			counts.put(band, 0L);
		}
		for (Long minutes : jdbc.queryForList("select timestampdiff(minute, entered, exited) from road_truck_visit_details"
				+ " where facility_gkey = ? and exited > ? and exited <= now()", Long.class, ContextHelper.getThreadFacilityKey(),
				new Date(System.currentTimeMillis() - 24 * 3600000L))) {
			String band = bands[(int) Math.min(6, Math.max(0, minutes) / 10)];
			counts.put(band, counts.get(band) + 1);
		}
		ValueObject vo = new ValueObject("TruckVisitStats");
		vo.setFieldValue(ArgoBizMetafield.STATISTIC, counts);
		inResponse.setResult(vo);
	}
}
