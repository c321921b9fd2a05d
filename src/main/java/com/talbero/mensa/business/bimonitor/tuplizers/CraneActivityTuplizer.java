/*
 * Copies crane activity fields from bus events into CraneActivityAuxiliary records, then enriches
 * each record with vessel visit, equipment, facility and complex keys. The constructor maps the
 * plain fields and two lookups: the positioning object key goes through a crane shift value, and
 * the user-defined field is resolved as a crane delay type by id. postProcess then follows a chain
 * of stored auxiliary records that starts from the positioning key: work shift, point of work,
 * equipment, facility. Each missing link logs an error and stops the chain, leaving any values
 * already set in place.
 */
package com.talbero.mensa.business.bimonitor.tuplizers;

import com.talbero.argo.ArgoField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.CraneDelayTypePropertyValueById;
import com.talbero.mensa.business.bimonitor.tuplizers.properties.CraneShiftPropertyValue;
import com.talbero.mensa.business.model.CarrierVisitAuxiliary;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.CraneActivityAuxiliary;
import com.talbero.mensa.business.model.CraneDelayTypeAuxiliary;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.business.model.PointOfWorkAuxiliary;
import com.talbero.mensa.business.model.WorkShiftAuxiliary;
import com.talbero.mensa.eventbus.processors.BiMonitorEvent;
import com.talbero.mensa.persistence.mapper.AuxiliaryMappedField;

import org.apache.log4j.Logger;

public class CraneActivityTuplizer extends AbstractAuxEntityTuplizer<CraneActivityAuxiliary> {

    private static final Logger LOGGER = Logger.getLogger(CraneActivityTuplizer.class);

    public CraneActivityTuplizer() {
        super(CraneActivityAuxiliary.class, "CraneActivity",
                new AuxiliaryMappedField(ArgoField.CRANEACTIVITY_GKEY, BimonitorField.CAA_CRANE_ACTIVITY_GKEY));

        mapField(ArgoField.CRANEACTIVITY_GKEY, BimonitorField.CAA_CRANE_ACTIVITY_GKEY);
        mapField(ArgoField.CRANEACTIVITY_PLAN_STATUS_ENUM, BimonitorField.CAA_PLAN_STATUS);
        // The positioning object key is handled by CraneShiftPropertyValue, and postProcess later
        // uses the stored value as a work shift key.
        mapField(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, new CraneShiftPropertyValue());
        mapField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME, BimonitorField.CAA_ABSOLUTE_START_TIME);
        mapField(ArgoField.CRANEACTIVITY_VARIABLE_START_TIME, BimonitorField.CAA_VARIABLE_START_TIME);
        mapField(ArgoField.CRANEACTIVITY_DURATION, BimonitorField.CAA_DURATION);
        // The user-defined field is resolved as a crane delay type id against
        // CraneDelayTypeAuxiliary and stored in CAA_DELAY_TYPE_ID.
        mapField(ArgoField.CRANEACTIVITY_USER_DEFINED, new CraneDelayTypePropertyValueById("CraneDelayType", CraneDelayTypeAuxiliary.class,
                                                                                          BimonitorField.CDTAUX_DELAY_TYPE_ID,
                                                                                          BimonitorField.CAA_DELAY_TYPE_ID));
    }

    @Override
    public void postProcess(BiMonitorEvent<CraneActivityAuxiliary> inBiMonitorEvent) {
        super.postProcess(inBiMonitorEvent);
        CraneActivityAuxiliary craneActivityAuxiliary = inBiMonitorEvent.getAuxiliaryEntity();
        // Without a positioning key there is no work shift to start from, so nothing is enriched.
        if(craneActivityAuxiliary == null || craneActivityAuxiliary.getCaaPositioningObjPkey() == null) {
            LOGGER.error("CraneActivityTuplizer :: postProcess :: No CraneActivityAuxiliary Value found");
            return;
        }
        WorkShiftAuxiliary workShiftAuxiliary = WorkShiftAuxiliary.findByShiftPKey(craneActivityAuxiliary.getCaaPositioningObjPkey());
        if(workShiftAuxiliary == null || workShiftAuxiliary.getWsauxPowKey() == null) {
            LOGGER.error("CraneActivityTuplizer :: postProcess :: No workShiftAuxiliary found ::: " + craneActivityAuxiliary.getCaaPositioningObjPkey());
            return;
        }
        // The vessel visit key is optional: a missing or empty visit string skips it without
        // ending the method.
        String vslVisitKeyStr = workShiftAuxiliary.getWsauxvisit();
        if(vslVisitKeyStr != null && !vslVisitKeyStr.isEmpty()) {
            // Only the text before the first dot is used as the visit id, so "V1.2" looks up "V1".
            // The dot is escaped because split takes a regular expression.
            String[] visitIdArr = vslVisitKeyStr.split("\\.");
            CarrierVisitAuxiliary carrierVisitAuxiliary = CarrierVisitAuxiliary.findByVisitId(visitIdArr[0]);
            if(carrierVisitAuxiliary!= null && carrierVisitAuxiliary.getCvauxCvd()!= null) {
                craneActivityAuxiliary.setVslVisitKey(carrierVisitAuxiliary.getCvauxCvd());
            }
        }
        PointOfWorkAuxiliary pointOfWorkAuxiliary = PointOfWorkAuxiliary.findByPowGkey(workShiftAuxiliary.getWsauxPowKey());
        if(pointOfWorkAuxiliary == null || pointOfWorkAuxiliary.getPowauxCheId() == null) {
            LOGGER.error("CraneActivityTuplizer :: postProcess :: No pointOfWorkAuxiliary found ::: "+workShiftAuxiliary.getWsauxPowKey());
            return;
        } else {
            // The equipment id is set before its own record is checked, so it is kept even if the
            // equipment or facility lookup fails.
            craneActivityAuxiliary.setCheId(pointOfWorkAuxiliary.getPowauxCheId());
            CheAuxiliary cheAuxiliary = CheAuxiliary.findByCheId(pointOfWorkAuxiliary.getPowauxCheId());
            if(cheAuxiliary == null || cheAuxiliary.getCheauxFacilityId() == null) {
                LOGGER.error("CraneActivityTuplizer :: postProcess :: No cheAuxiliary found ::: " + pointOfWorkAuxiliary.getPowauxCheId());
                return;
            } else {
                craneActivityAuxiliary.setFacilityId(cheAuxiliary.getCheauxFacilityId());
                FacilityAuxiliary facilityAuxiliary = FacilityAuxiliary.findByFcyId(cheAuxiliary.getCheauxFacilityId());
                if(facilityAuxiliary == null || facilityAuxiliary.getFcyauxComplexId() == null) {
                    LOGGER.error("CraneActivityTuplizer :: postProcess :: No facilityAuxiliary found ::: " + cheAuxiliary.getCheauxFacilityId());
                    return;
                } else {
                    // The complex id is the last step, and it is reached only when every link in
                    // the chain was found.
                    craneActivityAuxiliary.setComplexId(facilityAuxiliary.getFcyauxComplexId());
                }
            }
        }
    }
}
