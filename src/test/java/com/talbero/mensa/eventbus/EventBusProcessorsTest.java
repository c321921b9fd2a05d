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
}
