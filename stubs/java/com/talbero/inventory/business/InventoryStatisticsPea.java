package com.talbero.inventory.business;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.MetricLevelEnum;
import com.talbero.inventory.business.api.InventoryStatistics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's inventory statistics: counts of the units in the yard of the user's
 * facility, read from the host tables inv_unit and inv_unit_fcy_visit (a unit of more than 7 m is
 * two TEUs), and the facility's TEU levels from argo_facility.
 */
public class InventoryStatisticsPea implements InventoryStatistics {

	private static final String IN_YARD = " from inv_unit_fcy_visit f join inv_unit u on u.gkey = f.unit_gkey"
			+ " where f.facility_gkey = ? and f.visit_state = 'ACTIVE' and f.transit_state = 'S40_YARD'";

	private JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
	}

	public Map calcUnitsInFacilityByCategory() {
		Map<String, Long> counts = new LinkedHashMap<String, Long>();
		for (Map<String, Object> row : jdbc().queryForList("select u.category c, count(*) n" + IN_YARD + " group by u.category order by u.category",
				ContextHelper.getThreadFacilityKey())) {
			counts.put(String.valueOf(row.get("c")), ((Number) row.get("n")).longValue());
		}
		return counts;
	}

	public Map calcImportDwell() {
		Map<String, Long> counts = new LinkedHashMap<String, Long>();
		String[] bands = {"0-1 days", "1-3 days", "3-7 days", "7+ days"};
		for (String band : bands) {
			counts.put(band, 0L);
		}
		List<Long> days = jdbc().queryForList("select timestampdiff(day, f.time_in, now())" + IN_YARD
				+ " and u.category = 'IMPORT' and f.time_in is not null", Long.class, ContextHelper.getThreadFacilityKey());
		for (Long day : days) {
			String band = day < 1 ? bands[0] : day < 3 ? bands[1] : day < 7 ? bands[2] : bands[3];
			counts.put(band, counts.get(band) + 1);
		}
		return counts;
	}

	public Map<Object, Object> calcFacilityTeus() {
		Long facility = ContextHelper.getThreadFacilityKey();
		Map<Object, Object> data = new LinkedHashMap<Object, Object>();
		data.put(MetricLevelEnum.METRIC_VALUE, jdbc().queryForObject(
				"select coalesce(sum(case when f.primary_eq_length_mm > 7000 then 2 else 1 end), 0)" + IN_YARD, Long.class, facility));
		List<Map<String, Object>> rows = jdbc().queryForList("select teu_green, teu_yellow, teu_red from argo_facility where gkey = ?", facility);
		Map<String, Object> levels = rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0);
		data.put(MetricLevelEnum.METRIC_GREEN, levels.get("teu_green") == null ? null : ((Number) levels.get("teu_green")).longValue());
		data.put(MetricLevelEnum.METRIC_YELLOW, levels.get("teu_yellow") == null ? null : ((Number) levels.get("teu_yellow")).longValue());
		data.put(MetricLevelEnum.METRIC_RED, levels.get("teu_red") == null ? null : ((Number) levels.get("teu_red")).longValue());
		return data;
	}
}
