/*
 * Keeps truck visit counts per facility, week day and hour across weekly columns, with static
 * persistence helpers for them. getTruckVisitProjection finds the row for one facility, week day
 * and hour. incrementAndUpdateWeek0Count then bumps that row's week-0 count and writes it back at
 * once through update. updateMultiple and findListUsingSumFnAndGroupBy pass straight through to
 * the persistence API for field updates and grouped sums. _projectionAvg is not among the fields
 * of TruckVisitProjectionAuxiliaryHbr, and nothing here sets it.
 */
package com.talbero.mensa.business.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TruckVisitProjectionAuxiliary extends TruckVisitProjectionAuxiliaryHbr {

    private Long _projectionAvg;

    public Long getProjectionAvg() {
        return _projectionAvg;
    }

    public void setProjectionAvg(Long inProjectionAvg) {
        _projectionAvg = inProjectionAvg;
    }

    /**
     * Update values and match conditions go through as two separate arrays; which rows change is
     * decided by inWhereFields alone.
     */
    public static void updateMultiple(BiMonitorFieldValue[] inUpdateFields, BiMonitorFieldValue[] inWhereFields) {
        getPersistenceApi(TruckVisitProjectionAuxiliary.class).updateFields(TruckVisitProjectionAuxiliary.class, inUpdateFields, inWhereFields);
    }

    public static List<Object[]> findListUsingSumFnAndGroupBy(MetafieldId[] inQueryFields, @NotNull MetafieldId[] inGroupByFields, @NotNull MetafieldId[] inAggregateFields) {
        return getPersistenceApi(TruckVisitProjectionAuxiliary.class).findListUsingSumFnAndGroupBy(TruckVisitProjectionAuxiliary.class, inQueryFields, inGroupByFields, inAggregateFields);
    }

    public static TruckVisitProjectionAuxiliary getTruckVisitProjection(String inFacilityId, String inWeekDay, Long inHour) {
        // The three values together pick the row. inWeekDay is a string and inHour a Long,
        // matching the field types in TruckVisitProjectionAuxiliaryHbr.
        BiMonitorFieldValue[] biMonitorFieldValues = {
                new BiMonitorFieldValue(BimonitorField.TVPAUX_PRO_FACILITY_ID, inFacilityId),
                new BiMonitorFieldValue(BimonitorField.TVPAUX_PRO_WEEK_DAY, inWeekDay),
                new BiMonitorFieldValue(BimonitorField.TVPAUX_PRO_DAY_HOUR, inHour)
        };
        // Uses getPersistenceAuxiliaryApi, unlike the other helpers here, which go through
        // getPersistenceApi.
        return getPersistenceAuxiliaryApi().find(TruckVisitProjectionAuxiliary.class, biMonitorFieldValues);
    }

    public static TruckVisitProjectionAuxiliary update(TruckVisitProjectionAuxiliary inTvAuxProj) {
        return getPersistenceApi(TruckVisitProjectionAuxiliary.class).update(inTvAuxProj);
    }

    public void incrementAndUpdateWeek0Count() {
        // A null count starts at 1; otherwise 1 is added. For example, null gives 1 and 4 gives 5.
        Long count = getTvpauxProTvCountWeek0() == null ? 1L : getTvpauxProTvCountWeek0() + 1L;
        setTvpauxProTvCountWeek0(count);
        // Persists immediately, so each increment costs one update call, and the object update
        // returns is discarded.
        update(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints week 0 first, then weeks 8 down to 1, one label->value per line, with a newline
        // after the last.
        sb.append("facility_id->").append(getTvpauxProFacilityId()).append("\n")
                .append("truck_proj_week_day->").append(getTvpauxProWeekDay()).append("\n")
                .append("truck_proj_day_hour->").append(getTvpauxProDayHour()).append("\n")
                .append("truck_proj_tv_count_week0->").append(getTvpauxProTvCountWeek0()).append("\n")
                .append("truck_proj_tv_count_week8->").append(getTvpauxProTvCountWeek8()).append("\n")
                .append("truck_proj_tv_count_week7->").append(getTvpauxProTvCountWeek7()).append("\n")
                .append("truck_proj_tv_count_week6->").append(getTvpauxProTvCountWeek6()).append("\n")
                .append("truck_proj_tv_count_week5->").append(getTvpauxProTvCountWeek5()).append("\n")
                .append("truck_proj_tv_count_week4->").append(getTvpauxProTvCountWeek4()).append("\n")
                .append("truck_proj_tv_count_week3->").append(getTvpauxProTvCountWeek3()).append("\n")
                .append("truck_proj_tv_count_week2>").append(getTvpauxProTvCountWeek2()).append("\n")
                .append("truck_proj_tv_count_week1->").append(getTvpauxProTvCountWeek1()).append("\n");
        return sb.toString();
    }
}
