/*
 * Seeds the statistics server tables once, runs SparcsHarvesterJob through the console and keeps
 * its output for the tests that check the harvested rows. The seed holds two completed move
 * records (a discharge, and an EXPORT load of length BASIC40 onto HV01), two vessel schedules
 * (HV01 with category Feeder and times around now, and HV02 with no category) and one crane
 * schedule for HV01. Later tests run further jobs and manager requests on these rows. Two of them
 * change a setting or the factories' data sources and undo the change in a finally block.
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
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.mensa.MensaBizMetafield;
import com.talbero.mensa.business.api.ICheStatistics;
import com.talbero.mensa.business.api.ICraneActivityStatistics;
import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.MensaJobUtils;
import com.talbero.mensa.business.gadgetdata.CheStatisticsFactory;
import com.talbero.mensa.business.gadgetdata.CraneActivityStatsFactory;
import com.talbero.mensa.business.gadgetdata.GadgetDSSparcs;
import com.talbero.mensa.business.gadgetdata.MensalyticsCheStatistics;
import com.talbero.mensa.business.gadgetdata.MensalyticsCraneActivityStatistics;
import com.talbero.mensa.business.gadgetdata.MensalyticsMoveStatistics;
import com.talbero.mensa.business.gadgetdata.MoveStatsFactory;
import com.talbero.mensa.business.gadgetdata.XPSDataHarvesterJob;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * The harvester job, launched through mensaManager.launchHarvestJob, reads move records from the statistics server
 * stand-in into mns_move_record and marks the ended sets complete; manager requests then answer from those rows, also
 * with the Mensalytics data sources in the factories.
 */
public class SparcsHarvesterJobTest {

	/**
	 * Console output of the harvest run in harvest(), checked by
	 * harvestSavesTheServersMoveRecords.
	 */
	private static String _harvest;

	@BeforeClass
	public static void harvest() throws Exception {
		JobsTestSupport.start();
		// Two hours ago (3600000 ms is one hour). The same value serves as both the node's event
		// time and mvrcTimePut.
		String put = time(2 * 3600000L);
		// The trailing arguments are name and value pairs stored as the node's attributes; the
		// returned gkey is the parent of the child nodes that follow.
		long move = node("move-record-set", null, "move-record", put, "mvrcUnitId", "HARV0000001", "mvrcMoveKind", "VeslDisch",
				"mvrcMoveStage", "COMPLETE", "mvrcTimePut", put, "mvrcFreightKind", "FCL");
		node(null, move, "mvrcFromPosition", null, "_posLocType", "VESSEL", "_posLocId", "V1", "_posSlot", "010203");
		node(null, move, "mvrcToPosition", null, "_posLocType", "YARD", "_posLocId", "YRD", "_posSlot", "A01");
		// The discharge's carrier node has no attributes, while the load's carrier node below
		// names HV01.
		node(null, move, "mvrcCarrier", null);
		move = node("move-record-set", null, "move-record", put, "mvrcUnitId", "HARV0000002", "mvrcMoveKind", "VeslLoad",
				"mvrcMoveStage", "COMPLETE", "mvrcTimePut", put, "mvrcFreightKind", "FCL", "mvrcCtrBasicLength", "BASIC40",
				"mvrcUnitCategory", "EXPORT");
		node(null, move, "mvrcFromPosition", null, "_posLocType", "YARD", "_posLocId", "YRD", "_posSlot", "A02");
		node(null, move, "mvrcToPosition", null, "_posLocType", "VESSEL", "_posLocId", "HV01", "_posSlot", "020304");
		node(null, move, "mvrcCarrier", null, "cvId", "HV01", "cvCarrierMode", "VESSEL");
		// time subtracts its argument from now, so a negative value lies in the future: the event
		// time and vvsETD are six hours ahead, cvATA is five hours ago and vvsETA six hours ago.
		node("vessel-schedule", null, "vessel", time(-6 * 3600000L), "cvId", "HV01", "cvVisitPhase", "WORKING", "cvATA",
				time(5 * 3600000L), "vvsVisitRef", "HV01", "vvsVesselName", "Harvested Vessel", "vvsCatType", "Feeder", "vvsETA", time(6 * 3600000L),
				"vvsETD", time(-6 * 3600000L));
		node("vessel-schedule", null, "vessel", time(-6 * 3600000L), "cvId", "HV02", "vvsVisitRef", "HV02", "vvsVesselName", "Uncategorised Vessel");
		// The crane schedule for HV01, with an estimated completion one hour from now and a child
		// node for its crane.
		long crane = node("crane-schedule", null, "crane", null, "cvId", "HV01", "vcsSequence", "1", "vcsMovesToGo", "10",
				"vcsEstimatedCompletion", time(-3600000L));
		node(null, crane, "vcsCrane", null, "cheId", "3301", "chePkey", "3301", "cheShortName", "QCH1", "cheKind", "CRN");
		// The job runs only after every node has been inserted, so a single run harvests all of
		// them.
		_harvest = console("job SparcsHarvesterJob");
	}

