package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TruckVisitAuxiliaryDao extends BiMonitorBaseDao<TruckVisitDetailAuxiliary> {

    public TruckVisitAuxiliaryDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {

    }

    @Override
    public void insertBiMonitorRecord(@NotNull TruckVisitDetailAuxiliary inObject) {

    }

    @Nullable
    @Override
    public TruckVisitDetailAuxiliary findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        return null;
    }


    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull TruckVisitDetailAuxiliary inBiMonitorObject) {

    }

}
