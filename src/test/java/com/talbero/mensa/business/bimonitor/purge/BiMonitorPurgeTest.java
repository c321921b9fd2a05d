/*
 * Checks that the BI monitor's event-bus post-processor purges stale rows from the main and BI
 * databases, and that the vessel visit purge job removes a departed visit. Both tests run in the
 * context that BiMonitorPipelineTest.start builds and use the two JdbcTemplates it exposes, so
 * that start has to run before any test. The first test seeds stale rows, calls postProcess twice
 * and expects the second call, made within the same period, to leave the reseeded rows alone. The
 * second test starts the shared Quartz scheduler only for its own duration and polls until the job
 * has removed the visit.
 */
package com.talbero.mensa.business.bimonitor.purge;

import static org.junit.Assert.assertEquals;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.business.Roastery;
import com.talbero.mensa.business.bimonitor.BiMonitorPipelineTest;
import com.talbero.mensa.eventbus.processors.IBiMonitorObjectEventBusPostProcessor;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The post-processor's purge sub-jobs at their cadence (each gated by its job config) and the vessel
 * visit metrics purge job, in the context the start builds.
 */
public class BiMonitorPurgeTest {

	static JdbcTemplate _main;
	/**
	 * BI database template, copied the same way.
	 */
	static JdbcTemplate _bi;

	@BeforeClass
	public static void start() {
		// Must come before the two copies below, which would otherwise read fields the pipeline
		// start has not yet set.
		BiMonitorPipelineTest.start();
		_main = BiMonitorPipelineTest._main;
		_bi = BiMonitorPipelineTest._bi;
	}

	/**
	 * Seeds one stale row per purge kind: a yard CHE detail three hours old, a QC 15-minute row, a
	 * completed work instruction without a vessel visit, a successful failed-event row last
	 * modified two days ago, and a completed truck visit that exited three days ago, present in
	 * both the main and the BI database.
	 */
	private static void staleRows() {
		Date threeHoursAgo = DateUtils.addHours(new Date(), -3);
		_bi.update("insert into om_yard_che_detail (facility_id, che_id, move_complete_time, version) values ('F', 1, ?, 0)", threeHoursAgo);
		_bi.update("insert into om_qc_move_15min (che_id, facility_id, vsl_visit_key, date_id, timeday_key, version) values (1, 'F', 1, 20000101, 1, 0)");
		_main.update("insert into aux_work_instruction (wi_key, move_stage, vessel_visit_key, version) values (1, 'COMPLETE', null, 0)");
		_main.update("insert into aux_failed_event (entity, status, last_modified_date) values ('X', 'SUCCESS', ?)", DateUtils.addDays(new Date(), -2));
		Date threeDaysAgo = DateUtils.addDays(new Date(), -3);
		_main.update("insert into aux_carriervisit (cvd, carrier_mode, truck_visit_status, truck_visit_exited, version) values (88, 'TRUCK', 'COMPLETE', ?, 0)", threeDaysAgo);
		_bi.update("insert into om_trk_visit_detail (facility_id, trk_visit_key, trk_visit_status, trk_visit_exited, version) values ('F', 88, 'COMPLETE', ?, 0)", threeDaysAgo);
	}

	/** The rows of a table whose column holds the value. */
	private static int count(JdbcTemplate inDb, String inTable, String inColumn, Object inValue) {
		// Only the value is bound; the table and column are joined into the SQL text, so callers
		// pass fixed names.
		return inDb.queryForObject("select count(*) from " + inTable + " where " + inColumn + " = ?", Integer.class, inValue);
	}

	/**
	 * Counts every row in the table, for tables that staleRows fills with a single row.
	 */
	private static int count(JdbcTemplate inDb, String inTable) {
		return inDb.queryForObject("select count(*) from " + inTable, Integer.class);
	}

	@Test
	public void postProcessorPurgesEachKindOnceInItsPeriod() {
		IBiMonitorObjectEventBusPostProcessor postProcessor =
				(IBiMonitorObjectEventBusPostProcessor) Roastery.getBean("biMonitorObjectEventBusPostProcessor");
		staleRows();
		// First pass: every seeded row is expected to be purged.
		postProcessor.postProcess();
		assertEquals(0, count(_bi, "om_yard_che_detail"));
		assertEquals(0, count(_bi, "om_qc_move_15min"));
		assertEquals(0, count(_main, "aux_work_instruction", "move_stage", "COMPLETE"));
		assertEquals(0, count(_main, "aux_failed_event", "entity", "X"));
		assertEquals(0, count(_main, "aux_carriervisit", "cvd", 88));
		assertEquals(0, count(_bi, "om_trk_visit_detail", "trk_visit_key", 88));

		// within the same hour and day the gated jobs do not run again, nor the QC purge within the same quarter hour
		staleRows();
		// Second pass inside the same period: each reseeded row must still be there, one of each
		// kind.
		postProcessor.postProcess();
		assertEquals(1, count(_bi, "om_yard_che_detail"));
		assertEquals(1, count(_bi, "om_qc_move_15min"));
		assertEquals(1, count(_main, "aux_work_instruction", "move_stage", "COMPLETE"));
		assertEquals(1, count(_main, "aux_failed_event", "entity", "X"));
		assertEquals(1, count(_main, "aux_carriervisit", "cvd", 88));
		// The four gated jobs leave four config rows between them, which is what the second pass
		// is held back by.
		assertEquals(4, (int) _main.queryForObject("select count(*) from aux_job_config where job_name in (?, ?, ?, ?)", Integer.class,
				"PurgeOmYardChe", "PurgeWIForYardChe", "PurgeBiFailedEvent", "TrkVstDetailPurge"));
	}

	@Test
	public void vesselVisitPurgeJobRunsOneDayAfterDepartureAndPurgesTheVisit() throws Exception {
		// Host rows for visit 51, then a created event in the WORKING phase, which puts the visit
		// into om_vsl_visit.
		BiMonitorPipelineTest.vesselVisitHostRows(51L);
		BiMonitorPipelineTest.execute(BiMonitorPipelineTest.vesselVisitEvent("DB_ENTITY_CREATED", 51L, CarrierVisitPhaseEnum.WORKING, null));
		assertEquals(1, count(_bi, "om_vsl_visit", "vsl_visit_key", 51));
		// departed two days ago: the job's start (a day after departure) is past, so Quartz runs it at once
		ArgoApplication.getScheduler().start();
		try {
			BiMonitorPipelineTest.execute(BiMonitorPipelineTest.vesselVisitEvent("DB_ENTITY_UPDATED", 51L, CarrierVisitPhaseEnum.DEPARTED,
					DateUtils.addDays(new Date(), -2)));
			// Polls up to 100 times at 100 ms, so about ten seconds, stopping once the
			// aux_carriervisit row for 51 is gone; if the job has not run by then, the assertions
			// below fail.
			for (int i = 0; i < 100 && count(_main, "aux_carriervisit", "cvd", 51) > 0; i++) {
				Thread.sleep(100);
			}
		} finally {
			// Standby sits in finally so the scheduler stops firing jobs for later tests even if
			// the update event throws.
			ArgoApplication.getScheduler().standby();
		}
		assertEquals(0, count(_main, "aux_carriervisit", "cvd", 51));
		assertEquals(0, count(_bi, "om_vsl_visit", "vsl_visit_key", 51));
	}
}
