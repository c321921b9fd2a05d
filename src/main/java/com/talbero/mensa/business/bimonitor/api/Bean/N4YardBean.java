/*
 * A mutable holder for yard data with four constructors, and each constructor fills a different
 * group of fields: facility and yard keys, a block description with its tier map, a slot's stack
 * status, or a unit placement with tier and nom key. Fields outside the chosen group stay null, or
 * false for the boolean, so a caller should read only the group that matches how the instance was
 * built, or the fields it set later through the setters. The block, slot and unit constructors all
 * set the block key.
 */
package com.talbero.mensa.business.bimonitor.api.Bean;

import java.util.Map;

public class N4YardBean {
    private Long _yardBinModelGkey;
    private Long _yrdGkey;
    private Long _fcyGkey;
    private String _fcyId;
    private Long _yrdBlockGkey;
    private String _yrdBlockSubclass;
    private String _yrdBlockStrType;
    private String _yrdBlockName;
    private Long _yrdBlockIndexMax;
    /**
     * Set only by the block constructor or by setBlockTierMap, and held by reference, so later
     * changes the caller makes to the passed map show through getBlockTierMap.
     */
    private Map<Long,Long> _blockTierMap;
    private Long _slotGkey;
    private String _stackStatusChar;
    private Long _ufvGkey;
    private Long _ufvTier;
    private String _ufvNomKey;
    /**
     * A primitive, so beans not built with the unit constructor report false here and not null,
     * and false cannot be told apart from never set.
     */
    private boolean _nom40Length;


    /**
     * Leaves every block, slot and unit field null.
     */
    public N4YardBean(Long inYardBinModelGkey, Long inYrdGkey, Long inFcyGkey, String inFcyId) {
        this._yardBinModelGkey = inYardBinModelGkey;
        this._yrdGkey = inYrdGkey;
        this._fcyGkey = inFcyGkey;
        this._fcyId = inFcyId;
    }

    /**
     * Leaves the facility, slot and unit fields null; the map argument is stored as given, without
     * a copy.
     */
    public N4YardBean(Long inYrdBlockGkey, String inYrdBlockSubclass, String inYrdBlockStrType, String inYrdBlockName,
                      Long inYrdBlockIndexMax, Map<Long,Long>inBlockTierMap) {
        this._yrdBlockGkey = inYrdBlockGkey;
        this._yrdBlockSubclass = inYrdBlockSubclass;
        this._yrdBlockStrType = inYrdBlockStrType;
        this._yrdBlockName = inYrdBlockName;
        this._yrdBlockIndexMax = inYrdBlockIndexMax;
        this._blockTierMap = inBlockTierMap;
    }

    /**
     * Sets only the block key, slot key and stack status; every other object field stays null.
     */
    public N4YardBean(Long inYrdBlockGkey, Long inSlotGkey, String inStackStatusChar) {
        this._yrdBlockGkey = inYrdBlockGkey;
        this._slotGkey = inSlotGkey;
        this._stackStatusChar = inStackStatusChar;
    }

    /**
     * Unlike the other block-keyed constructors, the first argument here is the unit key and the
     * block key comes second, so swapping them compiles silently because both are Long.
     */
    public N4YardBean(Long inUfvGkey, Long inYrdBlockGkey, Long inSlotGkey, Long inUfvTier,
                      String inUfvNomKey, boolean inNom40Length) {
        this._ufvGkey = inUfvGkey;

        this._yrdBlockGkey = inYrdBlockGkey;
        this._slotGkey = inSlotGkey;
        this._ufvTier = inUfvTier;
        this._ufvNomKey = inUfvNomKey;
        this._nom40Length = inNom40Length;
    }

    public Long getYardBinModelGkey() {
        return _yardBinModelGkey;
    }

    public void setYardBinModelGkey(Long inYardBinModelGkey) {
        this._yardBinModelGkey = inYardBinModelGkey;
    }

    public Long getYrdGkey() {
        return _yrdGkey;
    }

    public void setYrdGkey(Long inYrdGkey) {
        this._yrdGkey = inYrdGkey;
    }

    public Long getFcyGkey() {
        return _fcyGkey;
    }

    public void setFcyGkey(Long inFcyGkey) {
        this._fcyGkey = inFcyGkey;
    }

    public String getFcyId() {
        return _fcyId;
    }

    public void setFcyId(String inFcyId) {
        this._fcyId = inFcyId;
    }

    public Long getYrdBlockGkey() {
        return _yrdBlockGkey;
    }

    public void setYrdBlockGkey(Long inYrdBlockGkey) {
        this._yrdBlockGkey = inYrdBlockGkey;
    }

    public String getYrdBlockSubclass() {
        return _yrdBlockSubclass;
    }

    public void setYrdBlockSubclass(String inYrdBlockSubclass) {
        this._yrdBlockSubclass = inYrdBlockSubclass;
    }

    public String getYrdBlockStrType() {
        return _yrdBlockStrType;
    }

    public void setYrdBlockStrType(String inYrdBlockStrType) {
        this._yrdBlockStrType = inYrdBlockStrType;
    }

    public String getYrdBlockName() {
        return _yrdBlockName;
    }

    public void setYrdBlockName(String inYrdBlockName) {
        this._yrdBlockName = inYrdBlockName;
    }

    public Long getYrdBlockIndexMax() {
        return _yrdBlockIndexMax;
    }

    public void setYrdBlockIndexMax(Long inYrdBlockIndexMax) {
        this._yrdBlockIndexMax = inYrdBlockIndexMax;
    }

    public Map<Long,Long> getBlockTierMap() {
        return _blockTierMap;
    }

    public void setBlockTierMap(Map<Long,Long>inBlockTierMap) {
        this._blockTierMap = inBlockTierMap;
    }

    public Long getSlotGkey() {
        return _slotGkey;
    }

    public void setSlotGkey(Long inSlotGkey) {
        this._slotGkey = inSlotGkey;
    }

    public String getStackStatusChar() {
        return _stackStatusChar;
    }

    public void setStackStatusChar(String inStackStatusChar) {
        this._stackStatusChar = inStackStatusChar;
    }

    public Long getUfvGkey() {
        return _ufvGkey;
    }

    public void setUfvGkey(Long inUfvGkey) {
        this._ufvGkey = inUfvGkey;
    }

    public Long getUfvTier() {
        return _ufvTier;
    }

    public void setUfvTier(Long inUfvTier) {
        this._ufvTier = inUfvTier;
    }

    public String getUfvNomKey() {
        return _ufvNomKey;
    }

    public void setUfvNomKey(String inUfvNomKey) {
        this._ufvNomKey = inUfvNomKey;
    }

    /**
     * Returns false for any bean built without the unit constructor unless setNom40Length was
     * called.
     */
    public boolean isNom40Length() {
        return _nom40Length;
    }

    public void setNom40Length(boolean inNom40Length) {
        this._nom40Length = inNom40Length;
    }
}
