package com.talbero.mensa.ulc.server.application.controller;

import com.talbero.mensa.TestSite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.quartz.QuartzJobPrimaryKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;


import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The desktop screens, commands and gadgets as the start joins them (command provider and action
 * mappings registered, controllers from the view-definition file), run through the console on rows
 * inserted here.
 */
public class DesktopUiTest {

	/** A job that does nothing. */
	public static class Idle implements org.quartz.Job {
		public void execute(org.quartz.JobExecutionContext inContext) {
		}
	}

	private static final ArgoApplication APP = new ArgoApplication();
	private static JdbcTemplate _jdbc;
	private static long _yard;
	private static long _cv;

	@BeforeClass
	public static void site() {
		_jdbc = TestSite.jdbc();
		_yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, facility_gkey) values ('DSK1', 'VESSEL', 'WORKING', ?)",
				_jdbc.queryForObject("select facility_gkey from argo_yard where gkey = ?", Long.class, _yard));
		_cv = _jdbc.queryForObject("select max(gkey) from argo_carrier_visit", Long.class);
		_jdbc.update("insert into mns_carrier_statistics (carrier_gkey, carrier_name, carrier_ref, visit_phase, a_ta, e_ta) values (?, 'Desk One', 'DSK1', 'WORKING', now() - interval 2 hour, now() - interval 2 hour)", _cv);
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (9101, 'DQC1', 4, ?)", _yard);
		_jdbc.update("insert into mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, estimated_completion, moves_to_go, moves_last_hour, sequence)"
				+ " values (?, (select max(gkey) from xps_che), 1, now() + interval 3 hour, 40, 12, 1)", _cv);
		APP.startDesktop();
	}

	private static String run(String inCommand) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		APP.execute(inCommand, new PrintStream(out, true));
		try {
			return out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The row number open shows for the first row containing the text. */
	private static String row(String inOpened, String inText) {
		for (String line : inOpened.split("\n")) {
			if (line.contains(inText) && line.matches("\\d+ \\|.*")) {
				return line.substring(0, line.indexOf(' '));
			}
		}
		throw new AssertionError(inText + " not in " + inOpened);
	}

	@Test
	public void jobIsLaunchedAndHaltedButASystemJobIsNot() throws Exception {
		Scheduler scheduler = ArgoApplication.getScheduler();
		String launched = run("do MensaBackgroundJobs LAUNCH_HARVEST_JOB");
		assertTrue(launched, launched.contains("LAUNCH_HARVEST_JOB done"));
		assertTrue(scheduler.checkExists(new JobKey("sparcs harvester")));
		String halted = run("do MensaBackgroundJobs HALT_MONITOR_JOB " + row(run("open MensaBackgroundJobs"), "| sparcs harvester |"));
		assertTrue(halted, halted.contains("event: DELETE BackgroundJob [DEFAULT.sparcs harvester]"));
		assertFalse(scheduler.checkExists(new JobKey("sparcs harvester")));

		scheduler.addJob(JobBuilder.newJob(Idle.class).withIdentity("Vessel Statistics").storeDurably().build(), true);
		new HaltMonitorJobCommand().execute("BackgroundJob", new QuartzJobPrimaryKey[]{new QuartzJobPrimaryKey("Vessel Statistics", "DEFAULT")});
		assertTrue(scheduler.checkExists(new JobKey("Vessel Statistics")));
	}

	@Test
	public void initializePtcSetsThePlannedCompletionOfTheSelectedCranes() {
		String opened = run("open VesselCraneStatisticsTable");
		String done = run("do VesselCraneStatisticsTable INITIALIZE_PTC " + row(opened, "| DSK1 |"));
		assertTrue(done, done.contains("event: UPDATE VesselCraneStatistics"));
		assertEquals(Long.valueOf(1), _jdbc.queryForObject("select count(*) from mns_vessel_crane_statistics where carrier_gkey = ?"
				+ " and planned_completion = estimated_completion", Long.class, _cv));
	}

	@Test
	public void areaCodesAreCreatedAndDeletedInTheCurrentYardOnly() {
		_jdbc.update("insert into argo_yard (id, facility_gkey) values ('OTHER', (select max(gkey) from argo_facility))");
		_jdbc.update("insert into mns_yard_area_code (id, yard_gkey) values ('ELSEWHERE', (select max(gkey) from argo_yard))");
		run("do MensaYardAreaCodes CREATE yacId=DSKAREA yacDescription=Desk_area");
		assertEquals(Long.valueOf(_yard), _jdbc.queryForObject("select yard_gkey from mns_yard_area_code where id = 'DSKAREA'", Long.class));
		String opened = run("open MensaYardAreaCodes");
		assertTrue(opened, opened.contains("| DSKAREA | Desk area |"));
		assertFalse(opened, opened.contains("ELSEWHERE"));
		run("do MensaYardAreaCodes DELETE " + row(opened, "DSKAREA"));
		assertEquals(Long.valueOf(0), _jdbc.queryForObject("select count(*) from mns_yard_area_code where id = 'DSKAREA'", Long.class));
	}

	@Test
	public void selectedBlocksAreAssignedToAnArea() {
		_jdbc.update("insert into mns_yard_area_code (id, yard_gkey) values ('BLKAREA', ?)", _yard);
		long area = _jdbc.queryForObject("select max(gkey) from mns_yard_area_code", Long.class);
		_jdbc.update("insert into mns_yard_block (block_id, block_type, yard_gkey) values ('DB1', 'STACK', ?), ('DB2', 'STACK', ?), ('DB3', 'STACK', ?)", _yard, _yard, _yard);
		String opened = run("open MensaYardBlockTable");
		run("do MensaYardBlockTable ASSIGN_YARD_BLOCKS_TO_AREA " + row(opened, "| DB1 |") + " " + row(opened, "| DB3 |") + " biAreaCode=" + area);
		assertEquals(Long.valueOf(2), _jdbc.queryForObject("select count(*) from mns_yard_block where area_code_gkey = ?", Long.class, area));
		assertEquals(Long.valueOf(0), _jdbc.queryForObject("select count(*) from mns_yard_block where block_id = 'DB2' and area_code_gkey = ?", Long.class, area));
	}

	@Test
	public void initializeReportsImportsTheReportDesigns() {
		String done = run("do DatabaseSetUp INITIALIZE_REPORTS");
		assertTrue(done, done.contains("INITIALIZE_REPORTS done"));
		assertTrue(_jdbc.queryForObject("select count(*) from argo_report_design", Long.class) > 0);
	}

	@Test
	public void everyScreenOpensWithItsColumnsAndRows() {
		// statistics of visits another test purged would fail the vessel statistics finder
		_jdbc.update("delete from mns_carrier_statistics where carrier_gkey not in (select gkey from argo_carrier_visit)");
		for (String screen : new String[]{"MensaBackgroundJobs", "MoveRecordTable", "VesselStatisticsTable", "VesselCraneStatisticsTable",
				"CraneActivityTable", "CraneDelayTypes", "MensaYardAreaCodes", "MensaYardBlockTable", "EquipmentBlockVisits"}) {
			String opened = run("open " + screen);
			assertTrue(screen + ": " + opened, opened.startsWith("# | ") && opened.contains(" rows)") && !opened.contains("error"));
		}
		assertTrue(run("open DatabaseSetUp").contains("button: INITIALIZE REPORTS"));
	}

	@Test
	public void gadgetsShowTheirTablesAndWriteTheirCharts() {
		System.setProperty("mensa.png.dir", new File("target").getAbsolutePath());
		String moves = run("gadget crane-moves gadgetCraneMovesVesselRef=" + _cv + ",Desk");
		assertTrue(moves, moves.contains("| DQC1 | 12 |") && moves.contains("wrote "));
		String rhythm = run("gadget crane-moves-last-hour gadgetCraneMovesLastHourVesselRef=" + _cv + ",Desk");
		assertTrue(rhythm, rhythm.contains("| DQC1 |") && rhythm.contains("wrote "));
		_jdbc.update("insert into mns_yard_block (block_id, block_type, yard_gkey) values ('UB1', 'STACK', ?)", _yard);
		_jdbc.update("insert into mns_yard_block_statistics (time_extracted, total_slots, used_slots, usable_slots, total_reefer_slots, used_reefer_slots, usable_reefer_slots, area_code, yard_block_gkey)"
				+ " values (now(), 100, 60, 90, 10, 5, 8, 'UAREA', (select max(gkey) from mns_yard_block))");
		String utilization = run("gadget yard-utilization");
		assertTrue(utilization, utilization.contains("| UAREA |") && utilization.contains("wrote "));
		_jdbc.update("insert into inv_unit (id, category) values ('DSKU1', 'EXPORT')");
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey, facility_gkey, transit_state, visit_state) values ((select max(gkey) from inv_unit),"
				+ " (select facility_gkey from argo_yard where gkey = ?), 'S40_YARD', 'ACTIVE')", _yard);
		String units = run("gadget units-in-yard");
		assertTrue(units, units.contains("chart: Pie Plot") && units.contains("EXPORT=") && new File("target/units-in-yard.png").length() > 0);
		String perDay = run("gadget move-record-set");
		assertTrue(perDay, perDay.contains("chart: Category Plot") && new File("target/move-record-set.png").length() > 0);
	}
}
