package com.talbero.mensa.business.api;

/**
 * Holds the move statistics source chosen by the bean configuration.
 */
public interface IMoveStatsFactory {

	void setMoveDataSource(IMoveStatistics inDataSource);

	IMoveStatistics getMoveDataSource();
}
