/*
 * Seeds two yard block snapshots once. A single test then runs YardBlockStatisticsJob through the
 * console and checks both the stored rows and the utilisation request. Block Y1 appears only in a
 * snapshot three hours old, and Y2, with one tier, in a snapshot one minute old. The job must
 * store only the newer snapshot, so Y1 gets no block row. The utilisation request, with bounds 0
 * to 100, must answer a ' TOTAL YARD' row whose used slots equal Y2's 40.
 */
package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static com.talbero.mensa.business.jobs.JobsTestSupport.console;
import static com.talbero.mensa.business.jobs.JobsTestSupport.node;
import static com.talbero.mensa.business.jobs.JobsTestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.framework.util.ValueObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The yard block statistics job, launched through mensaYardManager.launchYardStatisticsJob, stores the statistics
 * server's latest block and tier snapshot; the yard utilisation request answers from those rows.
 */
public class YardBlockStatisticsJobTest {

	@BeforeClass
	public static void serverRows() throws Exception {
		JobsTestSupport.start();
		String old = time(3 * 3600000L);
		// The older snapshot, whose block Y1 must not be stored.
		node("yard-block-statistics", null, "yard-block", old, "ybBlockId", "Y1", "ybBlockType", "STACK", "ybsTotalSlots", "9");
		String now = time(60000L);
		long block = node("yard-block-statistics", null, "yard-block", now, "ybBlockId", "Y2", "ybBlockType", "STACK",
				"ybsTotalSlots", "100", "ybsUsedSlots", "40", "ybsUsableSlots", "90", "ybsCurrentUnits", "35");
		// Y2's single tier, hung under the block node by its gkey.
		node(null, block, "tier", null, "ytsTierId", "1", "ytsTotalSlots", "50", "ytsUsedSlots", "30", "ytsUsableSlots", "45");
	}

	@Test
	public void latestSnapshotBecomesBlockAndTierStatistics() {
		String out = console("job YardBlockStatisticsJob");
		assertTrue(out, out.contains("done"));
		assertEquals(0L, count("select count(*) from mns_yard_block where block_id = 'Y1'"));
		// Ordering by gkey descending with limit 1 reads the newest statistics row when earlier
		// runs have written others.
		assertEquals(40L, count("select s.used_slots from mns_yard_block_statistics s join mns_yard_block b on b.gkey = s.yard_block_gkey"
				+ " where b.block_id = 'Y2' order by s.gkey desc limit 1"));
		assertEquals(30L, count("select t.used_slots from mns_yard_tier_statistics t join mns_yard_block b on b.gkey = t.yard_block_gkey"
				+ " where b.block_id = 'Y2' and t.tier_id = '1' order by t.gkey desc limit 1"));

		Map<Object, Object> thresholds = new HashMap<Object, Object>();
		thresholds.put(BiBizMetafield.GADGET_YARD_UTILIZATION_MINIMUM, 0L);
		thresholds.put(BiBizMetafield.GADGET_YARD_UTILIZATION_MAXIMUM, 100L);
		ValueObject result = JobsTestSupport.request("mensaYardManager", "getYardUtilizationStatistics", thresholds).getValueObject("");
		for (ValueObject row : (List<ValueObject>) result.getFieldValue(ArgoBizMetafield.STATISTIC)) {
			// The area name starts with a space, so it must match exactly.
			if (" TOTAL YARD".equals(row.getFieldValue(BiBizMetafield.BI_AREA))) {
				assertEquals(40L, row.getFieldValue(BiBizMetafield.BI_USED_SLOTS));
				return;
			}
		}
		// Reached only when no row is the yard total.
		throw new AssertionError("no yard total in " + result);
	}

	private static long count(String inSql) {
		// Unboxing to long throws a NullPointerException when the query answers NULL.
		return _jdbc.queryForObject(inSql, Long.class);
	}
}
