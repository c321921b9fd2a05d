package com.talbero.mensa.portal;

import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.business.model.OmFacility;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.YardBlockRef;

/**
 * Writes the reference and metric rows of the older BI path (BEP_* tables).
 */
public interface IBiMonitorBizFacade {

    void insertCheRefRecord(OmChe inObject);

    void insertCpxFcyRefRecord(OmFacility inObject);

    void insertVesselVisitAuxiliaryRecord(VesselVisitAuxiliary inObject);

    void insertVesselVisitRefRecord(OmVslVisit inObject);

    void insertYardBloclRefRecord(YardBlockRef inObject);

    /** Removes the vessel visit's BEP_CHEMOVE rows. */
    void purgeBiMetricsForVessel(Long inVvGkey);
}
