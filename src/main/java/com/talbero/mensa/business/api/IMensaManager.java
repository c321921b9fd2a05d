/*
 * Each endpoint takes the incoming biz request, writes its answer into the passed response,
 * returns nothing and may fail with BizViolation. The endpoints cover job launches, gadget and KPI
 * table reads, and setup calls such as initializePTC and createReportDesignInitData.
 */
package com.talbero.mensa.business.api;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;

/**
 * Biz-request endpoints of the module's gadgets, KPI tables and job launches (bean mensaManager).
 */
public interface IMensaManager {

	/**
	 * The method name is spelled launchDahboardRefreshJob, so callers bound by name must use that
	 * spelling.
	 */
	void launchDahboardRefreshJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void launchHarvestJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void launchN4VesselStatisticsJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void launchN4MovesHarveterJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void launchN4SecondaryStatisticsJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	/**
	 * Shares its name with IMoveStatistics.calcMovesPerDay, but reads its input from the request
	 * and answers through the response, while that one takes a day count and returns a Map.
	 */
	void calcMovesPerDay(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	/**
	 * Unlike the other members, this and getMovesForLastSevenDays take only a complex gkey and
	 * return nothing, matching the IMoveStatistics methods of the same names; whatever they
	 * compute is not returned to the caller.
	 */
	void getNetProductiveMovesForLastFourHours(Long inComplexGkey) throws BizViolation;

	void getMovesForLastSevenDays(Long inComplexGkey) throws BizViolation;

	void getVesselStatistics(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getVesselCraneStatistics(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void launchEcEventImporterJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void initializePTC(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void calcThroughput(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getVesselOnBerthMetrics(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getVesselsAlongside(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getVesselsAlongsideForN4(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getCraneMovesMetrics(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getCraneDetails(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getCranesWorkedLastHour(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getAscSummary(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getCraneMovesLastHour(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getVesselKPITable(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getTrucksKPITable(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getFixedCheGadgetDetails(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void getMovingCheGadgetDetails(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

	void createReportDesignInitData(BizRequest inRequest, BizResponse inResponse) throws BizViolation;
}
