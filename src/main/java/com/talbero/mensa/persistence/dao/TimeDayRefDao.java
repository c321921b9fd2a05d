package com.talbero.mensa.persistence.dao;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.mensa.business.model.TimeDayRef;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TimeDayRefDao extends BiMonitorBaseDao<TimeDayRef> {

    public TimeDayRefDao(DatabaseHelper inBiDbHelper) {
        super(inBiDbHelper);
    }

    @Override
    public void updateBiMonitorFieldByPk(@NotNull List<Object> inPreviousPk, @NotNull String inColumnName, @NotNull Object inNewValue, @NotNull Class inValueType) {

    }

    @Override
    public void insertBiMonitorRecord(@NotNull TimeDayRef inTimeDayRef) {

    }

    @Nullable
    @Override
    public TimeDayRef findBiMonitorRecord(@NotNull List<Object> inPreviousPk) {
        return null;
    }


    @Override
    public void updateBiMonitorRecord(@NotNull List<Object> inNewPk, @NotNull TimeDayRef inBiMonitorObject) {

    }

    public TimeDayRef findTimeDay(@NotNull Date inTime) {
        return null;
    }
}
