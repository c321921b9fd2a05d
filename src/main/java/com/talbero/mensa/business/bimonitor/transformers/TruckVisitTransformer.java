/*
 * Keeps one OmTrkVisitDetail row per truck visit in step with its auxiliary record. Creates and
 * updates both go through processTvEvent. It writes the row when the auxiliary says its change
 * should propagate and otherwise removes any existing row, so an update can also take a visit out
 * of the table. Deletes remove the row found by the visit key.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.mensa.business.model.OmTrkVisitDetail;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class TruckVisitTransformer extends AbstractBiMonitorObjectTransformer<TruckVisitDetailAuxiliary> {
    /**
     * Identifier under which this transformer can be looked up; nothing in this class reads it.
     */
    public static final String BEAN_ID = "truckVisitTransformer";

    private static final Logger LOGGER = Logger.getLogger(TruckVisitTransformer.class);

    @Override
    public void postCreate(@NotNull TruckVisitDetailAuxiliary inTvAux, @NotNull IBusEvent inEvent) {
        super.postCreate(inTvAux, inEvent);
        processTvEvent(inTvAux);
    }

    @Override
    public void postUpdate(@NotNull List<BiMonitorFieldChange> inChanges, @NotNull TruckVisitDetailAuxiliary inTvAux, @NotNull IBusEvent inEvent) {
        super.postUpdate(inChanges, inTvAux, inEvent);
        processTvEvent(inTvAux);
    }

    private void processTvEvent(@NotNull TruckVisitDetailAuxiliary inTvAux) {
        if (inTvAux.shouldPropagateChange()) {
            LOGGER.warn("propagate change to TruckVisitRef");
            OmTrkVisitDetail.createOrUpdate(inTvAux);
        } else {
            deleteTruckVisitRef(inTvAux);
        }
    }

    @Override
    public void postDelete(@NotNull TruckVisitDetailAuxiliary inTvaux, @NotNull IBusEvent inEvent) {
        super.postDelete(inTvaux, inEvent);
        deleteTruckVisitRef(inTvaux);
    }

    /**
     * Does nothing when no row matches the key, so calling it for a visit that was never written
     * raises no error.
     */
    private void deleteTruckVisitRef(TruckVisitDetailAuxiliary inTvaux) {
        OmTrkVisitDetail tvRef = OmTrkVisitDetail.findByTvKey(inTvaux.getCvauxCvd());
        if (tvRef != null) {
            LOGGER.warn("Delete Truck visit" + tvRef);
            tvRef.delete();
        }
    }
}
