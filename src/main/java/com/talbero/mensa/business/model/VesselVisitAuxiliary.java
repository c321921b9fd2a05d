/*
 * Extends the vessel visit record with finders by visit key or by facility and visit id, phase
 * checks, and a lazily loaded list of WorkInstructionAuxiliary for the visit. Every phase check
 * compares getCvauxPhase with the key of a CarrierVisitPhaseEnum constant, so the results depend
 * on the stored phase matching those keys.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.mensa.BimonitorField;

import java.util.List;

public class VesselVisitAuxiliary extends VesselVisitAuxiliaryHbr {

    /**
     * Null until loadWorkInstructions runs; getWiAuxList returns the field as it stands.
     */
    private List<WorkInstructionAuxiliary> _wiAuxList;

    public static VesselVisitAuxiliary findByVvGkey(Long inVvGkey) {
        return find(VesselVisitAuxiliary.class, BimonitorField.CVAUX_CVD, inVvGkey);
    }

    public static VesselVisitAuxiliary findByVisitId(String inFcyId, String inVisitId) {
        return find(VesselVisitAuxiliary.class, BimonitorField.CVAUX_FACILITY_ID, inFcyId, BimonitorField.CVAUX_CARRIER_VISIT_ID, inVisitId);
    }

    @Override
    public String toString() {
        StringBuilder outString = new StringBuilder();
        outString.append("vesselName->").append(getVvauxVesselName()).append("\n").append("facility_id->").append(getCvauxFacilityId()).append("\n").append("vessel_visit_key->").append(getCvauxCvd()).append("\n").append("ata->").append(getCvauxAta()).append("\n").append("atd->").append(getCvauxAtd()).append("\n").append("eta->").append(getVvauxEta()).append("\n").append("etd->").append(getVvauxEtd())
                .append("\n").append("operator_line_id->").append(getCvauxOperatorLineId()).append("\n")
                .append("operator_line_name->").append(getCvauxOperatorLineName()).append("\n")
                .append("phase>").append(getCvauxPhase()).append("\n")
                .append("service_id->").append(getVvauxServiceId()).append("\n").append("service_name->").append(getVvauxServiceName()).append("\n").append("visit_id->").append(getCvauxCarrierVisitId());
        return outString.toString();
    }

    public boolean shouldPropagateChange() {
        // True only for ARRIVED, WORKING, COMPLETE and DEPARTED; any other phase value gives
        // false.
        return CarrierVisitPhaseEnum.ARRIVED.getKey().equals(getCvauxPhase()) || CarrierVisitPhaseEnum.WORKING.getKey().equals(getCvauxPhase()) ||
                CarrierVisitPhaseEnum.COMPLETE.getKey().equals(getCvauxPhase()) || CarrierVisitPhaseEnum.DEPARTED.getKey().equals(getCvauxPhase());
    }

    public List<WorkInstructionAuxiliary> getWiAuxList() {
        return _wiAuxList;
    }

    public static VesselVisitAuxiliary findByFacilityIdAndVisitId(String inFacilityId, String inVisitId) {
        // Runs the same facility and visit id query as findByVisitId.
        return find(VesselVisitAuxiliary.class, BimonitorField.CVAUX_FACILITY_ID, inFacilityId, BimonitorField.CVAUX_CARRIER_VISIT_ID, inVisitId);
    }

    public boolean isDeparted() {
        return CarrierVisitPhaseEnum.DEPARTED.getKey().equals(getCvauxPhase());
    }

    public boolean isComplete() {
        return CarrierVisitPhaseEnum.COMPLETE.getKey().equals(getCvauxPhase());
    }


    public void loadWorkInstructions() {
        // Loads once per instance. If findByVvKey returns null, the next call queries again.
        if (_wiAuxList == null) {
            _wiAuxList = WorkInstructionAuxiliary.findByVvKey(getCvauxCvd());
        }
    }

}
