/*
 * Sets a work instruction's destination position to a bin key string, taken from either a
 * LocPosition or a map of position fields.
 */
package com.talbero.mensa.business.bimonitor.tuplizers.properties;

import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;
import com.talbero.spatial.business.model.AbstractBin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WorkInstructionPosition extends AbstractAuxPropertyValue<WorkInstructionAuxiliary> {
    /**
     * Map key that holds the bin in the map form of a position.
     */
    private static final String POS_BIN = "posBin";

    @Override
    public void apply(@NotNull IBusEvent inEvent, @NotNull WorkInstructionAuxiliary inWiAux, Object inValue, @NotNull MetafieldId inFieldId) {
        // Any value that is not a LocPosition is cast to LinkedHashMap; any other type fails here
        // with a ClassCastException.
        if (!(inValue instanceof LocPosition)) {
            LinkedHashMap<Object, Object> dataSubSet = (LinkedHashMap<Object, Object>) inValue;
            // Entries are scanned in insertion order, and the first posBin entry with a non-null
            // value wins; a map without one leaves the position unchanged.
            for (Map.Entry<Object, Object> entry : dataSubSet.entrySet()) {
                String key = entry.getKey().toString();
                if (key.equals(POS_BIN) && (entry.getValue() != null)) {
                    String value = entry.getValue().toString();
                    inWiAux.setWiAuxToPosition(value);
                    break;
                }
            }
        } else {
            LocPosition position = (LocPosition) inValue;
            AbstractBin posBin = position.getPosBin();
            if (posBin != null) {
                // The bin's key is turned into a string so both branches store the same type; a
                // null bin leaves the position unchanged.
                String posBinGkey = String.valueOf(posBin.getAbnGkey());
                inWiAux.setWiAuxToPosition(posBinGkey);
            }
        }
    }

    @Override
    public MetafieldId[] getFields() {
        // Reports no fields, unlike the other property values.
        return new MetafieldId[0];
    }
}
