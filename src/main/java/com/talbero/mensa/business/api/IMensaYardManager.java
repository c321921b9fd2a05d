/*
 * One job launch and two reads of yard data; each takes the biz request, answers through the
 * passed response, returns nothing and may fail with BizViolation.
 */
package com.talbero.mensa.business.api;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;

/**
 * Biz-request endpoints of the yard statistics.
 */
public interface IMensaYardManager {

	void launchYardStatisticsJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getYardBlockInfo(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getYardUtilizationStatistics(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
}
