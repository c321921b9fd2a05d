/*
 * Most members are keyed by the inCheGkey and inCvGkey pair and return counts as primitive long,
 * times as Date, and raw rows as ValueHolder lists or as MoveRecord lists bounded by a start and
 * end time. Load and SHOB moves are queried apart from discharge moves, each with its own method
 * pair.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.business.mensa.MoveRecord;
import com.talbero.mensa.business.mensa.VesselCraneStatistics;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A source of move statistics per crane and vessel visit, and of the moves-per-day figures.
 */
public interface IMoveStatistics {

	long getMovesCompleted(Long inCheGkey, Long inCvGkey);

	Date getDischargedMoveTime(Long inCheGkey, Long inCvGkey, String inSequence);

	Date getLoadedAndSHOBMoveTime(Long inCheGkey, Long inCvGkey, String inSequence);

	List<ValueHolder> getValuesForCompletedLoadAndSHOBMoves(Long inCheGkey, Long inCvGkey);

	List<ValueHolder> getValuesForCompletetedDischMoves(Long inCheGkey, Long inCvGkey);

	long getMovesCompletedForTimeRange(Long inCheGkey, Long inCvGkey, Date inFromTime, Date inToTime);

	Map<String, List<Date>> getMovesForGivenHoursByMoveKind(Long inCheGkey, Long inCvGkey, int inHoursToLookBack);

	List<MoveRecord> findLoadAndSHOBEgearMoves(Long inCheGkey, Long inCvGkey, Date inStartTime, Date inEndTime);

	List<MoveRecord> findDischargeEgearMoves(Long inCheGkey, Long inCvGkey, Date inStartTime, Date inEndTime);

	long getMoveCount(Long inCheGkey, Long inCvGkey, WiMoveKindEnum inMoveKind, String inMoveType);

	List<ValueHolder> getLoadandShobMovesOnOtherVesselDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate);

	List<ValueHolder> getDschMovesOnOtherVesselDuringThisTime(Long inCheGkey, Long inCvGkey, Date inStartDate, Date inEndDate);

	void getMovesForLastSevenDays(Long inComplexGkey);

	/**
	 * Takes a day count and returns an untyped Map, unlike the request-based calcMovesPerDay on
	 * IMensaManager.
	 */
	Map calcMovesPerDay(int inDaysBack);

	void getNetProductiveMovesForLastFourHours(Long inComplexGkey);

	Date getFirstMoveTime(Long inCheGkey, Long inCvGkey);

	Date getLastMoveTime(Long inCheGkey, Long inCvGkey);

	/**
	 * Returns nothing and takes the VesselCraneStatistics itself, so its result can only reach
	 * callers through that object or through what the implementation stores.
	 */
	void populateMovesLast36Hour(VesselCraneStatistics inVcs);

	void createVesselMovesLast36HoursMetrics(String inCvId, Long inCvGkey);
}