	@Test
	public void harvestSavesTheServersMoveRecords() {
		assertTrue(_harvest, _harvest.contains("done"));
		assertEquals(1L, (long) _jdbc.queryForObject("select count(*) from mns_move_record where unit_id = 'HARV0000001'", Long.class));
		assertEquals("COMPLETE", _jdbc.queryForObject("select record_set_status from mns_move_record_set where gkey = (select"
				+ " move_record_set_gkey from mns_move_record where unit_id = ?)", String.class, "HARV0000001"));
	}

	@Test
	public void harvestedVesselKeepsItsCategory() {
		// The seeded category "Feeder" must be read back as "FEEDER".
		assertEquals("FEEDER", _jdbc.queryForObject("select cat_type from mns_vessel_visit_statistics where visit_ref = ?", String.class, "HV01"));
	}

	/** A harvested vessel with no category is saved all the same, with no category. */
	@Test
	public void harvestedVesselWithoutCategoryIsSaved() {
		assertEquals(1L, (long) _jdbc.queryForObject("select count(*) from mns_vessel_visit_statistics where visit_ref = ?", Long.class, "HV02"));
		// queryForObject answers null for a NULL column; a missing row would throw instead, and
		// the count above rules that out.
		assertEquals(null, _jdbc.queryForObject("select cat_type from mns_vessel_visit_statistics where visit_ref = ?", String.class, "HV02"));
	}

	@Test
	public void vesselStatisticsScreenListsTheHarvestedVessel() {
		assertTrue(console("job VesselStatisticsJob").contains("done"));
		// statistics of visits with no harvested schedule (other tests' rows) end the screen's list
		_jdbc.update("delete from mns_carrier_statistics where carrier_gkey not in (select carrier_gkey from mns_vessel_visit_statistics)");
		// The desktop is started before the console opens the screen.
		JobsTestSupport.CONSOLE.startDesktop();
		String opened = console("open VesselStatisticsTable");
		assertTrue(opened, opened.contains("| Harvested Vessel | HV01 | WORKING |"));
	}

	@Test
	public void throughputRequestCountsHarvestedLoadsInTeu() {
		// With no parameters, the STATISTIC field holds a map of weeks, and each week maps a unit
		// category to its TEU.
		Map weeks = (Map) JobsTestSupport.request("mensaManager", "calcThroughput", null).getValueObject("")
				.getFieldValue(ArgoBizMetafield.STATISTIC);
		assertEquals(21, weeks.size());
		long exportTeu = 0;
		for (Object week : weeks.values()) {
			Long teu = (Long) ((Map) week).get(UnitCategoryEnum.EXPORT);
			// A week without exports has no EXPORT entry and adds 0.
			exportTeu += teu == null ? 0 : teu;
		}
		// The only EXPORT move, HARV0000002 with length BASIC40, must give 2 TEU summed over all
		// 21 weeks.
		assertEquals(2L, exportTeu);
	}

