/*
 * Finds carrier visit auxiliary rows by carrier visit key or by visit id through the inherited
 * find, and compares the stored carrier mode with the truck and vessel location-type keys.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.mensa.BimonitorField;

@SuppressWarnings("serial")
public class CarrierVisitAuxiliary extends CarrierVisitAuxiliaryHbr {

    public static CarrierVisitAuxiliary findByCvKey(final Long inCvGkey){
        return find(CarrierVisitAuxiliary.class, BimonitorField.CVAUX_CARRIER_VISIT_KEY , inCvGkey);
    }

    public static CarrierVisitAuxiliary findByVisitId(final String inVisitId){
        return find(CarrierVisitAuxiliary.class, BimonitorField.CVAUX_CARRIER_VISIT_ID , inVisitId);
    }

    /**
     * True only when the stored mode equals the truck key exactly. A null mode gives false.
     */
    public boolean isTruckCarrierMode() {
        return LocTypeEnum.TRUCK.getKey().equals(getCvauxCarrierMode());
    }

    public boolean isVesselCarrierMode() {
        return LocTypeEnum.VESSEL.getKey().equals(getCvauxCarrierMode());
    }

    /**
     * No separators are added, so key 42 with facility F1 prints as
     * CarrierVisitKey->42FacilityId->F1.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CarrierVisitKey->")
                .append(getCvauxCarrierVisitKey())
                .append("FacilityId->")
                .append(getCvauxFacilityId());
        return sb.toString();
    }
}
