package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static com.talbero.mensa.business.jobs.JobsTestSupport.console;
import static com.talbero.mensa.business.jobs.JobsTestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		long facility = count("select facility_gkey from argo_yard where gkey = " + yard);
		_jdbc.update("update argo_facility set life_cycle_state = 'ACTIVE' where gkey = ?", facility);
		_jdbc.update("insert into vsl_vessel (id, name) values ('VSLT', 'Test Vessel')");
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, ata, facility_gkey) values ('VT01', 'VESSEL', 'WORKING', ?, ?)",
				time(5 * 3600000L), facility);
		long cv = count("select max(gkey) from argo_carrier_visit");
		_jdbc.update("insert into vsl_vessel_visit_details (cv_gkey, eta, etd, life_cycle_state, vessel_gkey) values (?, ?, ?, 'ACTIVE',"
				+ " (select max(gkey) from vsl_vessel))", cv, time(6 * 3600000L), time(-5 * 3600000L));
		_jdbc.update("update argo_carrier_visit set cvd_gkey = (select max(gkey) from vsl_vessel_visit_details) where gkey = ?", cv);
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3201, 'QCT1', 4, ?)", yard);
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

		out = console("job N4SecondaryStatisticsJob");
		assertTrue(out, out.contains("done"));
		assertTrue(count("select count(*) from mns_secondary_statistics where owner_entity = 'VT01'") > 0);
		assertEquals(3L, count("select sum(value) from mns_secondary_statistics where owner_entity like 'movesPerDay - %'"));

		out = console("job MovesPerDayJob");
		assertTrue(out, out.contains("done"));
	}

	private static long count(String inSql) {
		return _jdbc.queryForObject(inSql, Long.class);
	}
}
