package com.talbero.argo.business.api.report;

import com.talbero.argo.portal.reports.IReportableEntity;
import com.talbero.framework.persistence.HibernateApi;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's report manager (bean bizReportManager): names a mapped entity as the
 * data source of a report and hands out a design's XML as a stream for Jasper to compile.
 */
public class ReportManager {

	/** The reportable entity of a mapped entity name, else null. */
	public IReportableEntity getReportableEntity(final String inEntityName) {
		if (HibernateApi.getInstance().getSessionFactory().getClassMetadata(inEntityName) == null) {
			return null;
		}
		return new IReportableEntity() {
			public String getEntityName() {
				return inEntityName;
			}
		};
	}

	public IReportDesignProcessor getReportDesignProcessor(final String inXmlContent) {
		return new IReportDesignProcessor() {
			public InputStream getReportDesignInputStream() {
				return new ByteArrayInputStream(inXmlContent.getBytes(StandardCharsets.UTF_8));
			}
		};
	}
}
