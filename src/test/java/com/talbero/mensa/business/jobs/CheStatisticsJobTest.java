/*
 * Tests the CHE statistics job by writing host rows for CHEs, operators, units, move events and
 * CHE events straight through JDBC, running the job with the console command "job
 * CheStatisticsJob", and then reading the mns_ statistics tables and gadget output. The class
 * setup builds a shared fixture on the yard with the lowest gkey: straddle SC01 with operator OPC1
 * and a full event sequence, a GEN_TRUCK carrier visit that later tests reuse, and two moves
 * fetched by a quay crane and by an RTG. Many inserts fetch the row they just wrote with "select
 * max(gkey)", so each insert and its lookup have to stay next to each other. Times are passed to
 * JobsTestSupport.time as minutes times 60000.
 */
package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static com.talbero.mensa.business.jobs.JobsTestSupport.console;
import static com.talbero.mensa.business.jobs.JobsTestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.business.model.CheKindConsts;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CHE statistics job, launched through cheMetricsManager.launchCheStatisticsJob: a straddle carrier's move event
 * becomes move and trip statistics, its operator's log-on and log-off events an operator session, its idle and dispatch
 * events a status period.
 */
public class CheStatisticsJobTest {

	@BeforeClass
	public static void hostRows() throws Exception {
		// Must run first, so that _jdbc and the console are ready.
		JobsTestSupport.start();
		// The Long-returning count helper also reads single gkeys.
		long yard = count("select min(gkey) from argo_yard");
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3101, 'SC01', 1, ?)", yard);
		// SC01's gkey, read as the highest gkey right after its insert.
		long che = count("select max(gkey) from xps_che");
		_jdbc.update("insert into xps_ecuser (user_id, name, yard_gkey) values ('OPC1', 'Operator C', ?)", yard);
		_jdbc.update("insert into argo_equip_type (id, nominal_length) values ('22G1', 'NOM20')");
		_jdbc.update("insert into argo_equipment (id_full, equip_type_gkey) values ('CHEU0000001', (select max(gkey) from argo_equip_type))");
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode) values ('GEN_TRUCK', 'TRUCK')");
		_jdbc.update("insert into inv_unit (id, category, freight_kind, is_reefer, basic_length, primary_eq_gkey, routing_declared_cv_gkey)"
				+ " values ('CHEU0000001', 'STORAGE', 'FCL', 0, 'BASIC20', (select max(gkey) from argo_equipment),"
				+ " (select max(gkey) from argo_carrier_visit))");
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey) values ((select max(gkey) from inv_unit))");
		// SC01 fetches, carries and puts the unit, as operator OPC1: dispatched 130 minutes ago,
		// fetched at 125, carry completed at 121, put at 120, which lines up with the DSPT, LIFT
		// and DROP events below.
		_jdbc.update("insert into inv_move_event (yard_gkey, ufv_gkey, move_kind, che_fetch, che_carry, che_put, che_carry_login_name,"
				+ " fm_pos_loc_type, fm_pos_locid, fm_pos_slot, to_pos_loc_type, to_pos_locid, to_pos_slot, t_dispatch, t_fetch,"
				+ " t_carry_complete, t_put) values (?, (select max(gkey) from inv_unit_fcy_visit), 'YardMove', ?, ?, ?, 'OPC1',"
				+ " 'YARD', 'YRD', 'A0101', 'YARD', 'YRD', 'B0101', ?, ?, ?, ?)",
				yard, che, che, che, time(130 * 60000L), time(125 * 60000L), time(121 * 60000L), time(120 * 60000L));
		// SC01's events, oldest first: log-on at 180, idle at 150, dispatch, lift and drop for the
		// move, log-off at 60. The tests expect one closed session and one closed IDLE status from
		// these.
		event(yard, "LGON", 180, null);
		event(yard, "IDLE", 150, null);
		event(yard, "DSPT", 130, "CHEU0000001");
		event(yard, "LIFT", 125, "CHEU0000001");
		event(yard, "DROP", 120, "CHEU0000001");
		event(yard, "LGOF", 60, null);
		// a discharge fetched by a quay crane and a yard move fetched by an RTG, each carried and put by a straddle
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3102, 'QCK1', ?, ?), (3103, 'RTK1', ?, ?),"
				+ " (3104, 'SC02', ?, ?)", CheKindConsts.CRANE, yard, CheKindConsts.RTG, yard, CheKindConsts.STRAD, yard);
		// Fetched by QCK1: dispatched 50 minutes ago, fetched at 45, carry completed at 41, put at
		// 40.
		kindMove(yard, "CHEU0000002", "VeslDisch", "QCK1", 50);
		// Fetched by RTK1 with the same spacing, starting 30 minutes ago.
		kindMove(yard, "CHEU0000003", "YardMove", "RTK1", 30);
	}

	/**
	 * Creates an import unit with its visit, then a move whose fetch CHE is found by short name
	 * and whose carry and put are by SC02, with pow set to the fetch CHE's name. The insert
	 * selects from a join of xps_che on both names, so an unknown name inserts no move. Times
	 * follow the dispatch: fetch 5 minutes later, carry complete 9, put 10.
	 */
	private static void kindMove(long inYard, String inUnit, String inMoveKind, String inFetchChe, long inMinutesAgo) {
		_jdbc.update("insert into argo_equipment (id_full, equip_type_gkey) values (?, (select max(gkey) from argo_equip_type))", inUnit);
		_jdbc.update("insert into inv_unit (id, category, freight_kind, is_reefer, basic_length, primary_eq_gkey, routing_declared_cv_gkey)"
				+ " values (?, 'IMPORT', 'FCL', 0, 'BASIC20', (select max(gkey) from argo_equipment), (select max(gkey) from argo_carrier_visit))",
				inUnit);
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey) values ((select max(gkey) from inv_unit))");
		_jdbc.update("insert into inv_move_event (yard_gkey, ufv_gkey, move_kind, che_fetch, che_carry, che_put, pow, t_dispatch, t_fetch,"
				+ " t_carry_complete, t_put) select ?, (select max(gkey) from inv_unit_fcy_visit), ?, f.gkey, s.gkey, s.gkey, ?, ?, ?, ?, ?"
				+ " from xps_che f, xps_che s where f.short_name = ? and s.short_name = 'SC02'", inYard, inMoveKind, inFetchChe,
				time(inMinutesAgo * 60000L), time((inMinutesAgo - 5) * 60000L), time((inMinutesAgo - 9) * 60000L),
				time((inMinutesAgo - 10) * 60000L), inFetchChe);
	}

	/**
	 * Every event belongs to CHE 3101 (SC01) and operator OPC1; a move kind of YardMove is set
	 * only when a unit is given.
	 */
	private static void event(long inYard, String inType, long inMinutesAgo, String inUnit) {
		_jdbc.update("insert into xps_ecevent (type_description, timestamp, che_id, che_name, operator_name, move_kind, unit_id_name,"
				+ " yard_gkey) values (?, ?, 3101, 'SC01', 'OPC1', ?, ?, ?)", inType, time(inMinutesAgo * 60000L),
				inUnit == null ? null : "YardMove", inUnit, inYard);
	}

	@Test
	public void moveAndOperatorEventsBecomeCheStatistics() {
		String out = console("job CheStatisticsJob");
		assertTrue(out, out.contains("done"));
		assertEquals(1L, count("select count(*) from mns_che_move_statistics where unit_id = 'CHEU0000001'"));
		// Subquery suffix that turns a CHE short name into its gkey.
		String che = " = (select gkey from xps_che where short_name = ?)";
		assertEquals(1L, count("select count(*) from inv_move_event where processed = 1 and che_carry" + che, "SC01"));
		// SC01's operator OPC1 is expected to produce two operator statistics rows.
		assertEquals(2L, count("select count(*) from mns_che_operator_statistics where che_gkey" + che, "SC01"));
		assertEquals(1L, count("select count(*) from mns_che_session where logout_time is not null and che_gkey" + che, "SC01"));
		assertEquals(1L, count("select count(*) from mns_che_status where status_type = 'IDLE' and end_time is not null and che_gkey" + che,
				"SC01"));
	}

	/** An ASC's yard move takes the purpose of its work assignment, and its from and to block from the bins of its positions. */
	@Test
	public void ascMoveTakesItsWorkAssignmentsPurposeAndItsBlocks() {
		long yard = count("select min(gkey) from argo_yard");
		_jdbc.update("insert into spatial_bin (bin_class, name) values ('StackBlock', 'TB1')");
		long bin = count("select max(gkey) from spatial_bin");
		// The new bin becomes an ASC yard block and also a stack block.
		_jdbc.update("insert into yard_block (gkey, block_type) values (?, 'ASC')", bin);
		_jdbc.update("insert into yard_stack_block (gkey) values (?)", bin);
		// The mns_yard_block row TB1, whose gkey both from_block and to_block must carry.
		_jdbc.update("insert into mns_yard_block (block_id, block_type, facility_gkey, yard_gkey) values ('TB1', 'ASC',"
				+ " (select facility_gkey from argo_yard where gkey = ?), ?)", yard, yard);
		long block = count("select max(gkey) from mns_yard_block");
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3110, 'ASC01', 13, ?)", yard);
		long asc = count("select max(gkey) from xps_che");
		// Work assignment 3901 carries the HOUSEKEEPING purpose; the events below point at it
		// through work_assignment_gkey.
		_jdbc.update("insert into xps_workassignment (gkey, pkey, move_purpose_enum, yard_gkey) values (3901, 3901, 'HOUSEKEEPING', ?)", yard);
		_jdbc.update("insert into argo_equipment (id_full, equip_type_gkey) values ('CHEU0000009', (select max(gkey) from argo_equip_type))");
		_jdbc.update("insert into inv_unit (id, category, freight_kind, is_reefer, basic_length, primary_eq_gkey, routing_declared_cv_gkey)"
				+ " values ('CHEU0000009', 'STORAGE', 'FCL', 0, 'BASIC20', (select max(gkey) from argo_equipment),"
				+ " (select gkey from argo_carrier_visit where id = 'GEN_TRUCK'))");
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey) values ((select max(gkey) from inv_unit))");
		// Both positions are in the yard, on the TB1 bin, so the move's two blocks are looked up
		// from the same bin.
		_jdbc.update("insert into inv_move_event (yard_gkey, ufv_gkey, move_kind, che_fetch, che_carry, che_put, fm_pos_loc_type, fm_pos_loc_gkey,"
				+ " fm_pos_bin_gkey, to_pos_loc_type, to_pos_loc_gkey, to_pos_bin_gkey, t_dispatch, t_fetch, t_put) values (?, (select max(gkey)"
				+ " from inv_unit_fcy_visit), 'YardMove', ?, ?, ?, 'YARD', ?, ?, 'YARD', ?, ?, ?, ?, ?)",
				yard, asc, asc, asc, yard, bin, yard, bin, time(40 * 60000L), time(38 * 60000L), time(30 * 60000L));
		// Events as type and minutes ago, from the dispatch at 40 to the completion at 30.
		String[][] events = {{"DSPT", "40"}, {"LRTC", "36"}, {"LRAC", "32"}, {"CMPL", "30"}};
		for (String[] event : events) {
			_jdbc.update("insert into xps_ecevent (type_description, timestamp, che_id, che_name, operator_name, move_kind, unit_id_name,"
					+ " work_assignment_gkey, yard_gkey) values (?, ?, 3110, 'ASC01', 'OPC1', 'YardMove', 'CHEU0000009', 3901, ?)",
					event[0], time(Long.parseLong(event[1]) * 60000L), yard);
		}
		assertTrue(console("job CheStatisticsJob").contains("done"));
		java.util.Map<String, Object> move = _jdbc.queryForMap("select move_purpose, from_block, to_block from mns_che_move_statistics"
				+ " where unit_id = 'CHEU0000009'");
		assertEquals("HOUSEKEEPING", move.get("move_purpose"));
		assertEquals(block, ((Number) move.get("from_block")).longValue());
		assertEquals(block, ((Number) move.get("to_block")).longValue());
	}

	/** An ASC trip of two moves fetched at one time shows the sum of its moves' distances on the ASC travel distance gadget. */
	@Test
	public void ascTravelDistanceSumsTheMovesOfATrip() {
		long yard = count("select min(gkey) from argo_yard");
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3130, 'ASC30', ?, ?)", CheKindConsts.ASC, yard);
		long asc = count("select max(gkey) from xps_che");
		// Each entry holds the unit, its start distance, its travel distance, and how many minutes
		// ago it was put.
		Object[][] moves = {{"CHEU0000031", 40L, 100L, 24L}, {"CHEU0000032", 50L, 200L, 22L}};
		for (Object[] move : moves) {
			long minutesAgo = (Long) move[3];
			_jdbc.update("insert into argo_equipment (id_full, equip_type_gkey) values (?, (select max(gkey) from argo_equip_type))", move[0]);
			_jdbc.update("insert into inv_unit (id, category, freight_kind, is_reefer, basic_length, primary_eq_gkey, routing_declared_cv_gkey)"
					+ " values (?, 'STORAGE', 'FCL', 0, 'BASIC20', (select max(gkey) from argo_equipment),"
					+ " (select gkey from argo_carrier_visit where id = 'GEN_TRUCK'))", move[0]);
			_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey) values ((select max(gkey) from inv_unit))");
			// Both moves share the dispatch at 30 and the fetch at 26 minutes ago, which makes
			// them one trip.
			_jdbc.update("insert into inv_move_event (yard_gkey, ufv_gkey, move_kind, che_fetch, che_carry, che_put, t_dispatch, t_fetch, t_put)"
					+ " values (?, (select max(gkey) from inv_unit_fcy_visit), 'YardMove', ?, ?, ?, ?, ?, ?)",
					yard, asc, asc, asc, time(30 * 60000L), time(26 * 60000L), time(minutesAgo * 60000L));
			// Each move's ERAC event carries the start distance one minute before the put, and its
			// LRAC event carries the travel distance at the put.
			Object[][] events = {{"DSPT", 30L, null, null}, {"ERAC", minutesAgo + 1, move[1], null}, {"LRAC", minutesAgo, null, move[2]}};
			for (Object[] event : events) {
				_jdbc.update("insert into xps_ecevent (type_description, timestamp, che_id, che_name, operator_name, move_kind, unit_id_name,"
						+ " start_distance, travel_distance, yard_gkey) values (?, ?, 3130, 'ASC30', 'OPC1', 'YardMove', ?, ?, ?, ?)",
						event[0], time((Long) event[1] * 60000L), move[0], event[2], event[3], yard);
			}
		}
		assertTrue(console("job CheStatisticsJob").contains("done"));
		String out = console("gadget GADGET_EDIT_ASC_TRAVEL_DISTANCE GADGET_ASC_REF=" + asc + " GADGET_ASC_TIME_INTERVAL=2");
		// Laden is 100 + 200 = 300, the travel distances; Unladen is 40 + 50 = 90, the start
		// distances.
		assertTrue(out, out.contains("{Laden=300, Unladen=90}"));
	}

	/** A move fetched and carried by one straddle and put by another: the put trip has the put CHE's operator. */
	@Test
	public void putTripHasThePutOperator() {
		long yard = count("select min(gkey) from argo_yard");
		// SC21 fetches and carries, SC22 puts; each has its own operator below.
		_jdbc.update("insert into xps_che (id, short_name, kind, yard_gkey) values (3121, 'SC21', ?, ?), (3122, 'SC22', ?, ?)",
				CheKindConsts.STRAD, yard, CheKindConsts.STRAD, yard);
		_jdbc.update("insert into xps_ecuser (user_id, name, yard_gkey) values ('OPP1', 'Operator P1', ?), ('OPP2', 'Operator P2', ?)", yard, yard);
		_jdbc.update("insert into argo_equipment (id_full, equip_type_gkey) values ('CHEU0000021', (select max(gkey) from argo_equip_type))");
		_jdbc.update("insert into inv_unit (id, category, freight_kind, is_reefer, basic_length, primary_eq_gkey, routing_declared_cv_gkey)"
				+ " values ('CHEU0000021', 'STORAGE', 'FCL', 0, 'BASIC20', (select max(gkey) from argo_equipment),"
				+ " (select gkey from argo_carrier_visit where id = 'GEN_TRUCK'))");
		_jdbc.update("insert into inv_unit_fcy_visit (unit_gkey) values ((select max(gkey) from inv_unit))");
		// Operator OPP1 is logged on for fetch and carry, OPP2 for the put, with a put 90 minutes
		// ago.
		_jdbc.update("insert into inv_move_event (yard_gkey, ufv_gkey, move_kind, che_fetch, che_carry, che_put, che_fetch_login_name,"
				+ " che_carry_login_name, che_put_login_name, t_dispatch, t_fetch, t_carry_complete, t_put) select ?, (select max(gkey)"
				+ " from inv_unit_fcy_visit), 'YardMove', c.gkey, c.gkey, p.gkey, 'OPP1', 'OPP1', 'OPP2', ?, ?, ?, ?"
				+ " from xps_che c, xps_che p where c.short_name = ? and p.short_name = ?",
				yard, time(100 * 60000L), time(95 * 60000L), time(91 * 60000L), time(90 * 60000L), "SC21", "SC22");
		assertTrue(console("job CheStatisticsJob").contains("done"));
		// The PUT trip of SC22 must have OPP2's xps_ecuser gkey as its operator.
		assertEquals(count("select gkey from xps_ecuser where user_id = ?", "OPP2"), count("select che_operator_gkey from mns_che_trip_statistics"
				+ " where che_phase = ? and che_gkey = (select gkey from xps_che where short_name = ?)", "PUT", "SC22"));
	}

	@Test
	public void oneJobCommandIsOneRun() throws InterruptedException {
		// Run count from the jobs listing before the command.
		int before = runs();
		console("job CheStatisticsJob");
		// The count is read again after a fixed two-second wait; a run recorded later than that
		// fails the test.
		Thread.sleep(2000);
		assertEquals(before + 1, runs());
	}

	/** The runs so far that the console's jobs command lists for the job. */
	private static int runs() {
		// Greedy .* takes the last "runs N" on the first line naming the job; no match counts as 0
		// runs.
		java.util.regex.Matcher runs = java.util.regex.Pattern.compile("CheStatisticsJob .*runs (\\d+)").matcher(console("jobs"));
		return runs.find() ? Integer.parseInt(runs.group(1)) : 0;
	}

	/** Every CHE kind has its kind: moves fetched by a quay crane or an RTG are kept, the QC trip has the crane kind the QC charts read. */
	@Test
	public void quayCraneAndRtgMovesAreKeptAndTheQcTripCharted() {
		console("job CheStatisticsJob");
		// Both moves from kindMove in hostRows, the QCK1 and the RTK1 fetch, must be marked
		// processed.
		assertEquals(2L, count("select count(*) from inv_move_event where processed = 1 and che_fetch in (select gkey from xps_che"
				+ " where short_name in ('QCK1', 'RTK1'))"));
		// QCK1's one discharge yields one trip, typed with the crane kind.
		assertEquals(1L, count("select count(*) from mns_che_trip_statistics where che_type = ?"
				+ " and che_gkey = (select gkey from xps_che where short_name = 'QCK1')", CheKindConsts.CRANE));
		// SC02 carries and puts both kindMove moves, so two CARRY_PUT trips with the straddle
		// kind.
		assertEquals(2L, count("select count(*) from mns_che_trip_statistics where che_phase = 'CARRY_PUT' and che_type = ?"
				+ " and che_gkey = (select gkey from xps_che where short_name = 'SC02')", CheKindConsts.STRAD));
		String out = console("gadget QC_MOVES_BY_LIFT_MODE");
		// QCK1's single discharge shows as one single lift in the QC chart.
		assertTrue(out, out.contains("QCK1 = {SINGLE=1.0}"));
	}

	private static long count(String inSql, Object... inArgs) {
		// Spring's queryForObject throws unless the query returns exactly one row, so a lookup
		// with no match fails the test.
		return _jdbc.queryForObject(inSql, Long.class, inArgs);
	}
}
