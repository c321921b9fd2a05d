/*
 * Wraps a stored auxiliary record keyed by ufvGkey and adds lookups around it. The change-list
 * helpers scan BiMonitorFieldChange entries for the slot or tier field and return its old value.
 * The load methods fetch the current and previous YardSlotAuxiliary, then each slot's
 * YardBlockAuxiliary, into four shared cache fields. They must run in order, slot before block,
 * because each block load reads the slot cached before it; convertToUfvAuxiliary builds new
 * instances that batchInsert hands to insertMultiple.
 */
package com.talbero.mensa.business.model;

import com.talbero.extension.model.persistence.IDataModelNotExtensible;
import com.talbero.mensa.BimonitorField;
import com.talbero.mensa.portal.BiMonitorFieldChange;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UfvAuxiliary extends UfvAuxiliaryHbr implements IDataModelNotExtensible {
    private static final Logger LOGGER = Logger.getLogger(UfvAuxiliary.class);

    /**
     * Lookup caches filled only by the load methods. Each stays null until its lookup returns a
     * record, so a lookup that found nothing is tried again on the next call.
     */
    private YardSlotAuxiliary _currentSlotAux;
    private YardSlotAuxiliary _prevSlotAux;
    private YardBlockAuxiliary _currentBlockAux;
    private YardBlockAuxiliary _prevBlockAux;


    @Override
    public String toString() {
        StringBuilder outString = new StringBuilder();
        // Labels and values are joined with no separator, e.g. key 5, slot 9 and a null flag give
        // "ufvGkey-> 5ufvSlotGkey-> 9ufvYardOut-> null".
        outString.append("ufvGkey-> ").append(getUfvGkey()).append("ufvSlotGkey-> ").append(getUfvSlotGkey())
                .append("ufvYardOut-> ").append(getUfvYardOut());
        return outString.toString();
    }

    public boolean isSlotDiffers(List<BiMonitorFieldChange> inBiMonitorFieldChanges) {
        boolean isSlotDiffers = Boolean.FALSE;
        // Scans the whole list without stopping early. An empty list gives false and a null list
        // throws NullPointerException.
        for (BiMonitorFieldChange fieldChange : inBiMonitorFieldChanges) {
            if (BimonitorField.UFV_SLOT_GKEY.getFieldId().equals(fieldChange.getPropertyName())) {
                isSlotDiffers = Boolean.TRUE;
            }
        }
        return isSlotDiffers;

    }

    public Long getPreviousSlot(List<BiMonitorFieldChange> inBiMonitorFieldChanges) {
        for (BiMonitorFieldChange fieldChange : inBiMonitorFieldChanges) {
            if (BimonitorField.UFV_SLOT_GKEY.getFieldId().equals(fieldChange.getPropertyName())) {
                LOGGER.warn("previous slot value-" + fieldChange.getOldValue());
                // Returns the old value of the first slot change, cast to Long, or null when that
                // old value is null or no entry names the slot field. The result is the key to
                // pass to loadPrevSlot.
                return fieldChange.getOldValue() != null ? (Long) fieldChange.getOldValue() : null;
            }
        }
        return null;
    }

    public static UfvAuxiliary findByUfvKey(Long inUfvGkey) {
        return find(UfvAuxiliary.class, BimonitorField.UFV_GKEY, inUfvGkey);
    }

    public Long getPreviousTier(List<BiMonitorFieldChange> inBiMonitorFieldChanges) {
        for (BiMonitorFieldChange fieldChange : inBiMonitorFieldChanges) {
            if (BimonitorField.UFV_POS_TIER.getFieldId().equals(fieldChange.getPropertyName())) {
                LOGGER.warn("previous tier value-" + fieldChange.getOldValue());
                return fieldChange.getOldValue() != null ? (Long) fieldChange.getOldValue() : null;
            }
        }
        return null;
    }

    public YardSlotAuxiliary getCurrentSlotAux() {
        return _currentSlotAux;
    }

    public YardSlotAuxiliary getPrevSlotAux() {
        return _prevSlotAux;
    }

    public YardBlockAuxiliary getCurrentBlockAux() {
        return _currentBlockAux;
    }

    public YardBlockAuxiliary getPrevBlockAux() {
        return _prevBlockAux;
    }


    public void loadCurrentSlot() {
        if (_currentSlotAux == null && getUfvSlotGkey() != null) {
            _currentSlotAux = BaseBiMonitorObject.find(YardSlotAuxiliary.class, BimonitorField.YS_SLOT_GKEY,
                    getUfvSlotGkey());
        }

    }

    public void loadPrevSlot(Long inPrevSlotGKey) {
        if (_prevSlotAux == null && inPrevSlotGKey != null) {
            _prevSlotAux = BaseBiMonitorObject.find(YardSlotAuxiliary.class, BimonitorField.YS_SLOT_GKEY,
                    inPrevSlotGKey);
        }
    }

    public void loadPrevYardBlockAux() {
        // Does nothing unless loadPrevSlot has already cached the previous slot. The block is
        // matched by its spatial bin key against that slot's ysBlockGkey.
        if (_prevBlockAux == null && _prevSlotAux != null && _prevSlotAux.getYsBlockGkey() != null) {
            _prevBlockAux = BaseBiMonitorObject.find(YardBlockAuxiliary.class,
                    BimonitorField.YB_SPATIAL_BIN_GKEY, _prevSlotAux.getYsBlockGkey());
        }

    }

    public void loadCurrentYardBlockAux() {
        // Needs loadCurrentSlot to have run first; otherwise this is a no-op.
        if (_currentBlockAux == null && _currentSlotAux != null && _currentSlotAux.getYsBlockGkey() != null) {
            _currentBlockAux = BaseBiMonitorObject.find(YardBlockAuxiliary.class,
                    BimonitorField.YB_SPATIAL_BIN_GKEY, _currentSlotAux.getYsBlockGkey());
        }

    }

    public static void batchInsert(List<UfvAuxiliary> inList) {
        insertMultiple(inList);
    }

    /**
     * The entry key is the ufvGkey and its value the nominal length, and slot and tier come from
     * the two maps under that same key. A key missing from a map leaves that field null: entry
     * (42, "40") with slot map {42=7} and an empty tier map gives gkey 42, slot 7, length "40",
     * tier null. Primary key and yard-out flag stay unset.
     */
    public static UfvAuxiliary convertToUfvAuxiliary(Map.Entry<Long, String> inPair, Map<Long, Long> inUfvSlotGkey,
                                                     Map<Long, Long> inUfvPosTier) {
        UfvAuxiliary ufvAux = new UfvAuxiliary();
        ufvAux.setUfvGkey(inPair.getKey());
        ufvAux.setUfvSlotGkey(inUfvSlotGkey.get(inPair.getKey()));
        ufvAux.setUfvNomLength(inPair.getValue());
        ufvAux.setUfvPosTier(inUfvPosTier.get(inPair.getKey()));
        return ufvAux;
    }
}
