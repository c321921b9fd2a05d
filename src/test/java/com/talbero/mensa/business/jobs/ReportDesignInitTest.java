/*
 * Checks the built-in report designs with two tests, each of which starts the shared test context
 * and sends the mnsaImportBuiltInReports request first. The first test reads every distinct stored
 * design text and compiles it with JasperReports. The second adds two vessel visits, each with one
 * load move, fills the 'Move Count Summary' design for one visit over a connection from the
 * dataSource bean, and inspects the text printed on the first page.
 */
package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.context.UserContextUtils;

import com.talbero.framework.business.Roastery;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

/**
 * The request mnsaImportBuiltInReports (mensaManager.createReportDesignInitData) stores the module's twelve report
 * designs, each a design JasperReports compiles and that prints the rows of its entity's table.
 */
public class ReportDesignInitTest {

	@Test
	public void builtInReportDesignsAreStoredAndCompile() throws Exception {
		// start only does work on its first call, which inserts the MENSPARCS004 setting and
		// starts the scheduler; later calls return at once, so this test can run alone or after
		// the others.
		JobsTestSupport.start();
		BizResponse response = CrudDelegate.executeBizRequest(new BizRequest(UserContextUtils.getSystemUserContext()),
				"mnsaImportBuiltInReports");
		assertFalse(response.toString(), response.hasError());
		// The query uses distinct because the other test also sends the import request, so it
		// counts different design texts and not stored rows.
		List<String> designs = _jdbc.queryForList("select distinct design from argo_report_design", String.class);
		assertEquals(12, designs.size());
		for (String design : designs) {
			// compileReport throws on a design it cannot compile, which fails the test; the
			// compiled result is not used.
			JasperCompileManager.compileReport(new ByteArrayInputStream(design.getBytes("UTF-8")));
		}
	}

	/** A stored design run for a vessel visit prints that visit's rows of its entity and no other visit's. */
	@Test
	public void storedDesignPrintsTheRowsOfTheVisit() throws Exception {
		JobsTestSupport.start();
		// The import is sent again because the order of the tests is not fixed; its response is
		// not checked here.
		CrudDelegate.executeBizRequest(new BizRequest(UserContextUtils.getSystemUserContext()), "mnsaImportBuiltInReports");
		_jdbc.update("insert into argo_carrier_visit (id, carrier_mode) values ('RPT1', 'VESSEL'), ('RPT2', 'VESSEL')");
		// Adds one VeslLoad per visit, with a unit id built from the visit id (RPTUNITRPT1,
		// RPTUNITRPT2) and linked through the visit's gkey.
		_jdbc.update("insert into mns_move_record (unit_id, move_kind, carrier_gkey) select concat('RPTUNIT', id), 'VeslLoad', gkey"
				+ " from argo_carrier_visit where id like 'RPT%'");
		String design = _jdbc.queryForObject("select design from argo_report_design where name = 'Move Count Summary'", String.class);
		Connection connection = ((DataSource) Roastery.getBean("dataSource")).getConnection();
		StringBuilder printed = new StringBuilder();
		try {
			JasperPrint print = JasperFillManager.fillReport(JasperCompileManager.compileReport(new ByteArrayInputStream(design.getBytes("UTF-8"))),
					new HashMap<String, Object>(Collections.singletonMap("Vessel", "RPT1")), connection);
			// Every element of page 0 is cast to JRPrintText, and the texts are joined with '|' so
			// that adjacent cells can be matched as "RPTUNITRPT1|VeslLoad|".
			for (JRPrintElement element : print.getPages().get(0).getElements()) {
				printed.append(((JRPrintText) element).getFullText()).append('|');
			}
		} finally {
			// The connection is closed even when the compile or the fill throws.
			connection.close();
		}
		assertTrue(printed.toString(), printed.toString().contains("RPTUNITRPT1|VeslLoad|"));
		assertFalse(printed.toString(), printed.toString().contains("RPTUNITRPT2"));
	}
}
