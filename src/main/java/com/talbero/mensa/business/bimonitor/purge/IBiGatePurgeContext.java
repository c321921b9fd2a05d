package com.talbero.mensa.business.bimonitor.purge;

import com.talbero.mensa.business.model.TruckVisitProjectionAuxiliary;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Which gate (truck visit) purges are due in this run, and their data.
 */
public interface IBiGatePurgeContext {

    Date getPurgeDate();

    List<Object> getPurgeGkeys();

    List<TruckVisitProjectionAuxiliary> getProjectedWeeklyAverage();

    Map<String, Integer> getDayDateIdMap();

    boolean isPurgeTrkVstDailyNeeded();

    boolean shouldPurge();

    boolean isPurgeTrkVstProjNeeded();
}
