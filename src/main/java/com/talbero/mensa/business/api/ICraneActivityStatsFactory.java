package com.talbero.mensa.business.api;

/**
 * Holds the crane activity statistics source chosen by the bean configuration.
 */
public interface ICraneActivityStatsFactory {

	void setCraneActivityDataSource(ICraneActivityStatistics inDataSource);

	ICraneActivityStatistics getCraneActivityDataSource();
}
