/*
 * Meets the monitoring DAO contract for TruckVisitAuxiliary without touching the database: updates
 * and inserts do nothing and the lookup returns null.
 */
package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.TruckVisitAuxiliary;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TruckVisitAuxiliaryDao extends BiMonitorBaseDao<TruckVisitAuxiliary> {

    public TruckVisitAuxiliaryDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    /**
     * Nothing is written, whatever the column or value.
     */
    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {

    }

    @Override
    public void insertBiMonitorRecord(@NotNull TruckVisitAuxiliary inObject) {

    }

    /**
     * Null for every key, so callers see every record as absent.
     */
    @Nullable
    @Override
    public TruckVisitAuxiliary findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        return null;
    }


    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull TruckVisitAuxiliary inBiMonitorObject) {

    }

}
