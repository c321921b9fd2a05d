/*
 * Keeps the OmFacility reference rows in step with facility auxiliary records. A create finds or
 * creates the row, an update rewrites it, and a delete finds it by facility id and complex id and
 * removes it.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.FacilityAuxiliary;
import com.talbero.mensa.business.model.OmFacility;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class FacilityTransformer extends AbstractBiMonitorObjectTransformer<FacilityAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(FacilityTransformer.class);

    @Override
    public void postCreate(@NotNull FacilityAuxiliary inFcyAux, @NotNull IBusEvent inEvent) {
        super.postCreate(inFcyAux, inEvent);
        OmFacility.findOrCreate(inFcyAux);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull FacilityAuxiliary inFcyAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inBiMonitorFieldChanges, inFcyAux, inEvent);
        OmFacility.update(inFcyAux);
    }

    @Override
    public void postDelete(@NotNull FacilityAuxiliary inFcyAux, @NotNull IBusEvent inEvent) {
        super.postDelete(inFcyAux, inEvent);
        // The lookup key is the pair of facility id and complex id. If no row matches, the delete
        // is skipped with a warning rather than an error.
        OmFacility omFacility = OmFacility.findByFcyCpxId(inFcyAux.getFcyauxFacilityId(), inFcyAux.getFcyauxComplexId());
        if (omFacility != null) {
            omFacility.delete();
        } else {
            LOGGER.warn("No CpxFcyRef found for " + inFcyAux);
        }
    }
}