	/** The crane schedule job of a facility whose fetch succeeds is not paused when another fetch fails meanwhile (the
	 * setting MENSPARCS004 holds the job in its pause between requests while the other fetch fails). */
	@Test
	public void craneScheduleJobIsNotPausedByAnotherFailedFetch() throws Exception {
		// Adds a row with 3000 next to the '0' row that start inserted; the finally block deletes
		// every MENSPARCS004 row, start's row included.
		_jdbc.update("insert into config_settings (cfg_id, cnfig_value) values ('MENSPARCS004', '3000')");
		final GadgetDSSparcs unreachable = new GadgetDSSparcs();
		// Port 1 on localhost, so each fetch through this data source fails.
		unreachable.setHost("localhost", 1);
		final AtomicBoolean done = new AtomicBoolean();
		Thread otherJob = new Thread() {
			public void run() {
				while (!done.get()) {
					MensaJobUtils.fetchCraneScheduleData(UserContextUtils.getSystemUserContext(), 0L, unreachable, Logger.getLogger(getClass()), true);
					// The other job retries every 200 ms (200000000 ns) until done is set.
					LockSupport.parkNanos(200000000L);
				}
			}
		};
		otherJob.start();
		Scheduler scheduler = ArgoApplication.getScheduler();
		// Matches every job group whose name starts with the harvester's job name followed by an
		// underscore.
		GroupMatcher<JobKey> xpsJobs = GroupMatcher.jobGroupStartsWith(XPSDataHarvesterJob.JOB_NAME + "_");
		try {
			String out = console("job XPSDataHarvesterJob");
			assertTrue(out, out.contains("done"));
			for (JobKey job : scheduler.getJobKeys(xpsJobs)) {
				for (Trigger trigger : scheduler.getTriggersOfJob(job)) {
					// NORMAL means the trigger is not paused; every trigger of every matched job
					// must be in this state.
					assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(trigger.getKey()));
				}
			}
		} finally {
			done.set(true);
			// join waits for the failing loop to end before the jobs are resumed and the setting
			// is removed, so later tests do not run with the loop still going.
			otherJob.join();
			// Resumes the matched jobs in case any of them were paused, so that a failed assertion
			// does not leave them paused for later tests.
			scheduler.resumeJobs(xpsJobs);
			_jdbc.update("delete from config_settings where cfg_id = 'MENSPARCS004'");
		}
	}

	/** The Mensalytics data sources, set into their factories as a deployment's beans XML sets them. */
	@Test
	public void mensalyticsDataSourcesAnswerFromHarvestedRows() {
		MoveStatsFactory moves = (MoveStatsFactory) Roastery.getBean("moveStatsFactory");
		CheStatisticsFactory che = (CheStatisticsFactory) Roastery.getBean("cheStatisticsFactory");
		CraneActivityStatsFactory crane = (CraneActivityStatsFactory) Roastery.getBean("craneActivityStatsFactory");
		// The live data sources are kept so the finally block can put them back, since the
		// factories are shared beans that the other tests use.
		IMoveStatistics liveMoves = moves.getMoveDataSource();
		ICheStatistics liveChe = che.getCheStatisticsDataSource();
		ICraneActivityStatistics liveCrane = crane.getCraneActivityDataSource();
		moves.setMoveDataSource(new MensalyticsMoveStatistics());
		che.setCheStatisticsDataSource(new MensalyticsCheStatistics());
		crane.setCraneActivityDataSource(new MensalyticsCraneActivityStatistics());
		try {
			String out = console("job MovesPerDayJob");
			assertTrue(out, out.contains("done"));
			BentoNode criteria = new BentoNode("criteria");
			// Asks for moves per day with GADGET_MOVES_PER_DAY_DAYS_AGO set to 1.
			criteria.addAttribute(MensaBizMetafield.GADGET_MOVES_PER_DAY_DAYS_AGO.getFieldId(), 1);
			Map days = (Map) JobsTestSupport.request("mensaManager", "calcMovesPerDay",
					Collections.singletonMap(BiBizMetafield.BENTO_CRITERIA, criteria)).getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);
			// Two day entries; across them, the harvested discharge and the harvested load must
			// each count once.
			assertEquals(2, days.size());
			long loads = 0;
			long discharges = 0;
			for (Object day : days.values()) {
				Long load = (Long) ((Map) day).get(WiMoveKindEnum.VeslLoad);
				Long discharge = (Long) ((Map) day).get(WiMoveKindEnum.VeslDisch);
				loads += load == null ? 0 : load;
				discharges += discharge == null ? 0 : discharge;
			}
			assertEquals(1L, loads);
			assertEquals(1L, discharges);

			out = console("job VesselStatisticsJob");
			assertTrue(out, out.contains("done"));
			// Exactly one HV01 row, even if vesselStatisticsScreenListsTheHarvestedVessel already
			// ran the job, so a second run must not add another row.
			assertEquals(1L, (long) _jdbc.queryForObject("select count(*) from mns_carrier_statistics where carrier_ref = 'HV01'", Long.class));
		} finally {
			moves.setMoveDataSource(liveMoves);
			che.setCheStatisticsDataSource(liveChe);
			crane.setCraneActivityDataSource(liveCrane);
		}
	}
}
