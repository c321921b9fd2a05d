/*
 * Finds the berthing records of a vessel visit and picks the current one as the record with the
 * latest berth arrival time. It also carries a berth id that callers set with loadCurrentBerthId
 * and read back with getCurrentBerthId.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.Opr;
import com.talbero.mensa.persistence.mapper.BiMonitorFieldValue;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VesselVisitBerthingAuxiliary extends VesselVisitBerthingAuxiliaryHbr {

    private String _currentBerthId;

    public static VesselVisitBerthingAuxiliary findCurrentBerthByVesselVisit(Long inAuxVVId) {
        // The query asks only for rows of this visit whose berth ATA is not null, and the
        // comparator below calls compareTo on that date.
        List<VesselVisitBerthingAuxiliary> vesselVisitBerthingAuxiliaryList = findList(VesselVisitBerthingAuxiliary.class,
                new BiMonitorFieldValue(BimonitorField.VVBAUXVV_GKEY, inAuxVVId),
                new BiMonitorFieldValue(BimonitorField.VVBAUXBERTHATA, Opr.ISNOTNULL));
        if (vesselVisitBerthingAuxiliaryList != null && !vesselVisitBerthingAuxiliaryList.isEmpty()) {
            // Sorting happens in place on the returned list, so index 0 is the latest arrival. A
            // null or empty result returns null.
            sortVesselVisitBerthingListByAta(vesselVisitBerthingAuxiliaryList);
            return vesselVisitBerthingAuxiliaryList.get(0);
        }
        return null;
    }

    private static void sortVesselVisitBerthingListByAta(List<VesselVisitBerthingAuxiliary> inVvbAuxLi) {
        Collections.sort(inVvbAuxLi, new Comparator<VesselVisitBerthingAuxiliary>() {
            @Override
            public int compare(VesselVisitBerthingAuxiliary inVvbAux1, VesselVisitBerthingAuxiliary inVvbAux2) {
                // Arguments are reversed to sort newest first, e.g. arrivals at 08:00 and 14:00
                // leave the 14:00 record at index 0.
                return inVvbAux2.getVvbauxberthata().compareTo(inVvbAux1.getVvbauxberthata());
            }
        });
    }

    public static VesselVisitBerthingAuxiliary findByBerthGKey(Long inVvbGkey) {
        return find(VesselVisitBerthingAuxiliary.class, BimonitorField.VVB_GKEY, inVvbGkey);
    }

    public String getCurrentBerthId() {
        return _currentBerthId;
    }

    /**
     * Only stores the given value; nothing here looks the berth id up.
     */
    public void loadCurrentBerthId(String inCurrentBerthId) {
        this._currentBerthId = inCurrentBerthId;
    }
}
