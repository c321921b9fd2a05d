/*
 * Holds a single crane activity statistics data source that the setter injects and the getter
 * returns unchanged; it stays null until the setter is called.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.mensa.business.api.ICraneActivityStatistics;
import com.talbero.mensa.business.api.ICraneActivityStatsFactory;

public class CraneActivityStatsFactory implements ICraneActivityStatsFactory {

  @Override
  public void setCraneActivityDataSource(ICraneActivityStatistics inDataSource) {
    _craneActivityDataSource = inDataSource;
  }

  @Override
  public ICraneActivityStatistics getCraneActivityDataSource() {
    return _craneActivityDataSource;
  }

  private ICraneActivityStatistics _craneActivityDataSource;
}
