/*
 * Holds one persisted work-queue auxiliary record as four Long keys plus a version, with its
 * identity defined by the wqauxGkey primary key. getPrimaryKey, equals and hashCode all read that
 * one key, so two instances with the same non-null key are equal even when their other fields
 * differ.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class WorkQueueAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

    private Long wqauxGkey;  // This field represents the primary key.
    private Long wqauxWqKey;
    private Long wqauxShiftKey;
    private Long wqauxShiftPkey;
    private Long version;

    public Serializable getPrimaryKey() {
        return getWqauxGkey();
    }

    /**
     * An instance whose key is still null equals only itself; otherwise any WorkQueueAuxiliaryHbr
     * subclass with the same key matches.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getWqauxGkey();
        if (null == id) {
            return false;
        }
        if (!(other instanceof WorkQueueAuxiliaryHbr)) {
            return false;
        }
        WorkQueueAuxiliaryHbr that = (WorkQueueAuxiliaryHbr) other;
        return id.equals(that.getWqauxGkey());
    }

    /**
     * Uses the identity hash while the key is null, so the hash changes when the key is first set;
     * a key of 42L then hashes to 42.
     */
    public int hashCode() {
        Object id = getWqauxGkey();
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getWqauxGkey() {
        return wqauxGkey;
    }

    public void setWqauxGkey(Long wqauxGkey) {
        this.wqauxGkey = wqauxGkey;
    }

    public Long getWqauxWqKey() {
        return wqauxWqKey;
    }

    public void setWqauxWqKey(Long wqauxWqKey) {
        this.wqauxWqKey = wqauxWqKey;
    }

    public Long getWqauxShiftKey() {
        return wqauxShiftKey;
    }

    public void setWqauxShiftKey(Long wqauxShiftKey) {
        this.wqauxShiftKey = wqauxShiftKey;
    }

    public Long getWqauxShiftPkey() {
        return wqauxShiftPkey;
    }

    public void setWqauxShiftPkey(Long wqauxShiftPkey) {
        this.wqauxShiftPkey = wqauxShiftPkey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
