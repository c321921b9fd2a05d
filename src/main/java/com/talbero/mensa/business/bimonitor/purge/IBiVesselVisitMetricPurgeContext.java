package com.talbero.mensa.business.bimonitor.purge;

import java.util.List;

/**
 * The keys of one vessel visit whose BI metrics are purged.
 */
public interface IBiVesselVisitMetricPurgeContext {

    Long getVesselVisitKey();

    List<Object> getWorkQueueKeys();

    List<Object> getWorkShiftKeys();

    String getVesselVisitId();

    List<Object> getWorkShiftPKeys();
}
