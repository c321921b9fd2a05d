package com.talbero.argo.business.api.report;

import java.io.InputStream;

/**
 * Stand-in for the host's report design processor: a design's XML as Jasper reads it.
 */
public interface IReportDesignProcessor {

	InputStream getReportDesignInputStream();
}
