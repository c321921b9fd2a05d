package com.talbero.road.business.api;

import java.util.Map;

/**
 * Stand-in for the host's truck statistics (bean roadStatistics).
 */
public interface RoadStatistics {

	/** Truck visits that left the yard in the last 24 hours, by turn time band (minutes). */
	Map calcTruckTurnTimes();
}
