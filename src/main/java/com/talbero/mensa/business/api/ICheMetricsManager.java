/*
 * Both job launches take a biz request and answer through the passed response; unlike
 * IMensaManager's endpoints, neither declares BizViolation.
 */
package com.talbero.mensa.business.api;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;

/**
 * Biz-request endpoints of the CHE metrics.
 */
public interface ICheMetricsManager {

	void launchCheStatisticsJob(BizRequest inRequest, BizResponse inResponse);

	void launchEcEventExtractorJob(BizRequest inRequest, BizResponse inResponse);
}
