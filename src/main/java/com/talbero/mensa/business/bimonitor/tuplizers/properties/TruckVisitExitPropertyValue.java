/*
 * Copies a non-null truck visit exit date onto the truck visit detail auxiliary.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.TruckVisitDetailAuxiliary;

import java.util.Date;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Set the truck visit exit time into the TruckVisitDetailAuxiliary
 *
 */
public class TruckVisitExitPropertyValue extends AbstractAuxPropertyValue<TruckVisitDetailAuxiliary> {
    private static final Logger LOGGER = Logger.getLogger(TruckVisitExitPropertyValue.class);

    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull TruckVisitDetailAuxiliary inTvAux, Object inExitDate, @NotNull MetafieldId inFieldId) {
        // A null exit date leaves any previously stored exit detail in place rather than clearing
        // it.
        if (inExitDate == null) {
            return;
        }

        // A non-Date value fails here with a ClassCastException.
        Date exitedDate = (Date) inExitDate;
        inTvAux.setTruckVisitExitDetail(exitedDate);
    }

    @Override
    public MetafieldId[] getFields() {
        return new MetafieldId[]{BimonitorField.TVAUX_TRUCK_VISIT_EXITED};
    }
}
