/*
 * Starts the full application context, switches on the BI monitor, and feeds hand-built bus events
 * to the biMonitorEventExecutor bean one at a time. Each case checks rows in both the main
 * database (aux_* tables) and the BI database (om_* tables). Host rows that the pipeline looks up,
 * such as facilities, yards, CHEs, points of work and shifts, are first inserted straight into the
 * main database through _main, and only then is the event executed. The helpers event, execute,
 * rows and vesselVisitHostRows are public or package static so other tests can reuse them. Several
 * cases depend on the shared facility 601 rows that vesselVisitHostRows creates only once.
 */
package com.talbero.mensa.business.bimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.yard.business.atoms.YardBlockTypeEnum;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.portal.context.UserContextUtils;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;

import java.io.Serializable;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The BI monitor pipeline behind the licence gate, in the context the start builds: host events handed
 * to the executor fill the auxiliary tables (main database) and the star schema (BI database).
 */
public class BiMonitorPipelineTest {

	/**
	 * Templates on the main and BI data sources, set once in start and shared by every case and
	 * helper.
	 */
	public static JdbcTemplate _main;
	public static JdbcTemplate _bi;

	/**
	 * The context has to exist before initializeBiMonitor, and the two helper beans are read only
	 * after that call.
	 */
	@BeforeClass
	public static void start() {
		Roastery.getContext();
		ArgoApplication.initializeBiMonitor();
		_main = new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbHelper")).getDataSource());
		_bi = new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbBiMonitorHelper")).getDataSource());
	}

	/** An event of the entity with fields given as id, value, id, value...; the first field is the key. */
	public static IBusEvent event(String inType, String inEntity, Object... inFields) {
		// A LinkedHashMap keeps the pairs in the order given. For example,
		// event("DB_ENTITY_DELETED", "Facility", "fcyGkey", 7L) carries one field, fcyGkey=7, and
		// fcyGkey is also the key id.
		Map<MetafieldId, Serializable> fields = new LinkedHashMap<MetafieldId, Serializable>();
		// Reads the arguments as pairs. An odd count ends in ArrayIndexOutOfBoundsException at
		// inFields[i + 1], and a value that is not Serializable ends in ClassCastException.
		for (int i = 0; i < inFields.length; i += 2) {
			fields.put(MetafieldIdFactory.valueOf((String) inFields[i]), (Serializable) inFields[i + 1]);
		}
		// The event is built under the system user context, and inFields[0] is read again as the
		// key's field id.
		return new BaseBusEvent(UserContextUtils.getSystemUserContext(), inType, inEntity,
				MetafieldIdFactory.valueOf((String) inFields[0]), fields);
	}

	/**
	 * Looks the executor up in the context on every call and runs the event on the caller's
	 * thread.
	 */
	public static void execute(IBusEvent inEvent) {
		((IBiMonitorEventExecutor) Roastery.getBean("biMonitorEventExecutor")).execute(inEvent);
	}

	static List<Map<String, Object>> rows(JdbcTemplate inDb, String inSql, Object... inArgs) {
		return inDb.queryForList(inSql, inArgs);
	}

