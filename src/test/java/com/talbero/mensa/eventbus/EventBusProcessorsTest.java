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
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.mensa.business.bimonitor.BiMonitorEventGroupProcessor;
import com.talbero.mensa.business.bimonitor.BiMonitorPipelineTest;
import com.talbero.mensa.business.bimonitor.EmtMessageProcessor;
import com.talbero.mensa.eventbus.processors.BiMonitorObjectEventBusProcessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The console's "event FILE" from the start's context: the shipped example turns the BI monitor switch on
 * and posts a vessel visit's start of work; the new processor refuses it at the licence gate, the older
 * path loads the visit's reference row into BEP_VESSELVISIT.
 */
public class EventBusProcessorsTest {

	@Test
	public void newProcessorRefusesAtTheLicenceGateAndOlderPathWritesItsRow() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ArgoApplication.initializeBiMonitor();
		new ArgoApplication().execute("event stubs/resources/events/vessel-start-work.events", new PrintStream(out, true, "UTF-8"));
		String output = out.toString("UTF-8");
		assertTrue(output, output.contains("BiMonitorObjectEventBusProcessor: filtered out"));
		assertTrue(output, output.contains("BiMonitorEventBusProcessor: processed"));

		JdbcTemplate bi = new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbBiMonitorHelper")).getDataSource());
		assertEquals("FCY91", bi.queryForObject("select FACILITY_ID from BEP_VESSELVISIT where VESSEL_VISIT_KEY = 91", String.class));
		JdbcTemplate main = new JdbcTemplate(((DatabaseHelper) Roastery.getBean("dbHelper")).getDataSource());
		assertEquals(0, main.queryForList("select * from aux_carriervisit where cvd = 91").size());

		// the switch is on (the file's setting row), yet the processor's filter still refuses: not licensed
		BiMonitorObjectEventBusProcessor processor = (BiMonitorObjectEventBusProcessor) Roastery.getBean("biMonitorProcessor");
		IBusEvent event = new BaseBusEvent(UserContextUtils.getSystemUserContext(), "DB_ENTITY_UPDATED", "VesselVisitDetails",
				ArgoField.CVD_GKEY, Collections.<MetafieldId, Serializable>singletonMap(ArgoField.CVD_GKEY, 91L));
		assertFalse(processor.filter(event, new HashMap()));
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
