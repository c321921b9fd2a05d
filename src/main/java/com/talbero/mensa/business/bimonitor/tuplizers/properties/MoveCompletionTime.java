/*
 * Records carry-complete and put times on a work-instruction auxiliary and sets its move-complete
 * time only once, from the first qualifying event field.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.MovesField;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.business.model.BaseBiMonitorObject;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class MoveCompletionTime extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {

    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, Object inValue, @NotNull MetafieldId inFieldId) {
        // Null values and dates rejected by getValidDate are ignored; any other non-null value
        // must be a Date or the cast fails.
        if (inValue == null || BaseBiMonitorObject.getValidDate((Date) inValue) == null) {
            return;
        }
        // Carry-complete and put times are stored on every matching event, even after the
        // move-complete time has been fixed.
        if (MovesField.MVHS_TIME_CARRY_COMPLETE.equals(inFieldId)) {
            inWiAux.setWiauxCarryCompleteTime((Date) inValue);
        }
        if (MovesField.MVHS_TIME_PUT.equals(inFieldId)) {
            inWiAux.setWiauxPutTime((Date) inValue);
        }

        // Determine move completion time and store it, unless it is already set.
        if (inWiAux.getWiauxMoveCompleteTime() != null) {
            return;
        }
        // && binds tighter than ||: the discharge time counts for a vessel discharge, and the put
        // time counts for a complete instruction; because of the earlier return, whichever arrives
        // first is kept.
        if (inWiAux.isVesselDischarge() && MovesField.MVHS_TIME_DISCHARGE.equals(inFieldId) ||
                (inWiAux.isComplete() && MovesField.MVHS_TIME_PUT.equals(inFieldId))) {
            inWiAux.setWiauxMoveCompleteTime((Date) inValue);
        }
    }



    @Override
    public MetafieldId[] getFields() {
        return new MetafieldId[]{BimonitorField.WIAUX_MOVE_COMPLETE_TIME};
    }
}
