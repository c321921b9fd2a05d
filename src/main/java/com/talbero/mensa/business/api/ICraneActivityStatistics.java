/*
 * Answers per crane and visit, keyed by the inCheGkey and inCvGkey pair: times come back as Date,
 * delay totals as primitive long, and activity rows as a QueryResult. getCraneSegments instead
 * reads one VesselCraneStatistics, and getCraneActivitiesForGivenHours maps string keys to lists
 * of dates over a look-back given in hours.
 */
package com.talbero.mensa.business.api;

import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A source of quay crane activity (work and delay) statistics per crane and vessel visit.
 */
public interface ICraneActivityStatistics {

	Date getFirstActivityTime(Long inCheGkey, Long inCvGkey);

	Date getLastActivityTime(Long inCheGkey, Long inCvGkey);

	long getTerminalDelay(Long inCheGkey, Long inCvGkey);

	long getNonTerminalDelay(Long inCheGkey, Long inCvGkey);

	long getForceMajeurDelay(Long inCheGkey, Long inCvGkey);

	long getTotalDelay(Long inCheGkey, Long inCvGkey);

	QueryResult getEgearCraneActivities(Long inCheGkey, Long inCvGkey);

	QueryResult getCraneActivityById(String inActivityId, Long inCheGkey, Long inCvGkey);

	QueryResult getCraneActivities(Long inCheGkey, Long inCvGkey);

	List<CraneSegmentInfo> getCraneSegments(VesselCraneStatistics inVcs);

	Map<String, List<Date>> getCraneActivitiesForGivenHours(Long inCheGkey, Long inCvGkey, int inHoursToLookBack);
}
