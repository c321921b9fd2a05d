/*
 * Holds a single CHE statistics data source that the setter injects and the getter returns
 * unchanged; it stays null until the setter is called.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.mensa.business.api.ICheStatistics;
import com.talbero.mensa.business.api.ICheStatisticsFactory;

public class CheStatisticsFactory implements ICheStatisticsFactory {

    @Override
    public void setCheStatisticsDataSource(ICheStatistics inCheStatisticsDataSource) {
        _cheStatisticsDataSource = inCheStatisticsDataSource;
    }

    @Override
    public ICheStatistics getCheStatisticsDataSource() {
        return _cheStatisticsDataSource;
    }

    private ICheStatistics _cheStatisticsDataSource;
}
