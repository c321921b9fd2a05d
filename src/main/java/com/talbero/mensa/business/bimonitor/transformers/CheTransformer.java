/*
 * Keeps the OmChe reference rows in step with CHE auxiliary records. A create finds or creates the
 * row, an update rewrites it from the auxiliary, and a delete looks the row up by CHE id and
 * facility id and removes it.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.CheAuxiliary;
import com.talbero.mensa.business.model.OmChe;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class CheTransformer extends AbstractBiMonitorObjectTransformer<CheAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(CheTransformer.class);

    @Override
    public void postCreate(@NotNull CheAuxiliary inCheAux, @NotNull IBusEvent inEvent) {
        super.postCreate(inCheAux, inEvent);
        OmChe.findOrCreate(inCheAux);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inBiMonitorFieldChanges, @NotNull CheAuxiliary inCheAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inBiMonitorFieldChanges, inCheAux, inEvent);
        OmChe.update(inCheAux);

    }

    @Override
    public void postDelete(@NotNull CheAuxiliary inCheAux, @NotNull IBusEvent inEvent) {
        super.postDelete(inCheAux, inEvent);
        // A missing row is only logged as a warning, so a delete for a CHE that was never mirrored
        // does not fail the event.
        OmChe omChe = OmChe.findByCheIdFacility(inCheAux.getCheauxCheId(), inCheAux.getCheauxFacilityId());
        if (omChe != null) {
            omChe.delete();
        } else {
            LOGGER.warn("No CheRef found for " + inCheAux);
        }
    }
}
