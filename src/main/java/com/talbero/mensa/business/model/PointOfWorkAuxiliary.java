/*
 * Resolves the CHE id behind a work queue by chaining lookups: work queue record, then shift
 * record (by shift key, or by shift pkey when the key is null), then point-of-work record through
 * the shift's pow key. A missing record at any step gives null rather than an exception.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PointOfWorkAuxiliary extends PointOfWorkAuxiliaryHbr {
    private static final Logger LOGGER = Logger.getLogger(PointOfWorkAuxiliary.class);

    public static PointOfWorkAuxiliary findByPowGkey(Long inPowGkey) {
        return find(PointOfWorkAuxiliary.class, BimonitorField.POWAUX_POW_KEY, inPowGkey);
    }

    @Nullable
    public static Long findCheIdByShiftKey(@NotNull Long inShiftKey) {
        WorkShiftAuxiliary wsAux = find(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_KEY, inShiftKey);
        if (wsAux == null) {
            return null;
        }
        // Both shift-based lookups end in this same point-of-work search on the shift's pow key.
        PointOfWorkAuxiliary powAux = PointOfWorkAuxiliary.find(PointOfWorkAuxiliary.class, BimonitorField.POWAUX_POW_KEY, wsAux.getWsauxPowKey());
        return powAux == null ? null : powAux.getPowauxCheId();
    }

    @Nullable
    public static Long findCheIdByShiftPkey(@NotNull Long inShiftPkey) {
        WorkShiftAuxiliary wsAux = find(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_PKEY, inShiftPkey);
        if (wsAux == null) {
            return null;
        }
        PointOfWorkAuxiliary powAux = PointOfWorkAuxiliary.find(PointOfWorkAuxiliary.class, BimonitorField.POWAUX_POW_KEY, wsAux.getWsauxPowKey());
        return powAux == null ? null : powAux.getPowauxCheId();
    }

    @Nullable
    public static Long findCheIdByWqGkey(@NotNull Long inWqGkey) {
        WorkQueueAuxiliary wqAux = WorkQueueAuxiliary.findByWqGkey(inWqGkey);
        if (wqAux == null) {
            return null;
        }
        Long cheId = null;
        // The shift key takes priority. The pkey is used only when the key is null, and if both
        // are null the result stays null.
        if (wqAux.getWqauxShiftKey() != null) {
            cheId = PointOfWorkAuxiliary.findCheIdByShiftKey(wqAux.getWqauxShiftKey());
        } else if (wqAux.getWqauxShiftPkey() != null) {
            cheId = PointOfWorkAuxiliary.findCheIdByShiftPkey(wqAux.getWqauxShiftPkey());
        }
        return cheId;
    }
}
