/*
 * Copies the current berth id of a vessel visit berthing record onto the matching OmVslVisit row.
 * Creation and update share one routine that writes the berth only when it differs, while deletion
 * rewrites it only when the deleted quay is the one stored and the record has a value from
 * getVvbauxberthata.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.OmVslVisit;
import com.talbero.mensa.business.model.VesselVisitBerthingAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Transformer class specifically to update berth id to OmVesselVisit table
 */
public class VesselVisitBerthingTransformer extends AbstractBiMonitorObjectTransformer<VesselVisitBerthingAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(VesselVisitBerthingTransformer.class);

    @Override
    public void postCreate(@NotNull VesselVisitBerthingAuxiliary inVbAux, @NotNull IBusEvent inEvent) {
        updateVesselVisitBerth(inVbAux);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull VesselVisitBerthingAuxiliary inVbAux,
                           @NotNull IBusEvent inEvent) {
        updateVesselVisitBerth(inVbAux);
    }

    @Override
    public void postDelete(@NotNull VesselVisitBerthingAuxiliary inVbAux, @NotNull IBusEvent inEvent) {
        if (inVbAux.getVvbvvGkey() == null) {
            LOGGER.info("Vessel Visit Key is null for Berthing");
            return;
        }
        OmVslVisit omVslVisit = OmVslVisit.findByVvKey(inVbAux.getVvbvvGkey());
        // Quay and berth ids are compared ignoring case; a record with no berth is not cleared by
        // this deletion.
        if (omVslVisit != null && inVbAux.getVvbauxberthata() != null && omVslVisit.getBerthId() != null
                && omVslVisit.getBerthId().equalsIgnoreCase(inVbAux.getVvbauxquayId())) {
            omVslVisit.setBerthId(inVbAux.getCurrentBerthId());
            omVslVisit.update();
        }
    }

    private void updateVesselVisitBerth(VesselVisitBerthingAuxiliary inVbAux) {
        if (inVbAux.getVvbvvGkey() == null) {
            LOGGER.info("Vessel Visit Key is null for Berthing");
            return;
        }
        OmVslVisit omVslVisit = OmVslVisit.findByVvKey(inVbAux.getVvbvvGkey());
        if(omVslVisit == null){
            LOGGER.info("OM Vessel Visit not found, Hence not updating berth id");
            return;
        }
        // Leaves the row alone when it already has a berth and the new id is null or equal
        // ignoring case; a row with no berth takes the new id even when that id is null.
        if (omVslVisit.getBerthId() != null &&
                (inVbAux.getCurrentBerthId() == null ||
                        omVslVisit.getBerthId().equalsIgnoreCase(inVbAux.getCurrentBerthId()))) {
            return;
        }
        omVslVisit.setBerthId(inVbAux.getCurrentBerthId());
        omVslVisit.update();
    }
}
