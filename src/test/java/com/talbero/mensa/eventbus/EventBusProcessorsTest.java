package com.talbero.mensa.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ulc.server.application.ArgoApplication;
import com.talbero.framework.events.eventbus.BaseBusEvent;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.eventbus.processors.BiMonitorEventBusProcessor;
import com.talbero.mensa.business.bimonitor.BiMonitorEventGroupProcessor;
import com.talbero.mensa.business.bimonitor.BiMonitorPipelineTest;
import com.talbero.mensa.business.bimonitor.EmtMessageProcessor;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;
import com.talbero.road.RoadField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The console's "event FILE" from the start's context: the shipped example turns the BI monitor switch on
 * and posts a vessel visit's start of work; the new processor refuses it at the licence gate, the older
 * path loads the visit's reference row into BEP_VESSELVISIT and removes the visit's old BEP_CHEMOVE rows.
 * The older path's work-instruction and truck visit events are handed to its processor's process.
 */
public class EventBusProcessorsTest {

	@Test
	public void newProcessorRefusesAtTheLicenceGateAndOlderPathWritesItsRow() throws Exception {
		// CHE move rows of this visit from an earlier start of work, and of another visit
		bi().update("insert into BEP_CHEMOVE (CHE_ID, VESSEL_VISIT_KEY) values (7, 9091), (8, 9091), (7, 90)");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ArgoApplication.initializeBiMonitor();
		new ArgoApplication().execute("event stubs/resources/events/vessel-start-work.events", new PrintStream(out, true, "UTF-8"));
		String output = out.toString("UTF-8");
		assertTrue(output, output.contains("BiMonitorObjectEventBusProcessor: filtered out"));
		assertTrue(output, output.contains("BiMonitorEventBusProcessor: processed"));

		JdbcTemplate bi = bi();
		assertEquals("FCY91", bi.queryForObject("select FACILITY_ID from BEP_VESSELVISIT where VESSEL_VISIT_KEY = 9091", String.class));
		assertEquals("WORKING V091 2026-12-16", bi.queryForObject("select concat_ws(' ', PHASE, VISIT_ID, START_WORK) from BEP_VESSELVISIT"
				+ " where VESSEL_VISIT_KEY = 9091", String.class));
		assertEquals("[90]", bi.queryForList("select VESSEL_VISIT_KEY from BEP_CHEMOVE", Long.class).toString());

		// a later event of the visit writes its end of work to the row
		older().process(event("VesselVisitDetails", ArgoField.CVD_GKEY, 9091L, VesselVisitField.VVD_TIME_END_WORK,
				new GregorianCalendar(2026, Calendar.DECEMBER, 17, 18, 0).getTime()), new HashMap(), new MessageCollector());
		assertEquals("2026-12-17", bi.queryForObject("select END_WORK from BEP_VESSELVISIT where VESSEL_VISIT_KEY = 9091", String.class));
		JdbcTemplate main = new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbHelper")).getDataSource());
		assertEquals(0, main.queryForList("select * from aux_carriervisit where cvd = 9091").size());

		// the switch is on (the file's setting row), yet the processor's filter still refuses: not licensed
		BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) Roastery.getBean("biMonitorProcessor");
		IBusEvent event = new BaseBusEvent(UserContextUtils.getSystemUserContext(), "DB_ENTITY_UPDATED", "VesselVisitDetails",
				ArgoField.CVD_GKEY, Collections.<MetafieldId, Serializable>singletonMap(ArgoField.CVD_GKEY, 9091L));
		assertFalse(processor.filter(event, new HashMap()));
	}

	/** Work-instruction events of one visit (the event's primary key) count its completed moves by kind in one row. */
	@Test
	public void olderPathCountsAVisitsCompletedMovesByKind() {
		MessageCollector messages = new MessageCollector();
		for (WiMoveKindEnum kind : new WiMoveKindEnum[]{WiMoveKindEnum.VeslDisch, WiMoveKindEnum.VeslDisch, WiMoveKindEnum.VeslLoad}) {
			for (WiMoveStageEnum stage : new WiMoveStageEnum[]{WiMoveStageEnum.PLANNED, WiMoveStageEnum.COMPLETE}) {
				older().process(event("WorkInstruction", ArgoField.CVD_GKEY, 94L, MovesField.WI_MOVE_KIND, kind, MovesField.WI_MOVE_STAGE, stage),
						new HashMap(), messages);
			}
		}
		assertFalse(messages.getMessages().toString(), messages.hasError());
		assertEquals("2 1", bi().queryForObject("select concat_ws(' ', DSCH_MOVES, LOAD_MOVES) from BEP_VSL_METRIC"
				+ " where VESSEL_VISIT_KEY = 94", String.class));
	}

	/** A truck visit's entry, then its exit: both times are kept and the turn time is taken between them. */
	@Test
	public void olderPathTakesATrucksTurnTimeFromItsEntry() {
		MetafieldId tvdGkey = MetafieldIdFactory.valueOf("tvdtlsGkey");
		older().process(event("TruckVisitDetails", tvdGkey, 601L, RoadField.TVDTLS_ENTERED_YARD,
				new GregorianCalendar(2026, Calendar.DECEMBER, 16, 10, 5).getTime()), new HashMap(), new MessageCollector());
		older().process(event("TruckVisitDetails", tvdGkey, 601L, RoadField.TVDTLS_EXITED_YARD,
				new GregorianCalendar(2026, Calendar.DECEMBER, 16, 10, 47).getTime()), new HashMap(), new MessageCollector());
		assertEquals("2026-12-16 10:05:00 2026-12-16 10:47:00 42", bi().queryForObject("select concat_ws(' ', bi_monitor_tt_enter_time,"
				+ " bi_monitor_tt_exit_time, bi_monitor_tt_turn_time) from bi_monitor_tt_stage where pk = 601", String.class));
	}

	private static BiMonitorEventBusProcessor older() {
		return (BiMonitorEventBusProcessor) Roastery.getBean("biMonitorEventBusProcessor");
	}

	private static JdbcTemplate bi() {
		return new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbBiMonitorHelper")).getDataSource());
	}

	private static IBusEvent event(String inEntity, MetafieldId inPkField, Long inPk, Object... inFieldsAndValues) {
		Map<MetafieldId, Serializable> fields = new LinkedHashMap<MetafieldId, Serializable>();
		fields.put(inPkField, inPk);
		for (int i = 0; i < inFieldsAndValues.length; i += 2) {
			fields.put((MetafieldId) inFieldsAndValues[i], (Serializable) inFieldsAndValues[i + 1]);
		}
		return new BaseBusEvent(UserContextUtils.getSystemUserContext(), "DB_ENTITY_UPDATED", inEntity, inPkField, fields);
	}

	/**
	 * Past the filter, process hands an event to the in-VM BI endpoint, and a group bound for the group or
	 * EMT endpoint when its close arrives; each reaches the aux table and the star schema.
	 */
	@Test
	public void processDispatchesEventsAndClosedGroupsToTheirEndpoints() {
		BiMonitorPipelineTest.start();
		BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) Roastery.getBean("biMonitorProcessor");
		processor.process(facility(11L, null), new HashMap(), new MessageCollector());
		assertEquals(1, BiMonitorPipelineTest._bi.queryForList("select * from om_facility where facility_id = 'F11'").size());

		long gkey = 12L;
		for (String endpoint : new String[]{BiMonitorEventGroupProcessor.BI_EVENT_GROUP_ENDPOINT, EmtMessageProcessor.BI_EMT_EVENT_ENDPOINT}) {
			HashMap properties = new HashMap();
			properties.put(BiMonitorObjectEventBusProcessor.PROP_BI_ENDPOINT_URI, endpoint);
			processor.process(facility(gkey, "G" + gkey), properties, new MessageCollector());
			assertEquals(0, BiMonitorPipelineTest._main.queryForList("select * from aux_facility where facility_key = ?", gkey).size());
			// the close, with the endpoint the filter records for its group
			processor.process(BiMonitorPipelineTest.event("DB_EVENT_GROUP_CLOSED", "Facility", "eventGroupId", "G" + gkey),
					properties, new MessageCollector());
			assertEquals(1, BiMonitorPipelineTest._main.queryForList("select * from aux_facility where facility_key = ?", gkey).size());
			assertEquals(1, BiMonitorPipelineTest._bi.queryForList("select * from om_facility where facility_id = ?", "F" + gkey).size());
			gkey++;
		}
	}

	private static IBusEvent facility(long inGkey, String inGroup) {
		return BiMonitorPipelineTest.event("DB_ENTITY_CREATED", "Facility", "fcyGkey", inGkey, "fcyId", "F" + inGkey, "fcyName", "Facility",
				"fcyComplex.cpxId", "C" + inGkey, "fcyComplex.cpxName", "Complex", "eventGroupId", inGroup, "eventGroupSequence", 1L);
	}
}
