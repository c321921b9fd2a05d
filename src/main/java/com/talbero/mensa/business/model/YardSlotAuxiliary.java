/*
 * Adds a lookup from a slot gkey to its block gkey, and a bulk insert of a list through the
 * inherited insertMultiple.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

import java.util.List;

public class YardSlotAuxiliary extends YardSlotAuxiliaryHbr {


    /**
     * Returns the YS_BLOCK_GKEY column of the row matching inSlotGkey, cast directly to Long.
     */
    public static Long getBlockGkeyFromSlot (Long inSlotGkey) {
        Object inFindValue =  getPersistenceAuxiliaryApi().findColumnValue(YardSlotAuxiliary.class, BimonitorField.YS_SLOT_GKEY.getFieldId(), inSlotGkey, BimonitorField.YS_BLOCK_GKEY.getFieldId());
        return (Long) inFindValue;
    }

    public static void batchInsert(List<YardSlotAuxiliary> inList) {
        insertMultiple(inList);
    }

}
