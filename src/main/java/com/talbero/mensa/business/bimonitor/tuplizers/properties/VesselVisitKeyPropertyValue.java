/*
 * For work instructions whose carrier location is a vessel, looks up the vessel-visit auxiliary by
 * the instruction's facility and the incoming visit id. It then stores that auxiliary's key on the
 * instruction.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Set the Carrier Vessel Visit key into the WiAux based on the Visit ID in the event and the Facility ID of the WiAux
 *
 */
public class VesselVisitKeyPropertyValue extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(VesselVisitKeyPropertyValue.class);

    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, Object inVisitId, @NotNull MetafieldId inFieldId) {
        // Events for non-vessel carriers, including those without the field, leave the key
        // untouched.
        if (LocTypeEnum.VESSEL.equals(inEvent.getFieldValue(MovesField.WI_CARRIER_LOC_TYPE))) {
            // The visit id is only unique within a facility, so the instruction's facility id is
            // part of the lookup; the value must be a String.
            VesselVisitAuxiliary vvAux = VesselVisitAuxiliary.findByFacilityIdAndVisitId(inWiAux.getWiauxFacilityId(),
                                                                                         (String) inVisitId);
            if (vvAux == null) {
                // When no visit is found, the error is logged and the key keeps its earlier value.
                LOGGER.error("Couldn't find vessel visit for " + inVisitId);
            } else {
                inWiAux.setWiauxVesselVisitKey(vvAux.getCvauxCvd());
            }
        }
    }

    @Override
    public MetafieldId[] getFields() {
        return new MetafieldId[]{BimonitorField.WIAUX_VESSEL_VISIT_KEY};
    }
}
