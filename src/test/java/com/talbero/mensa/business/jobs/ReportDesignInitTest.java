package com.talbero.mensa.business.jobs;

import static com.talbero.mensa.business.jobs.JobsTestSupport._jdbc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.context.UserContextUtils;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.Test;

/**
 * The request mnsaImportBuiltInReports (mensaManager.createReportDesignInitData) stores the module's twelve report
 * designs, each a design JasperReports compiles.
 */
public class ReportDesignInitTest {

	@Test
	public void builtInReportDesignsAreStoredAndCompile() throws Exception {
		JobsTestSupport.start();
		BizResponse response = CrudDelegate.executeBizRequest(new BizRequest(UserContextUtils.getSystemUserContext()),
				"mnsaImportBuiltInReports");
		assertFalse(response.toString(), response.hasError());
		List<String> designs = _jdbc.queryForList("select distinct design from argo_report_design", String.class);
		assertEquals(12, designs.size());
		for (String design : designs) {
			JasperCompileManager.compileReport(new ByteArrayInputStream(design.getBytes("UTF-8")));
		}
	}
}
