package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static com.talbero.mensa.business.jobs.JobsTestSupport.console;
import static com.talbero.mensa.business.jobs.JobsTestSupport.node;
import static com.talbero.mensa.business.jobs.JobsTestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The harvester job, launched through mensaManager.launchHarvestJob, reads move records from the statistics server
 * stand-in into mns_move_record and marks the ended sets complete.
 */
public class SparcsHarvesterJobTest {

	@BeforeClass
	public static void serverRows() throws Exception {
		JobsTestSupport.start();
		String put = time(2 * 3600000L);
		long move = node("move-record-set", null, "move-record", put, "mvrcUnitId", "HARV0000001", "mvrcMoveKind", "VeslDisch",
				"mvrcMoveStage", "COMPLETE", "mvrcTimePut", put, "mvrcFreightKind", "FCL");
		node(null, move, "mvrcFromPosition", null, "_posLocType", "VESSEL", "_posLocId", "V1", "_posSlot", "010203");
		node(null, move, "mvrcToPosition", null, "_posLocType", "YARD", "_posLocId", "YRD", "_posSlot", "A01");
		node(null, move, "mvrcCarrier", null);
	}

	@Test
	public void harvestSavesTheServersMoveRecords() {
		String out = console("job SparcsHarvesterJob");
		assertTrue(out, out.contains("done"));
		assertEquals(1L, (long) _jdbc.queryForObject("select count(*) from mns_move_record where unit_id = 'HARV0000001'", Long.class));
		assertTrue(_jdbc.queryForObject("select count(*) from mns_move_record_set where record_set_status = 'COMPLETE'", Long.class) > 0);
	}
}
