package com.talbero.mensa.business.api;

/**
 * Holds the CHE statistics source chosen by the bean configuration.
 */
public interface ICheStatisticsFactory {

	void setCheStatisticsDataSource(ICheStatistics inCheStatisticsDataSource);

	ICheStatistics getCheStatisticsDataSource();
}
