/*
 * Holds one IMoveStatistics data source injected through the setter and hands it out through the
 * getter; it stays null until set.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.mensa.business.api.IMoveStatistics;
import com.talbero.mensa.business.api.IMoveStatsFactory;

public class MoveStatsFactory implements IMoveStatsFactory {

    private IMoveStatistics _moveDataSource;

    @Override
    public void setMoveDataSource(IMoveStatistics inDataSource) {
        _moveDataSource = inDataSource;
    }

    @Override
    public IMoveStatistics getMoveDataSource() {
        return _moveDataSource;
    }

}