	/**
	 * One facility goes through create, update and delete. The delete event carries only the key,
	 * yet it removes both the aux row and the star row.
	 */
	@Test
	public void facilityIsCreatedUpdatedAndDeletedInAuxAndStar() {
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 7L, "fcyId", "F7", "fcyName", "Seven",
				"fcyComplex.cpxId", "C7", "fcyComplex.cpxName", "Complex Seven"));
		assertEquals("Seven", rows(_main, "select facility_name from aux_facility where facility_key = ?", 7L).get(0).get("facility_name"));
		assertEquals("Seven", rows(_bi, "select facility_name from om_facility where facility_id = 'F7'").get(0).get("facility_name"));

		execute(event("DB_ENTITY_UPDATED", "Facility", "fcyGkey", 7L, "fcyId", "F7", "fcyName", "Seventh",
				"fcyComplex.cpxId", "C7", "fcyComplex.cpxName", "Complex Seven"));
		assertEquals("Seventh", rows(_main, "select facility_name from aux_facility where facility_key = ?", 7L).get(0).get("facility_name"));
		assertEquals("Seventh", rows(_bi, "select facility_name from om_facility where facility_id = 'F7'").get(0).get("facility_name"));

		execute(event("DB_ENTITY_DELETED", "Facility", "fcyGkey", 7L));
		assertEquals(0, rows(_main, "select * from aux_facility where facility_key = ?", 7L).size());
		assertEquals(0, rows(_bi, "select * from om_facility where facility_id = 'F7'").size());
	}

	/** Host rows of one vessel visit (carrier visit and details, gkey inGkey) at facility 601. */
	public static void vesselVisitHostRows(long inGkey) {
		// The shared facility, complex, service and vessel with gkey 601 are inserted only the
		// first time, because later calls with other visit gkeys reuse them.
		if (rows(_main, "select * from argo_facility where gkey = 601").isEmpty()) {
			_main.update("insert into argo_complex (gkey, id, name) values (601, 'CPX', 'Complex')");
			_main.update("insert into argo_facility (gkey, id, name, complex_gkey) values (601, 'FCY', 'Facility', 601)");
			_main.update("insert into argo_carrier_service (gkey, id, name) values (601, 'SRV', 'Service')");
			_main.update("insert into vsl_vessel (gkey, id, name) values (601, 'VSL', 'Vessel')");
		}
		// The visit's id is "V" plus the gkey, and its cvd_gkey equals the gkey, so the details
		// row gets the same gkey. For example, 41 gives visit V41 with details 41.
		_main.update("insert into argo_carrier_visit (gkey, id, carrier_mode, visit_phase, facility_gkey, cvd_gkey) values (?, ?, 'VESSEL', 'WORKING', 601, ?)",
				inGkey, "V" + inGkey, inGkey);
		_main.update("insert into vsl_vessel_visit_details (gkey, cv_gkey, service_gkey, vessel_gkey) values (?, ?, 601, 601)", inGkey, inGkey);
	}

	/** The carrier-visit event of that vessel visit in a phase. */
	public static IBusEvent vesselVisitEvent(String inType, long inGkey, CarrierVisitPhaseEnum inPhase, Date inAtd) {
		// cvCvd and cvId repeat the values vesselVisitHostRows stored, and cvFacility is 601, so
		// the event matches those host rows. cvATA is the current time.
		return event(inType, "CarrierVisit", "cvGkey", inGkey, "cvCvd", inGkey, "cvId", "V" + inGkey,
				"cvCarrierMode", LocTypeEnum.VESSEL, "cvVisitPhase", inPhase, "cvATA", new Date(), "cvATD", inAtd, "cvFacility", 601L);
	}

	/**
	 * Moving to DEPARTED with an ATD schedules a job under the key expected for visit V41 (gkey
	 * 41). A later COMPLETE update removes that job again.
	 */
	@Test
	public void vesselVisitFillsAuxAndStarAndSchedulesItsPurgeWhenDeparted() throws Exception {
		vesselVisitHostRows(41L);
		execute(vesselVisitEvent("DB_ENTITY_CREATED", 41L, CarrierVisitPhaseEnum.WORKING, null));
		assertEquals("WORKING", rows(_main, "select phase from aux_carriervisit where carrier_visit_key = 41").get(0).get("phase"));
		assertEquals("FCY", rows(_bi, "select facility_id from om_vsl_visit where vsl_visit_key = 41").get(0).get("facility_id"));

		execute(vesselVisitEvent("DB_ENTITY_UPDATED", 41L, CarrierVisitPhaseEnum.DEPARTED, new Date()));
		Scheduler scheduler = ArgoApplication.getScheduler();
		assertTrue(scheduler.checkExists(new JobKey("BI-V41-41", "DEFAULT")));
		execute(vesselVisitEvent("DB_ENTITY_UPDATED", 41L, CarrierVisitPhaseEnum.COMPLETE, null));
		assertFalse(scheduler.checkExists(new JobKey("BI-V41-41", "DEFAULT")));
	}

	@Test
	public void starRowChangedMeanwhileIsRecordedAsFailedEventAndRetried() throws Exception {
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 8L, "fcyId", "F8", "fcyName", "Eight",
				"fcyComplex.cpxId", "C8", "fcyComplex.cpxName", "Complex Eight"));
		// another writer changes the star row (its version) and holds it until the transformer's update waits on it
		final CountDownLatch changed = new CountDownLatch(1);
		// The writer raises the row's version and then keeps its transaction, and so its row lock,
		// open for 1.5 seconds while the event's update runs.
		Thread writer = new Thread() {
			public void run() {
				new TransactionTemplate(new DataSourceTransactionManager(_bi.getDataSource())).execute(new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(TransactionStatus inStatus) {
						new JdbcTemplate(_bi.getDataSource()).update("update om_facility set version = version + 1 where facility_id = 'F8'");
						changed.countDown();
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							throw new IllegalStateException(e);
						}
					}
				});
			}
		};
		writer.start();
		// Waits until the version change has been made, so the update event always runs against
		// the changed row.
		changed.await();
		execute(event("DB_ENTITY_UPDATED", "Facility", "fcyGkey", 8L, "fcyId", "F8", "fcyName", "Eighth",
				"fcyComplex.cpxId", "C8", "fcyComplex.cpxName", "Complex Eight"));
		// Lets the writer commit before the rows are checked.
		writer.join();

		Map<String, Object> failed = rows(_main, "select * from aux_failed_event where entity = 'Facility' and entity_primary_key = '8'").get(0);
		assertEquals("OM", failed.get("failed_in"));
		assertEquals("SUCCESS", failed.get("status"));
		assertEquals("Eighth", rows(_bi, "select facility_name from om_facility where facility_id = 'F8'").get(0).get("facility_name"));
	}

	/** The yard (601) of facility 601, a quay crane (CHE 301) at its point of work (31), and a work shift (21) there; in
	 * the facility's second yard (611), a crane (CHE 300) at a point of work of the same pkey. */
	static void craneHostRows() {
		// Reuses visit 61 and the facility 601 rows, then adds a yard, a point of work and a shift
		// on top.
		vesselVisitHostRows(61L);
		// the users' operator (the first) runs the complex
		if (rows(_main, "select * from argo_operator").isEmpty()) {
			_main.update("insert into argo_operator (gkey, id, name) values (601, 'OPR', 'Operator')");
		}
		_main.update("update argo_complex set operator_gkey = (select min(gkey) from argo_operator) where gkey = 601");
		_main.update("insert into argo_yard (gkey, id, name, facility_gkey, life_cycle_state) values (601, 'YRD', 'Yard', 601, 'ACTIVE')");
		_main.update("insert into xps_che (gkey, id, short_name, yard_gkey, pow_pkey) values (301, 301, 'QC1', 601, 31)");
		_main.update("insert into xps_pointofwork (gkey, pkey, name, yard_gkey) values (31, 31, 'QC1', 601)");
		// The second yard's crane 300 shares pow pkey 31 with crane 301. The later assertion of
		// che_id 301 shows that the crane is resolved within the shift's yard and not by pkey
		// alone.
		_main.update("insert into argo_yard (gkey, id, name, facility_gkey, life_cycle_state) values (611, 'YR2', 'Yard two', 601, 'ACTIVE')");
		_main.update("insert into xps_che (gkey, id, short_name, yard_gkey, pow_pkey) values (300, 300, 'QC0', 611, 31)");
		_main.update("insert into xps_workshift (gkey, pkey, name, yard_gkey, owner_pow_gkey) values (21, 21, 'S1', 601, 31)");
	}

	/**
	 * Resolution chain: the crane activity is positioned at shift 21, the shift's point of work is
	 * 31, the CHE there is 301, and that CHE's facility is FCY. Each step is checked in its aux
	 * table.
	 */
	@Test
	public void craneAndVesselWorkReachTheirRowsThroughShiftPointOfWorkAndChe() {
		craneHostRows();
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 601L, "fcyId", "FCY", "fcyName", "Facility",
				"fcyComplex.cpxId", "CPX", "fcyComplex.cpxName", "Complex"));
		execute(event("DB_ENTITY_CREATED", "CraneDelayType", "crndlyGkey", 5L, "crndlyId", "D5", "crndlyDescription", "Hatch cover",
				"crndlyDelayCategory", "VESSEL", "crndlyDefaultDuration", 10L, "crndlyLifeCycleState", "ACTIVE"));
		assertEquals("Hatch cover", rows(_bi, "select delay_type_desc from om_delay_type where delay_type_id = 'D5'").get(0).get("delay_type_desc"));

		// The duration is in milliseconds: 1800000 is 30 minutes, starting one hour ago.
		// craneactivityUserDefined D5 links the delay to the delay type created just before.
		execute(event("DB_ENTITY_CREATED", "CraneActivity", "craneactivityGkey", 11L, "craneactivityPositioningObjPkey", 21L,
				"craneactivityAbsoluteStartTime", DateUtils.addHours(new Date(), -1), "craneactivityDuration", 1800000L,
				"craneactivityUserDefined", "D5"));
		assertEquals(31L, rows(_main, "select pow_key from aux_work_shift where shift_pkey = 21").get(0).get("pow_key"));
		assertEquals(301L, rows(_main, "select che_id from aux_point_of_work where pow_key = 31").get(0).get("che_id"));
		assertEquals("FCY", rows(_main, "select facility_id from aux_che where che_id = 301").get(0).get("facility_id"));
		Map<String, Object> delay = rows(_bi, "select * from om_qc_delay where crane_delay_gkey = 11").get(0);
		assertEquals("D5", delay.get("delay_type_id"));
		assertEquals(301L, delay.get("che_id"));

		// The work queue's first related shift is 21, which ties later work instructions in queue
		// 91 to crane 301.
		execute(event("DB_ENTITY_CREATED", "WorkQueue", "wqGkey", 91L, "wqType", WqTypeEnum.LOAD, "wqFirstRelatedShift", 21L));
		assertEquals(21L, rows(_main, "select shift_key from aux_work_queue where wq_key = 91").get(0).get("shift_key"));

		// a discharge planned in that work queue, then done: the visit's remaining moves and the crane's metrics
		execute(vesselVisitEvent("DB_ENTITY_CREATED", 61L, CarrierVisitPhaseEnum.WORKING, null));
		// A planned discharge in queue 91 for visit V61 raises the visit's remaining move count to
		// 1 and creates one QC metric row for crane 301.
		execute(event("DB_ENTITY_CREATED", "WorkInstruction", "wiGkey", 72L, "wiFacility", 601L, "wiMoveKind", WiMoveKindEnum.VeslDisch,
				"wiCarrierLocType", LocTypeEnum.VESSEL, "wiCarrierLocId", "V61", "wiWorkQueue", 91L, "wiMoveStage", WiMoveStageEnum.PLANNED));
		assertEquals(1L, rows(_bi, "select vsl_remaining_move_count from om_vsl_visit where vsl_visit_key = 61").get(0).get("vsl_remaining_move_count"));
		assertEquals(1, rows(_bi, "select * from om_vsl_qc_metric where vsl_visit_key = 61 and che_id = 301").size());
		Date now = new Date();
		// Completing the move with a fetch two minutes before the put puts one row into the
		// 15-minute move table.
		execute(event("DB_ENTITY_UPDATED", "WorkInstruction", "wiGkey", 72L, "mvhsTimeFetch", DateUtils.addMinutes(now, -2),
				"mvhsTimePut", now, "wiMoveStage", WiMoveStageEnum.COMPLETE));
		assertEquals(1, rows(_bi, "select * from om_qc_move_15min where vsl_visit_key = 61 and che_id = 301").size());
	}

	/**
	 * The CHE's yard 602 leads to facility FC2. Completing the yard move writes two detail rows
	 * for CHE 401, the fetch and then the put, in move_complete_time order.
	 */
	@Test
	public void cheAndCompletedYardMoveFillAuxAndStar() {
		_main.update("insert into argo_complex (gkey, id) values (602, 'CP2')");
		_main.update("insert into argo_facility (gkey, id, name, complex_gkey) values (602, 'FC2', 'Two', 602)");
		_main.update("insert into argo_yard (gkey, id, facility_gkey, life_cycle_state) values (602, 'YR2', 602, 'ACTIVE')");
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 602L, "fcyId", "FC2", "fcyName", "Two",
				"fcyComplex.cpxId", "CP2", "fcyComplex.cpxName", "Complex Two"));
		execute(event("DB_ENTITY_CREATED", "Che", "cheId", 401L, "cheYard", 602L, "cheGkey", 402L, "cheShortName", "SC1"));
		assertEquals("FC2", rows(_bi, "select facility_id from om_che where che_id = 401").get(0).get("facility_id"));
		Date now = new Date();
		execute(event("DB_ENTITY_CREATED", "WorkInstruction", "wiGkey", 71L, "wiFacility", 602L, "wiMoveKind", WiMoveKindEnum.YardMove,
				"wiCarrierLocType", LocTypeEnum.YARD, "wiMoveStage", WiMoveStageEnum.PLANNED));
		execute(event("DB_ENTITY_UPDATED", "WorkInstruction", "wiGkey", 71L, "mvhsFetchCheIndex", 401L, "mvhsPutCheIndex", 401L,
				"mvhsTimeFetch", DateUtils.addMinutes(now, -5), "mvhsTimePut", now, "wiMoveStage", WiMoveStageEnum.COMPLETE));
		assertEquals("COMPLETE", rows(_main, "select move_stage from aux_work_instruction where wi_key = 71").get(0).get("move_stage"));
		// the CHE's fetch, then its put
		assertEquals("[{che_move_stage=FETCH_CHE, wi_job_status=FETCH_COMPLETE}, {che_move_stage=PUT_CHE, wi_job_status=MOVE_COMPLETE}]",
				rows(_bi, "select che_move_stage, wi_job_status from om_yard_che_detail where wi_gkey = ? and che_id = ? order by move_complete_time",
						71, 401).toString());
	}

	/**
	 * The truck visit's licence goes to the aux carrier visit row through cvd 81, and its facility
	 * FC3 comes from the host carrier visit row.
	 */
	@Test
	public void truckVisitFillsAuxAndStar() {
		_main.update("insert into argo_complex (gkey, id) values (603, 'CP3')");
		_main.update("insert into argo_facility (gkey, id, name, complex_gkey) values (603, 'FC3', 'Three', 603)");
		_main.update("insert into argo_carrier_visit (gkey, id, carrier_mode, visit_phase, facility_gkey, cvd_gkey) values (81, 'T81', 'TRUCK', 'ARRIVED', 603, 81)");
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 603L, "fcyId", "FC3", "fcyName", "Three",
				"fcyComplex.cpxId", "CP3", "fcyComplex.cpxName", "Complex Three"));
		execute(event("DB_ENTITY_CREATED", "TruckVisitDetails", "cvdGkey", 81L, "cvdCv", 81L, "tvdtlsTruckLicenseNbr", "AB123",
				"tvdtlsStatus", TruckVisitStatusEnum.OK, "tvdtlsEnteredYard", DateUtils.addMinutes(new Date(), -30)));
		assertEquals("AB123", rows(_main, "select truck_license_nbr from aux_carriervisit where cvd = 81").get(0).get("truck_license_nbr"));
		Map<String, Object> visit = rows(_bi, "select * from om_trk_visit_detail where trk_visit_key = 81").get(0);
		assertEquals("FC3", visit.get("facility_id"));
		assertEquals("AB123", visit.get("trk_license_nbr"));
	}

	/** A completed truck visit counts once in the week's projection, whatever updates follow. */
	@Test
	public void completedTruckVisitCountsOnceInTheWeeklyProjection() {
		// The projection row is seeded with a count of 0 for the facility, weekday and hour of the
		// exit. The weekday is the lowercase day name and the hour runs from 0 to 23.
		_main.update("insert into argo_complex (gkey, id) values (605, 'CP5')");
		_main.update("insert into argo_facility (gkey, id, name, complex_gkey) values (605, 'FC5', 'Five', 605)");
		_main.update("insert into argo_carrier_visit (gkey, id, carrier_mode, visit_phase, facility_gkey, cvd_gkey) values (85, 'T85', 'TRUCK', 'ARRIVED', 605, 85)");
		// The same local time gives both the seeded row's day and hour and the tvdtlsExitedYard
		// timestamp, so the completion falls into that row.
		LocalDateTime exited = LocalDateTime.now();
		_main.update("insert into aux_trk_visit_projection (pro_facility_id, pro_week_day, pro_day_hour, pro_tv_count_week0) values ('FC5', ?, ?, 0)",
				exited.getDayOfWeek().toString().toLowerCase(), exited.getHour());
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 605L, "fcyId", "FC5", "fcyName", "Five",
				"fcyComplex.cpxId", "CP5", "fcyComplex.cpxName", "Complex Five"));
		execute(event("DB_ENTITY_CREATED", "TruckVisitDetails", "cvdGkey", 85L, "cvdCv", 85L, "tvdtlsTruckLicenseNbr", "EF789",
				"tvdtlsStatus", TruckVisitStatusEnum.OK, "tvdtlsEnteredYard", DateUtils.addMinutes(new Date(), -30)));
		execute(event("DB_ENTITY_UPDATED", "TruckVisitDetails", "cvdGkey", 85L, "tvdtlsStatus", TruckVisitStatusEnum.COMPLETE,
				"tvdtlsExitedYard", Timestamp.valueOf(exited)));
		// This update after completion only changes the licence, and the count has to stay at 1.
		execute(event("DB_ENTITY_UPDATED", "TruckVisitDetails", "cvdGkey", 85L, "tvdtlsTruckLicenseNbr", "EF780"));
		assertEquals(1L, rows(_main, "select pro_tv_count_week0 from aux_trk_visit_projection where pro_facility_id = 'FC5'").get(0).get("pro_tv_count_week0"));
	}

	/**
	 * No create event is sent for work instruction 74 or truck visit 84. Each update carries one
	 * field, and the remaining columns (facility, move kind, carrier visit key) have to come from
	 * the host rows inserted just before.
	 */
	@Test
	public void updatesOfRecordsNotYetInTheAuxTablesAreCompletedFromTheHost() {
		_main.update("insert into argo_complex (gkey, id) values (604, 'CP4')");
		_main.update("insert into argo_facility (gkey, id, name, complex_gkey) values (604, 'FC4', 'Four', 604)");
		execute(event("DB_ENTITY_CREATED", "Facility", "fcyGkey", 604L, "fcyId", "FC4", "fcyName", "Four",
				"fcyComplex.cpxId", "CP4", "fcyComplex.cpxName", "Complex Four"));
		_main.update("insert into inv_wi (gkey, facility_gkey, move_kind, carrier_loc_type, move_stage, pos_loc_type, pos_bin_gkey) values (74, 604, 'YardMove', 'YARD', 'PLANNED', 'YARD', 741)");
		execute(event("DB_ENTITY_UPDATED", "WorkInstruction", "wiGkey", 74L, "wiMoveStage", WiMoveStageEnum.CARRY_UNDERWAY));
		Map<String, Object> wi = rows(_main, "select * from aux_work_instruction where wi_key = 74").get(0);
		assertEquals("FC4", wi.get("facility_id"));
		assertEquals("YardMove", wi.get("move_kind"));

		_main.update("insert into argo_carrier_visit (gkey, id, carrier_mode, visit_phase, facility_gkey, cvd_gkey) values (84, 'T84', 'TRUCK', 'ARRIVED', 604, 84)");
		// The host row uses MySQL interval syntax and holds the old licence CD456. The event's
		// CD457 has to be the value that reaches the star row.
		_main.update("insert into road_truck_visit_details (gkey, facility_gkey, entered, truck_license_nbr, status, rcv_full_count) values (84, 604, now() - interval 20 minute, 'CD456', 'OK', 1)");
		execute(event("DB_ENTITY_UPDATED", "TruckVisitDetails", "cvdGkey", 84L, "tvdtlsTruckLicenseNbr", "CD457"));
		assertEquals(84L, rows(_main, "select carrier_visit_key from aux_carriervisit where cvd = 84").get(0).get("carrier_visit_key"));
		Map<String, Object> visit = rows(_bi, "select * from om_trk_visit_detail where trk_visit_key = 84").get(0);
		assertEquals("FC4", visit.get("facility_id"));
		assertEquals("CD457", visit.get("trk_license_nbr"));
	}

	@Test
	public void yardBlockAndUnitInTheYardFillTheirAuxiliaries() {
		// Yard block B1 of type ASC is stored in aux_yard_block by its name.
		execute(event("DB_ENTITY_CREATED", "AbstractYardBlock", "abnGkey", 501L, "abnSubType", "StackBlock", "abnName", "B1",
				"ayblkBlockType", YardBlockTypeEnum.ASC));
		assertEquals("ASC", rows(_main, "select type_enum from aux_yard_block where pos_name = 'B1'").get(0).get("type_enum"));

		// The last known position is a map of UnitField ids: yard bin 701 at tier 1. The bin
		// becomes slot_gkey in aux_ufv.
		HashMap<MetafieldId, Object> position = new HashMap<MetafieldId, Object>();
		position.put(UnitField.POS_LOC_TYPE, LocTypeEnum.YARD);
		position.put(UnitField.POS_BIN, 701L);
		position.put(UnitField.POS_TIER, 1L);
		execute(event("DB_ENTITY_CREATED", "UnitFacilityVisit", "ufvGkey", 601L, "ufvPrimaryEqNominalLength", "NOM40",
				"ufvLastKnownPosition", position));
		Map<String, Object> ufv = rows(_main, "select * from aux_ufv where ufv_gkey = 601").get(0);
		assertEquals(701L, ufv.get("slot_gkey"));
		assertEquals("NOM40", ufv.get("nom_length"));
	}

	/**
	 * A berthing at quay 601 (Q1) for visit 62 fills the aux berthing row and sets berth_id on the
	 * visit's star row.
	 */
	@Test
	public void berthingAtAQuayGivesTheVesselVisitItsBerth() {
		vesselVisitHostRows(62L);
		_main.update("insert into argo_quay (gkey, id) values (601, 'Q1')");
		execute(vesselVisitEvent("DB_ENTITY_CREATED", 62L, CarrierVisitPhaseEnum.WORKING, null));
		execute(event("DB_ENTITY_CREATED", "VesselVisitBerthing", "brthgGkey", 621L, "brthgVvd", 62L, "brthgQuay", 601L,
				"brthgSeq", 1L, "brthgATA", new Date()));
		assertEquals("Q1", rows(_main, "select quay_id from aux_vsl_vessel_berthings where vvb_gkey = 621").get(0).get("quay_id"));
		assertEquals("Q1", rows(_bi, "select berth_id from om_vsl_visit where vsl_visit_key = 62").get(0).get("berth_id"));
	}
}
