/*
 * Serves CHE figures in two shapes. The first is ValueObject row lists for moving or fixed
 * equipment, filtered by type, inCheWorkingPow and pool, which can fail with BizViolation. The
 * second is untyped Map-in, Map-out calculations whose keys the interface leaves to callers and
 * implementations.
 */
package com.talbero.mensa.business.api;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A source of CHE (equipment) statistics for the CHE gadgets and the CHE statistics job.
 */
public interface ICheStatistics {

	List<ValueObject> getMovingCheMetrics(String inCheType, String inCheWorkingPow, Long inCheWorkingPool) throws BizViolation;

	List<ValueObject> getFixCheMetrics(String inCheType, String inCheWorkingPow, Long inCheWorkingPool) throws BizViolation;

	/**
	 * Takes only a start date and returns nothing, so any statistics it computes do not come back
	 * to the caller.
	 */
	void computeCheStatistics(Date inFromDate);

	Map calcAscDrivingTime(Map inParameters);

	Map calcAscTravelDistance(Map inParameters);

	Map calcAscMovesByHour(Map inParameters);

	Map calcAscMovesLastHour(Map inParameters);

	Map calcQcLiftKindByHours(Map inParameters);

	Map calcMovesByQuay(Map inParameters);

	Map calcMovesByAsc(Map inParameters);

	Map calcAgvMovesPerHour(Map inParameters);

	Map calcAverageAscMovesByHour(Map inParameters);

	Map calcQcLiftKindByQcByHours(Map inParameters);

	Map calcAgvAverageMovesPerHour(Map inParameters);

	Map calcQuayNMPH(Map inParameters);
}
