/*
 * Looks up one WorkShiftAuxiliary record by either of two shift key columns, passing the value to
 * the inherited find.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

public class WorkShiftAuxiliary extends WorkShiftAuxiliaryHbr {


    public static WorkShiftAuxiliary findByShiftKey(Long inShiftKey) {
        return find(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_KEY, inShiftKey);

    }

    public static WorkShiftAuxiliary findByShiftPKey(Long inShiftPkey) {
        return find(WorkShiftAuxiliary.class, BimonitorField.WSAUX_SHIFT_PKEY, inShiftPkey);

    }


}
