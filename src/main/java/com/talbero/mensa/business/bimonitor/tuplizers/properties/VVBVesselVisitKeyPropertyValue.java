/*
 * Links a vessel-visit berthing auxiliary to its vessel visit, storing both the raw visit key and
 * the key of the matching vessel-visit auxiliary.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.VesselVisitAuxiliary;
import com.talbero.mensa.business.model.VesselVisitBerthingAuxiliary;

import org.jetbrains.annotations.NotNull;

public class VVBVesselVisitKeyPropertyValue extends AbstractAuxPropertyValue<VesselVisitBerthingAuxiliary> {
    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull VesselVisitBerthingAuxiliary inBiMonitorObject, Object inValue, @NotNull MetafieldId inFieldId) {
        Long vvGkey = (Long) inValue;
        if (vvGkey != null) {
            VesselVisitAuxiliary vvaux = VesselVisitAuxiliary.findByVvGkey(vvGkey);
            // Neither key is set unless the auxiliary is found, so both stay consistent with each
            // other.
            if (vvaux != null) {
                // The auxiliary's own key and the raw visit key are stored in two separate fields.
                inBiMonitorObject.setVvbauxvvGkey(vvaux.getCvauxGkey());
                inBiMonitorObject.setVvbvvGkey(vvGkey);

            }
        }
    }

    @Override
    public MetafieldId[] getFields() {
        return new MetafieldId[]{BimonitorField.VVBAUXVV_GKEY};
    }
}
