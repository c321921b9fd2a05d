/*
 * Holds one persisted yard-slot auxiliary record: the slot's yard, block and slot keys, its
 * facility id, tier and limit values, reefer and temp-blocked flags, and a version.
 * YardBlockAuxiliary.convertToYardSlotAuxiliary fills these fields from per-slot maps and sets.
 * Equality and hashing rest on ysauxGkey alone.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class YardSlotAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

    private Long ysauxGkey;  // This field represents the primary key.
    private Long ysYardGkey;
    private String ysFacilityId;
    private Long ysBlockGkey;
    private Long ysSlotGkey;
    /**
     * Taken from the per-slot stack limit map, or from the block's max tier when the slot has no
     * entry; for example, no entry and a max tier of 5 gives 5.
     */
    private Long ysStackLimit;
    /**
     * Set only when reefer-any is true and the slot has a reefer limit entry; otherwise it stays
     * null.
     */
    private Long ysReeferLimit;
    private Long ysMaxTier;
    /**
     * False when the temp-blocked slot set passed to the converter is null; otherwise it records
     * whether that set contains the slot gkey.
     */
    private Boolean ysIsTempBlocked;
    /**
     * True only when reefer-any is set and the slot is in the reefer slot set.
     */
    private Boolean ysIsReefer;
    private Long version;

    public Serializable getPrimaryKey() {
        return getYsauxGkey();
    }

    /**
     * A null key makes the instance equal only to itself.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getYsauxGkey();
        if (null == id) {
            return false;
        }
        if (!(other instanceof YardSlotAuxiliaryHbr)) {
            return false;
        }
        YardSlotAuxiliaryHbr that = (YardSlotAuxiliaryHbr) other;
        return id.equals(that.getYsauxGkey());
    }

    public int hashCode() {
        Object id = getYsauxGkey();
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getYsauxGkey() {
        return ysauxGkey;
    }

    public void setYsauxGkey(Long ysauxGkey) {
        this.ysauxGkey = ysauxGkey;
    }

    public Long getYsYardGkey() {
        return ysYardGkey;
    }

    public void setYsYardGkey(Long ysYardGkey) {
        this.ysYardGkey = ysYardGkey;
    }

    public String getYsFacilityId() {
        return ysFacilityId;
    }

    public void setYsFacilityId(String ysFacilityId) {
        this.ysFacilityId = ysFacilityId;
    }

    public Long getYsBlockGkey() {
        return ysBlockGkey;
    }

    public void setYsBlockGkey(Long ysBlockGkey) {
        this.ysBlockGkey = ysBlockGkey;
    }

    public Long getYsSlotGkey() {
        return ysSlotGkey;
    }

    public void setYsSlotGkey(Long ysSlotGkey) {
        this.ysSlotGkey = ysSlotGkey;
    }

    public Long getYsStackLimit() {
        return ysStackLimit;
    }

    public void setYsStackLimit(Long ysStackLimit) {
        this.ysStackLimit = ysStackLimit;
    }

    public Long getYsReeferLimit() {
        return ysReeferLimit;
    }

    public void setYsReeferLimit(Long ysReeferLimit) {
        this.ysReeferLimit = ysReeferLimit;
    }

    public Long getYsMaxTier() {
        return ysMaxTier;
    }

    public void setYsMaxTier(Long ysMaxTier) {
        this.ysMaxTier = ysMaxTier;
    }

    public Boolean getYsIsTempBlocked() {
        return ysIsTempBlocked;
    }

    public void setYsIsTempBlocked(Boolean ysIsTempBlocked) {
        this.ysIsTempBlocked = ysIsTempBlocked;
    }

    public Boolean getYsIsReefer() {
        return ysIsReefer;
    }

    public void setYsIsReefer(Boolean ysIsReefer) {
        this.ysIsReefer = ysIsReefer;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
