package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static com.talbero.mensa.business.jobs.JobsTestSupport.console;
import static com.talbero.mensa.business.jobs.JobsTestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ulc.server.application.WebViews;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.charting.EChart;
import com.talbero.framework.presentation.variforms.Gadget;
import com.talbero.mensa.presentation.gadget.CustomQuayNetMovesPerHourChartDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The vessel statistics, secondary statistics and moves-per-day jobs on a vessel working at the berth: its cached
 * statistics and the hourly key figures are written from the host's visit and its move events.
 */
public class VesselStatisticsJobsTest {

	@BeforeClass
	public static void hostRows() throws Exception {
		JobsTestSupport.start();
		long yard = count("select min(gkey) from argo_yard");
		long facility = _jdbc.queryForObject("select facility_gkey from argo_yard where gkey = ?", Long.class, yard);
		_jdbc.update("update argo_facility set life_cycle_state = 'ACTIVE' where gkey = ?", facility);
		_jdbc.update("insert into vsl_vessel (id, name) values ('VSLT', 'Test Vessel')");
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, ata, facility_gkey) values ('VT01', 'VESSEL', 'WORKING', ?, ?)",
				time(5 * 3600000L), facility);
		long cv = count("select max(gkey) from argo_carrier_visit");
		_jdbc.update("insert into vsl_vessel_visit_details (cv_gkey, eta, etd, life_cycle_state, vessel_gkey) values (?, ?, ?, 'ACTIVE',"
				+ " (select max(gkey) from vsl_vessel))", cv, time(6 * 3600000L), time(-5 * 3600000L));
		_jdbc.update("update argo_carrier_visit set cvd_gkey = (select max(gkey) from vsl_vessel_visit_details) where gkey = ?", cv);
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3201, 'QCT1', 4, ?)", yard);
		// the crane's statistics row, and a terminal delay its clerk stopped: 30 minutes from three hours ago
		_jdbc.update("insert into mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, sequence, moves_to_go, estimated_completion)"
				+ " values (?, (select max(gkey) from xps_che), 1, 1, 10, ?)", cv, time(-3600000L));
		_jdbc.update("insert into xps_pointofwork (pkey, name, yard_gkey) values (3201, 'QCT1', ?)", yard);
		_jdbc.update("insert into xps_workshift (pkey, pow_pkey, visit, start_time, yard_gkey) values (3202, 3201, 'VT01', ?, ?)", time(5 * 3600000L), yard);
		_jdbc.update("insert into argo_crane_delay_type (id, delay_category, life_cycle_state) values ('TDLY', 'TERMINAL', 'ACTIVE')");
		_jdbc.update("insert into xps_craneactivity (delay_id, shift_pkey, absolute_start_time, duration, plan_status_enum)"
				+ " values ('TDLY', 3202, ?, 1800000, 'CLERK_STOPPED')", time(3 * 3600000L));
		for (int minutesAgo : new int[]{90, 60, 30}) {
			_jdbc.update("insert into inv_unit (id, category) values (?, 'IMPORT')", "VSLU000000" + minutesAgo);
			_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey, facility_gkey) values ((select max(gkey) from inv_unit), ?)", facility);
			_jdbc.update("insert into inv_move_event (yard_gkey, carrier_gkey, ufv_gkey, move_kind, che_qc, pow, t_put, t_discharge, processed)"
					+ " values (?, ?, (select max(gkey) from inv_unit_fcy_visit), 'VeslDisch', (select max(gkey) from xps_che), 'QCT1', ?, ?, 1)",
					yard, cv, time(minutesAgo * 60000L), time(minutesAgo * 60000L + 60000L));
		}
	}

	@Test
	public void vesselSecondaryAndMovesPerDayStatistics() {
		String out = console("job N4VesselStatisticsJob");
		assertTrue(out, out.contains("done"));
		assertEquals(3L, count("select moves_completed from mns_carrier_statistics where carrier_ref = 'VT01'"));
		assertEquals(1800L, count("select timestampdiff(second, a.absolute_start_time, s.last_activity_time) from mns_vessel_crane_statistics s"
				+ " join xps_craneactivity a on a.delay_id = 'TDLY' where s.carrier_gkey = (select gkey from argo_carrier_visit where id = 'VT01')"));

		out = console("job N4SecondaryStatisticsJob");
		assertTrue(out, out.contains("done"));
		// the visit's three moves in its hourly buckets of the last 36 hours, and so in its crane's
		for (String statistic : new String[]{"vesselMoves36Hour_VT01", "VT01_3201"}) {
			assertEquals(3L, (long) _jdbc.queryForObject("select sum(value) from mns_secondary_statistics where owner_entity = ?"
					+ " and statistics_name = ?", Long.class, "VT01", statistic));
		}
		assertEquals(3L, count("select sum(value) from mns_secondary_statistics where owner_entity like 'movesPerDay - %'"));

		_jdbc.update("delete from mns_secondary_statistics where owner_entity like 'movesPerDay - %'");
		out = console("job MovesPerDayJob");
		assertTrue(out, out.contains("done"));
		assertEquals(3L, count("select sum(value) from mns_secondary_statistics where owner_entity like 'movesPerDay - %'"));
		assertEquals(8L, count("select count(distinct timestamp) from mns_secondary_statistics where owner_entity like 'movesPerDay - %'"));

		// a move of the last hour written after the job ran: the next run counts the newest buckets again
		_jdbc.update("insert into inv_move_event (yard_gkey, carrier_gkey, ufv_gkey, move_kind, che_qc, pow, t_put, t_discharge, processed)"
				+ " select yard_gkey, carrier_gkey, ufv_gkey, move_kind, che_qc, pow, date_format(now(), '%Y-%m-%d %H:00:00') - interval 2 minute,"
				+ " date_format(now(), '%Y-%m-%d %H:00:00') - interval 1 minute, 1 from inv_move_event where pow = 'QCT1' limit 1");
		assertTrue(console("job N4SecondaryStatisticsJob").contains("done"));
		for (String statistic : new String[]{"vesselMoves36Hour_VT01", "VT01_3201"}) {
			assertEquals(4L, (long) _jdbc.queryForObject("select sum(value) from mns_secondary_statistics where owner_entity = ?"
					+ " and statistics_name = ?", Long.class, "VT01", statistic));
		}
	}

	/** The quay net moves gadget's four hours, each the net productivity the secondary statistics job stamps with the hour's
	 * start, in moves per hour of net working time: 3 puts in 30 minutes are 6, 2 in 15 are 8, 2 in 30 are 4 (oldest hour
	 * first); the bars run newest first, and the current hour's is not yet written. */
	@Test
	public void quayNetMovesOfTheFourHoursShown() {
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3202, 'QCT2', 4, (select min(gkey) from argo_yard))");
		long crane = count("select max(gkey) from xps_che");
		for (int minutesBeforeTheHour : new int[]{170, 155, 140, 115, 100, 50, 20}) {
			_jdbc.update("insert into inv_move_event (yard_gkey, carrier_gkey, move_kind, che_qc, t_put, processed) values ((select min(gkey)"
					+ " from argo_yard), (select gkey from argo_carrier_visit where id = 'VT01'), 'VeslDisch', ?, date_format(now(), '%Y-%m-%d %H:00:00')"
					+ " - interval ? minute, 1)", crane, minutesBeforeTheHour);
		}
		assertTrue(console("job N4SecondaryStatisticsJob").contains("done"));
		_jdbc.update("delete from inv_move_event where che_qc = ?", crane); // the visit's own moves stay its only ones
		Map<MetafieldId, Object> props = new HashMap<MetafieldId, Object>();
		props.put(BiBizMetafield.GADGET_QUAY_COLLECTION, new Serializable[]{crane});
		Map data = WebViews.chartData(new CustomQuayNetMovesPerHourChartDataManager(), new Gadget("GADGET_EDIT_QUAY_NET_MOVES_BY_HOUR",
				EChart.create("BarChart")), props);
		assertEquals(Arrays.asList(0L, 4L, 8L, 6L), new ArrayList(((Map) data.get("QCT2")).values()));
	}

	private static long count(String inSql) {
		return _jdbc.queryForObject(inSql, Long.class);
	}
}
