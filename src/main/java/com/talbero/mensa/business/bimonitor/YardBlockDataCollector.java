/*
 * Holds fourteen lookup maps, all keyed by Long, which other code fills and reads; the class
 * itself computes nothing. Each map starts empty and has a getter that returns the stored map
 * itself and a setter that replaces it. A caller can therefore add entries to the returned map or
 * swap in a whole map of its own.
 */
package com.talbero.mensa.business.bimonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YardBlockDataCollector {

    /**
     * Set-valued, so adding the same value twice under one key keeps a single entry, unlike the
     * List-valued maps below.
     */
    private Map<Long, Set<Long>> _blockReeferSlots;
    private Map<Long, Long> _reeferTempBlockValue;
    private Map<Long, Long> _reeferSlotLimitValue;
    private Map<Long, Long> _tempBlockSlotValue;
    /**
     * List-valued: each key keeps its values in the order they were added, and the same value may
     * appear more than once.
     */
    private Map<Long, List<Long>> _usedBlockSlots;
    private Map<Long, List<Long>> _usedReeferBlockSlots;
    private Map<Long, Long> _blockSlotReeferValue;
    private Map<Long, Long> _blockTierMaxValue;
    private Map<Long, Long> _stackLimitBlockValue;
    /**
     * The only map whose values are strings rather than Long numbers.
     */
    private Map<Long, String> _ufvSlotNomLength;
    private Map<Long, Long> _ufvSlotGkey;
    private Map<Long, Long> _ufvPosTier;
    private Map<Long, Set<Long>> _tempBlockedSlot;
    private Map<Long, Long> _stackLimitSlotValue;

    /**
     * Creating every map here means no getter returns null on a fresh instance, so callers can add
     * entries at once without a null check. That holds only until a setter is passed null.
     */
    public YardBlockDataCollector() {
        _blockReeferSlots = new HashMap<>();
        _reeferTempBlockValue = new HashMap<>();
        _reeferSlotLimitValue = new HashMap<>();
        _tempBlockSlotValue = new HashMap<>();
        _usedBlockSlots = new HashMap<>();
        _usedReeferBlockSlots = new HashMap<>();
        _blockSlotReeferValue = new HashMap<>();
        _blockTierMaxValue = new HashMap<>();
        _stackLimitBlockValue = new HashMap<>();
        _ufvSlotNomLength = new HashMap<>();
        _ufvSlotGkey = new HashMap<>();
        _ufvPosTier = new HashMap<>();
        _tempBlockedSlot = new HashMap<>();
        _stackLimitSlotValue = new HashMap<>();
    }

    /**
     * Returns the held map itself, not a copy, so entries a caller puts into it are seen by every
     * other user of this collector.
     */
    public Map<Long, Set<Long>> getBlockReeferSlots() {
        return _blockReeferSlots;
    }

    /**
     * Keeps the caller's map reference as it is: later changes the caller makes to that map show
     * through the getter, and passing null makes the getter return null.
     */
    public void setBlockReeferSlots(Map<Long, Set<Long>> inBlockReeferSlots) {
        _blockReeferSlots = inBlockReeferSlots;
    }

    public Map<Long, Long> getReeferTempBlockValue() {
        return _reeferTempBlockValue;
    }

    public void setReeferTempBlockValue(Map<Long, Long> inReeferTempBlockValue) {
        _reeferTempBlockValue = inReeferTempBlockValue;
    }

    public Map<Long, Long> getReeferSlotLimitValue() {
        return _reeferSlotLimitValue;
    }

    public void setReeferSlotLimitValue(Map<Long, Long> inReeferSlotLimitValue) {
        _reeferSlotLimitValue = inReeferSlotLimitValue;
    }

    public Map<Long, Long> getTempBlockSlotValue() {
        return _tempBlockSlotValue;
    }

    public void setTempBlockSlotValue(Map<Long, Long> inTempBlockSlotValue) {
        _tempBlockSlotValue = inTempBlockSlotValue;
    }

    public Map<Long, List<Long>> getUsedBlockSlots() {
        return _usedBlockSlots;
    }

    public void setUsedBlockSlots(Map<Long, List<Long>> inUsedBlockSlots) {
        _usedBlockSlots = inUsedBlockSlots;
    }

    public Map<Long, List<Long>> getUsedReeferBlockSlots() {
        return _usedReeferBlockSlots;
    }

    public void setUsedReeferBlockSlots(Map<Long, List<Long>> inUsedReeferBlockSlots) {
        _usedReeferBlockSlots = inUsedReeferBlockSlots;
    }

    public Map<Long, Long> getBlockSlotReeferValue() {
        return _blockSlotReeferValue;
    }

    public void setBlockSlotReeferValue(Map<Long, Long> inBlockSlotReeferValue) {
        _blockSlotReeferValue = inBlockSlotReeferValue;
    }

    public Map<Long, Long> getBlockTierMaxValue() {
        return _blockTierMaxValue;
    }

    public void setBlockTierMaxValue(Map<Long, Long> inBlockTierMaxValue) {
        _blockTierMaxValue = inBlockTierMaxValue;
    }

    public Map<Long, Long> getStackLimitBlockValue() {
        return _stackLimitBlockValue;
    }

    public void setStackLimitBlockValue(Map<Long, Long> inStackLimitBlockValue) {
        _stackLimitBlockValue = inStackLimitBlockValue;
    }

    public Map<Long, String> getUfvSlotNomLength() {
        return _ufvSlotNomLength;
    }

    public void setUfvSlotNomLength(Map<Long, String> inUfvSlotNomLength) {
        _ufvSlotNomLength = inUfvSlotNomLength;
    }

    public Map<Long, Long> getUfvSlotGkey() {
        return _ufvSlotGkey;
    }

    /**
     * Like the other setters, stores the argument directly with no check.
     */
    public void setUfvSlotGkey(Map<Long, Long> ufvSlotGkey) {
        _ufvSlotGkey = ufvSlotGkey;
    }

    public Map<Long, Long> getUfvPosTier() {
        return _ufvPosTier;
    }

    public void setUfvPosTier(Map<Long, Long> inUfvPosTier) {
        _ufvPosTier = inUfvPosTier;
    }

    public Map<Long, Set<Long>> getTempBlockedSlot() {
        return _tempBlockedSlot;
    }

    public void setTempBlockedSlot(Map<Long, Set<Long>> inTempBlockedSlot) {
        _tempBlockedSlot = inTempBlockedSlot;
    }

    public Map<Long, Long> getStackLimitSlotValue() {
        return _stackLimitSlotValue;
    }

    public void setStackLimitSlotValue(Map<Long, Long> inStackLimitSlotValue) {
        _stackLimitSlotValue = inStackLimitSlotValue;
    }
}
