/*
 * Builds one shared application and database for the whole class: rows for one yard, one working
 * vessel visit "DSK1" and crane "DQC1" are inserted first, then the desktop is started once. Each
 * test adds its own rows through JdbcTemplate and drives the desktop with console lines ("open",
 * "do", "gadget", "find") through run. It then reads the printed tables or queries the tables
 * directly. Commands that act on rows take the row numbers that "open" prints, so a test opens a
 * screen, picks numbers with row, then issues "do". Rows are never removed between tests, so later
 * tests see what earlier ones inserted.
 */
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;


import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The desktop screens, commands and gadgets as the start joins them (command provider and action
 * mappings registered, controllers from the view-definition file), run through the console on rows
 * inserted here.
 */
public class DesktopUiTest {

	/** A job that does nothing. */
	public static class Idle implements org.quartz.Job {
		/**
		 * Does nothing, so a job of this class can be stored under any name and run without side
		 * effects.
		 */
		public void execute(org.quartz.JobExecutionContext inContext) {
		}
	}

	/**
	 * Shared by every test. site starts its desktop once, and run sends each command line to it.
	 */
	private static final ArgoApplication APP = new ArgoApplication();
	private static JdbcTemplate _jdbc;
	private static long _yard;
	private static long _cv;

	@BeforeClass
	public static void site() {
		_jdbc = TestSite.jdbc();
		// The lowest yard key is taken as the current yard that the tests compare against.
		_yard = _jdbc.queryForObject("select min(gkey) from argo_yard", Long.class);
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, facility_gkey) values ('DSK1', 'VESSEL', 'WORKING', ?)",
				_jdbc.queryForObject("select facility_gkey from argo_yard where gkey = ?", Long.class, _yard));
		// The largest key right after an insert is taken as the new row's key. The same pattern is
		// used throughout to fetch keys of inserted rows.
		_cv = _jdbc.queryForObject("select max(gkey) from argo_carrier_visit", Long.class);
		_jdbc.update("insert into mns_carrier_statistics (carrier_gkey, carrier_name, carrier_ref, visit_phase, a_ta, e_ta) values (?, 'Desk One', 'DSK1', 'WORKING', now() - interval 2 hour, now() - interval 2 hour)", _cv);
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (9101, 'DQC1', 4, ?)", _yard);
		// The crane row's moves_last_hour of 12 is the value the crane-moves gadget is later
		// expected to print for DQC1.
		_jdbc.update("insert into mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, estimated_completion, moves_to_go, moves_last_hour, sequence)"
				+ " values (?, (select max(gkey) from xps_che), 1, now() + interval 3 hour, 40, 12, 1)", _cv);
		APP.startDesktop();
	}

	private static String run(String inCommand) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream flushes on every println, and the collected bytes are decoded as UTF-8.
		APP.execute(inCommand, new PrintStream(out, true));
		try {
			return out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The message of the failure a command is refused with. */
	private static String refusal(String inCommand) {
		// A command that returns normally is turned into an AssertionError carrying its output.
		// That error is not a BizFailure, so it escapes the catch and fails the test.
		try {
			throw new AssertionError("not refused: " + run(inCommand));
		} catch (com.talbero.framework.util.BizFailure e) {
			return e.getMessage();
		}
	}

	/** The row number open shows for the first row containing the text. */
	private static String row(String inOpened, String inText) {
		for (String line : inOpened.split("\n")) {
			// Data rows start with digits, a space and a pipe, so the header "# | ..." is skipped.
			// For "3 | DSK1 | ..." the result is "3".
			if (line.contains(inText) && line.matches("\\d+ \\|.*")) {
				return line.substring(0, line.indexOf(' '));
			}
		}
		throw new AssertionError(inText + " not in " + inOpened);
	}

	/** The line open shows for the row containing the text. */
	private static String line(String inOpened, String inText) {
		// Counts the lines before the first occurrence of the text to index the split output. For
		// example, text in the middle of the third line gives a prefix with three pieces and index
		// 2. If the text is absent, indexOf returns -1 and substring throws.
		return inOpened.split("\n")[inOpened.substring(0, inOpened.indexOf(inText)).split("\n").length - 1];
	}

	/** A move record set of the facility, its key. */
	private static long moveRecordSet(long inFacility) {
		// Each set belongs to a facility, and MoveRecordTable is later expected to list only the
		// records whose set belongs to the current yard's facility.
		_jdbc.update("insert into mns_move_record_set (facility_gkey) values (?)", inFacility);
		return _jdbc.queryForObject("select max(gkey) from mns_move_record_set", Long.class);
	}

	@Test
	public void moveRecordsShowTheFieldsTheSynthesizerComputes() {
		long set = moveRecordSet(_jdbc.queryForObject("select facility_gkey from argo_yard where gkey = ?", Long.class, _yard));
		long crane = _jdbc.queryForObject("select gkey from xps_che where short_name = 'DQC1'", Long.class);
		// A restow shift on board, expected to show as "RESTOW C/C" followed by the kind and
		// category.
		_jdbc.update("insert into mns_move_record (unit_id, move_kind, move_stage, unit_category, restow_flag, move_record_set_gkey)"
				+ " values ('DSKMV1', 'ShiftOnBoard', 'COMPLETE', 'THROUGH', 'SHIFT', ?)", set);
		_jdbc.update("insert into mns_move_record (unit_id, move_kind, carrier_gkey, che_quay_crane_gkey, time_put, move_record_set_gkey)"
				+ " values ('DSKMV2', 'VeslLoad', ?, ?, now() - interval 10 minute, ?)", _cv, crane, set);
		// DSKMV5 has no move kind; its printed line is checked for the cell that follows.
		_jdbc.update("insert into mns_move_record (unit_id, carrier_gkey, che_quay_crane_gkey, time_put, move_record_set_gkey)"
				+ " values ('DSKMV5', ?, ?, now() - interval 10 minute, ?)", _cv, crane, set);
		_jdbc.update("insert into mns_crane_activity_set (facility_gkey) select facility_gkey from argo_yard where gkey = ?", _yard);
		// An EGEAR activity on the same crane and visit, running from an hour ago until now,
		// covers DSKMV2's put time of ten minutes ago. That overlap is what puts "Egear VeslLoad"
		// on DSKMV2's line.
		_jdbc.update("insert into mns_crane_activity_statistics (activity_id, activity_start_time, activity_end_time, carrier_gkey, crane_gkey,"
				+ " crane_activity_set_gkey) values ('EGEAR', now() - interval 1 hour, now(), ?, ?, (select max(gkey) from mns_crane_activity_set))", _cv, crane);
		String opened = run("open MoveRecordTable");
		assertTrue(opened, line(opened, "DSKMV1").contains("| RESTOW C/C | ShiftOnBoard THROUGH |"));
		assertTrue(opened, line(opened, "DSKMV2").contains("| VeslLoad | VeslLoad | Egear VeslLoad "));
		assertTrue(opened, line(opened, "DSKMV5").contains("|    key "));
	}

	@Test
	public void moveRecordsOfAnotherFacilityAreLeftOut() {
		long own = moveRecordSet(_jdbc.queryForObject("select facility_gkey from argo_yard where gkey = ?", Long.class, _yard));
		_jdbc.update("insert into argo_facility (id) values ('DSKFCY2')");
		// A set in a newly inserted facility, whose record DSKMV3 must not appear.
		long other = moveRecordSet(_jdbc.queryForObject("select max(gkey) from argo_facility", Long.class));
		_jdbc.update("insert into mns_move_record (unit_id, move_kind, move_record_set_gkey) values ('DSKMV3', 'VeslLoad', ?), ('DSKMV4', 'VeslLoad', ?)",
				other, own);
		String opened = run("open MoveRecordTable");
		assertTrue(opened, opened.contains("| DSKMV4 |"));
		assertFalse(opened, opened.contains("DSKMV3"));
	}

	@Test
	public void jobIsLaunchedAndHaltedButASystemJobIsNot() throws Exception {
		Scheduler scheduler = ArgoApplication.getScheduler();
		String launched = run("do MensaBackgroundJobs LAUNCH_HARVEST_JOB");
		assertTrue(launched, launched.contains("LAUNCH_HARVEST_JOB done"));
		assertTrue(scheduler.checkExists(new JobKey("sparcs harvester")));
		// Halting takes the row number of the "sparcs harvester" job in the jobs screen. The
		// DELETE event names the job as group.name.
		String halted = run("do MensaBackgroundJobs HALT_MONITOR_JOB " + row(run("open MensaBackgroundJobs"), "| sparcs harvester |"));
		assertTrue(halted, halted.contains("event: DELETE BackgroundJob [DEFAULT.sparcs harvester]"));
		assertFalse(scheduler.checkExists(new JobKey("sparcs harvester")));

		// Stores a durable "Vessel Statistics" job, replacing any existing one. The command is
		// then called directly with its key in group DEFAULT, and the job must still exist
		// afterwards.
		scheduler.addJob(JobBuilder.newJob(Idle.class).withIdentity("Vessel Statistics").storeDurably().build(), true);
		new HaltMonitorJobCommand().execute("BackgroundJob", new QuartzJobPrimaryKey[]{new QuartzJobPrimaryKey("Vessel Statistics", "DEFAULT")});
		assertTrue(scheduler.checkExists(new JobKey("Vessel Statistics")));
	}

	@Test
	public void initializePtcSetsThePlannedCompletionOfTheSelectedCranes() {
		String opened = run("open VesselCraneStatisticsTable");
		String done = run("do VesselCraneStatisticsTable INITIALIZE_PTC " + row(opened, "| DSK1 |"));
		assertTrue(done, done.contains("event: UPDATE VesselCraneStatistics"));
		// Exactly one crane row of DSK1, the one inserted in site, ends with planned_completion
		// equal to its estimated_completion.
		assertEquals(Long.valueOf(1), _jdbc.queryForObject("select count(*) from mns_vessel_crane_statistics where carrier_gkey = ?"
				+ " and planned_completion = estimated_completion", Long.class, _cv));
	}

	@Test
	public void areaCodesAreCreatedAndDeletedInTheCurrentYardOnly() {
		// A second yard in the newest facility, holding code ELSEWHERE, which the current yard's
		// screen must not show.
		_jdbc.update("insert into argo_yard (id, facility_gkey) values ('OTHER', (select max(gkey) from argo_facility))");
		_jdbc.update("insert into mns_yard_area_code (id, yard_gkey) values ('ELSEWHERE', (select max(gkey) from argo_yard))");
		// The underscore in the description is shown as a space, "Desk area".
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
		_jdbc.update("insert into mns_yard_block (block_id, block_type, yard_gkey, facility_gkey) select b.id, 'STACK', y.gkey, y.facility_gkey"
				+ " from argo_yard y, (select 'DB1' id union select 'DB2' union select 'DB3') b where y.gkey = ?", _yard);
		String opened = run("open MensaYardBlockTable");
		// Rows DB1 and DB3 are selected and the area is passed by its key. Two blocks get the area
		// and DB2 keeps none of it.
		run("do MensaYardBlockTable ASSIGN_YARD_BLOCKS_TO_AREA " + row(opened, "| DB1 |") + " " + row(opened, "| DB3 |") + " biAreaCode=" + area);
		assertEquals(Long.valueOf(2), _jdbc.queryForObject("select count(*) from mns_yard_block where area_code_gkey = ?", Long.class, area));
		assertEquals(Long.valueOf(0), _jdbc.queryForObject("select count(*) from mns_yard_block where block_id = 'DB2' and area_code_gkey = ?", Long.class, area));
	}

	@Test
	public void everyScreenOpensWithItsColumnsAndRows() {
		// statistics of visits another test purged would fail the vessel statistics finder
		_jdbc.update("delete from mns_carrier_statistics where carrier_gkey not in (select gkey from argo_carrier_visit)");
		for (String screen : new String[]{"MensaBackgroundJobs", "MoveRecordTable", "VesselStatisticsTable", "VesselCraneStatisticsTable",
				"CraneActivityTable", "CraneDelayTypes", "MensaYardAreaCodes", "MensaYardBlockTable", "EquipmentBlockVisits"}) {
			String opened = run("open " + screen);
			// Each screen must print the "# | " header first, a row count ending in " rows)", and
			// no "error".
			assertTrue(screen + ": " + opened, opened.startsWith("# | ") && opened.contains(" rows)") && !opened.contains("error"));
		}
		// The set-up screen is checked for its button instead of a table.
		assertTrue(run("open DatabaseSetUp").contains("button: INITIALIZE REPORTS"));
	}

	/** The desktop's global search runs the module's search command, which says that it is not supported. */
	@Test
	public void globalSearchSaysItIsNotSupported() {
		String out = run("find");
		assertTrue(out, out.contains("LABEL_ACTION_FIND: LABEL__GLOBAL_SEARCH_NOT_SUPPORTED"));
	}

	@Test
	public void gadgetsShowTheirTablesAndWriteTheirCharts() {
		// Charts are written under target. The pie and category charts are then checked as
		// non-empty PNG files there.
		System.setProperty("mensa.png.dir", new File("target").getAbsolutePath());
		// The vessel reference is the visit key and "Desk" joined by a comma.
		String moves = run("gadget crane-moves gadgetCraneMovesVesselRef=" + _cv + ",Desk");
		assertTrue(moves, moves.contains("| DQC1 | 12 |") && moves.contains("wrote "));
		String rhythm = run("gadget crane-moves-last-hour gadgetCraneMovesLastHourVesselRef=" + _cv + ",Desk");
		assertTrue(rhythm, rhythm.contains("| DQC1 |") && rhythm.contains("wrote "));
		_jdbc.update("insert into mns_yard_block (block_id, block_type, yard_gkey, facility_gkey) select 'UB1', 'STACK', gkey, facility_gkey from argo_yard where gkey = ?", _yard);
		// One block statistics row in area UAREA, which the utilization table must list.
		_jdbc.update("insert into mns_yard_block_statistics (time_extracted, total_slots, used_slots, usable_slots, total_reefer_slots, used_reefer_slots, usable_reefer_slots, area_code, yard_block_gkey)"
				+ " values (now(), 100, 60, 90, 10, 5, 8, 'UAREA', (select max(gkey) from mns_yard_block))");
		String utilization = run("gadget yard-utilization");
		assertTrue(utilization, utilization.contains("| UAREA |") && utilization.contains("wrote "));
		_jdbc.update("insert into inv_unit (id, category) values ('DSKU1', 'EXPORT')");
		// An EXPORT unit in the yard, active in the current facility, so the pie chart has an
		// EXPORT slice.
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey, facility_gkey, transit_state, visit_state) values ((select max(gkey) from inv_unit),"
				+ " (select facility_gkey from argo_yard where gkey = ?), 'S40_YARD', 'ACTIVE')", _yard);
		String units = run("gadget units-in-yard");
		assertTrue(units, units.contains("chart: Pie Plot") && units.contains("EXPORT=") && new File("target/units-in-yard.png").length() > 0);
		String perDay = run("gadget move-record-set");
		assertTrue(perDay, perDay.contains("chart: Category Plot") && new File("target/move-record-set.png").length() > 0);
	}

	@Test
	public void theRegisteredLaunchActionsRunTheirJobsFromTheJobsScreen() throws Exception {
		// A concurrent set, because the listener is called on scheduler threads while the test
		// thread reads it.
		final Set<String> ran = ConcurrentHashMap.newKeySet();
		ArgoApplication.getScheduler().getListenerManager().addJobListener(new JobListenerSupport() {
			public String getName() {
				return "launch-actions";
			}

			public void jobWasExecuted(org.quartz.JobExecutionContext inContext, org.quartz.JobExecutionException inException) {
				ran.add(inContext.getJobDetail().getJobClass().getSimpleName());
			}
		});
		// The scheduler is started so that launched jobs actually run and reach the listener.
		ArgoApplication.getScheduler().start();
		_jdbc.update("insert into mns_yard_block (block_id, block_type, yard_gkey, facility_gkey) select 'LB1', 'STACK', gkey, facility_gkey"
				+ " from argo_yard where gkey = ?", _yard); // the CHE statistics launch schedules its job where there are yard blocks
		for (String action : new String[]{"MENSA_LAUNCH_VSL_STATISTICS_JOB", "MENSA_LAUNCH_XPS_DATA_HARVESTER_JOB", "MENSA_LAUNCH_SECONDARY_STATISTICS_JOB",
				"MENSA_LAUNCH_CHE_STATISTICS_JOB"}) {
			String done = run("do MensaBackgroundJobs " + action);
			assertTrue(done, done.contains(action + " done"));
		}
		// Polls every 200 ms for up to 120 seconds, stopping once four job class names have been
		// recorded.
		for (long end = System.currentTimeMillis() + 120000; ran.size() < 4 && System.currentTimeMillis() < end; ) {
			Thread.sleep(200);
		}
		assertTrue(ran.toString(), ran.containsAll(java.util.Arrays.asList("N4VesselStatisticsJob", "XPSDataHarvesterJob", "N4SecondaryStatisticsJob",
				"CheStatisticsJob")));
	}

	/** The vessel statistics launch saves its estimated-time setting (MENDASHBOARD004) each time: launched twice, the setting has one row. */
	@Test
	public void aSettingSavedTwiceHasOneRow() {
		for (int launch = 0; launch < 2; launch++) {
			String done = run("do MensaBackgroundJobs MENSA_LAUNCH_VSL_STATISTICS_JOB");
			assertTrue(done, done.contains("MENSA_LAUNCH_VSL_STATISTICS_JOB done"));
		}
		assertEquals(Long.valueOf(1), _jdbc.queryForObject("select count(*) from config_settings where cfg_id = ?", Long.class, "MENDASHBOARD004"));
		// Both launches leave the single row holding "false".
		assertEquals("false", _jdbc.queryForObject("select cnfig_value from config_settings where cfg_id = ?", String.class, "MENDASHBOARD004"));
	}

	@Test
	public void areaCodeFormsRefuseADuplicateAndTheDeletionOfACodeInUse() {
		_jdbc.update("insert into mns_yard_area_code (id, yard_gkey) values ('DUP', ?), ('USED', ?)", _yard, _yard);
		// Block UB9 refers to code USED, which makes USED undeletable.
		_jdbc.update("insert into mns_yard_block (block_id, block_type, facility_gkey, yard_gkey, area_code_gkey) values ('UB9', 'STACK',"
				+ " (select facility_gkey from argo_yard where gkey = ?), ?, (select gkey from mns_yard_area_code where id = 'USED'))", _yard, _yard);
		assertTrue(refusal("do MensaYardAreaCodes CREATE yacId=DUP").contains("AREA_CODE_WITH_ID_ALREADY_EXIST [DUP]"));
		String opened = run("open MensaYardAreaCodes");
		// Renaming USED to the existing id DUP is refused with the same message as creating DUP
		// again.
		assertTrue(refusal("do MensaYardAreaCodes UPDATE " + row(opened, "| USED |") + " yacId=DUP").contains("AREA_CODE_WITH_ID_ALREADY_EXIST [DUP]"));
		// The refusal lists the code and each block that refers to it, here "USED, UB9; ".
		assertTrue(refusal("do MensaYardAreaCodes DELETE " + row(opened, "| USED |")).contains("AREA_CODE_HAS_REFERENCING_YARD_BLOCKS [USED, UB9; ]"));
		// After the three refusals, both codes are still there exactly once.
		assertEquals(Long.valueOf(1), _jdbc.queryForObject("select count(*) from mns_yard_area_code where id = 'DUP'", Long.class));
		assertEquals(Long.valueOf(1), _jdbc.queryForObject("select count(*) from mns_yard_area_code where id = 'USED'", Long.class));
	}

	@Test
	public void craneStatisticsRefreshLeavesOutDepartedVisits() {
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode, visit_phase, facility_gkey) values ('DSKGONE', 'VESSEL', 'DEPARTED',"
				+ " (select facility_gkey from argo_yard where gkey = ?))", _yard);
		long gone = _jdbc.queryForObject("select max(gkey) from argo_carrier_visit", Long.class);
		// A crane row for a visit that has already departed, which the screen shows until it is
		// refreshed.
		_jdbc.update("insert into mns_vessel_crane_statistics (carrier_gkey, crane_gkey, is_valid, moves_to_go, sequence)"
				+ " values (?, (select min(gkey) from xps_che where short_name = 'DQC1'), 1, 0, 1)", gone);
		// Visit statistics for both visits: DSKGONE finished eight hours ago, while DSK1 runs
		// until six hours from now.
		_jdbc.update("insert into mns_vessel_visit_statistics (visit_ref, e_ta, e_td, carrier_gkey) values ('DSKGONE', now() - interval 20 hour,"
				+ " now() - interval 8 hour, ?), ('DSK1', now() - interval 2 hour, now() + interval 6 hour, ?)", gone, _cv);
		assertTrue(run("open VesselCraneStatisticsTable").contains("| DSKGONE |"));
		String refreshed = run("do VesselCraneStatisticsTable REFRESH");
		assertTrue(refreshed, refreshed.contains("| DSK1 | DQC1 |") && !refreshed.contains("DSKGONE"));
	}

	@Test
	public void vesselsAlongsideShowMovesPerHourAndTheirSparkline() {
		_jdbc.update("insert into stats_server_node (message_kind, node_name) values ('vessels-alongside', '1')");
		long vessel = _jdbc.queryForObject("select max(gkey) from stats_server_node", Long.class);
		// A vessel node with name "Along One" and two cranes working, which is expected in the
		// last column.
		_jdbc.update("insert into stats_server_attr (node_gkey, attr_name, attr_value) values (?, 'biVesselName', 'Along One'), (?, 'biCranesWorking', '2')", vessel, vessel);
		_jdbc.update("insert into stats_server_node (parent_gkey, node_name) values (?, 'biRecentMoves')", vessel);
		long moves = _jdbc.queryForObject("select max(gkey) from stats_server_node", Long.class);
		// Four recent moves, 1, 3, 4 and 12 minutes ago, stored as formatted timestamps under the
		// child node.
		for (int minutes : new int[]{1, 3, 4, 12}) {
			_jdbc.update("insert into stats_server_attr (node_gkey, attr_name, attr_value) values (?, ?, date_format(now() - interval ? minute, '%Y-%m-%d %H:%i:%s'))",
					moves, "m" + minutes, minutes);
		}
		String shown = run("gadget vessels-alongside");
		assertTrue(shown, shown.contains("| GMPH Last 4 Hours | Current GMPH | Cranes Working"));
		// the current rate: the four moves of the last hour, the latest within the five-minute gap
		assertTrue(shown, shown.matches("(?s).*\\| Along One \\|.*\\| icon\\(image/\\d+ bytes\\) \\| 4\\.0 \\| 2 .*"));
	}

	/** The status icon compares a vessel's predicted finish with its scheduled one: 90 minutes late is red (over 60), 60 minutes early green. */
	@Test
	public void vesselsAlongsideStatusFollowsPredictedAndScheduledFinish() {
		for (Object[] vessel : new Object[][]{{"Late Along", 90}, {"Early Along", -60}}) {
			_jdbc.update("insert into stats_server_node (message_kind, node_name) values ('vessels-alongside', ?)", vessel[0]);
			long node = _jdbc.queryForObject("select max(gkey) from stats_server_node", Long.class);
			// The predicted finish is the scheduled finish plus the offset. Late Along is
			// predicted 90 minutes after its scheduled finish five hours ahead, and Early Along 60
			// minutes before it.
			_jdbc.update("insert into stats_server_attr (node_gkey, attr_name, attr_value) values (?, 'biVesselName', ?),"
					+ " (?, 'biScheduledFinish', date_format(now() + interval 5 hour, '%Y-%m-%d %H:%i:%s')),"
					+ " (?, 'biPredictedFinish', date_format(now() + interval 5 hour + interval ? minute, '%Y-%m-%d %H:%i:%s'))",
					node, vessel[0], node, node, vessel[1]);
		}
		String shown = run("gadget vessels-alongside");
		assertTrue(shown, line(shown, "| Late Along |").contains("| icon(error_32X32.png) |"));
		assertTrue(shown, line(shown, "| Early Along |").contains("| icon(star_green_32x32.png) |"));
	}

	@Test
	public void trucksKpiRowDrillsDownToItsTruckVisits() {
		long facility = _jdbc.queryForObject("select facility_gkey from argo_yard where gkey = ?", Long.class, _yard);
		// One visit entered 30 minutes ago and has not exited. The other entered three hours ago
		// and left two hours ago.
		_jdbc.update("insert into road_truck_visit_details (facility_gkey, entered, exited) values (?, now() - interval 30 minute, null),"
				+ " (?, now() - interval 3 hour, now() - interval 2 hour)", facility, facility);
		// The largest key is the visit that left. The key one below it is taken as the visit still
		// inside.
		long left = _jdbc.queryForObject("select max(gkey) from road_truck_visit_details", Long.class);
		String done = run("do trucks-kpi LAUNCH_TRUCK_VISITS_TABLE 1");
		// Keeps only the text from the shown TABLE_TRUCK_VISIT_KPI table onward.
		String shown = done.substring(done.indexOf("shown: TABLE_TRUCK_VISIT_KPI") + 1);
		// The drill-down lists the visit still inside and leaves out the one that exited.
		assertTrue(done, shown.contains("| " + (left - 1) + " | 20") && !shown.contains("| " + left + " | 20"));
	}
}
