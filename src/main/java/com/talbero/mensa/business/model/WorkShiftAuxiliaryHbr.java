/*
 * Holds one persisted work-shift auxiliary record: three Long keys, a String visit value and a
 * version, identified by the wsauxGkey primary key. WorkShiftAuxiliary adds lookups by the shift
 * key and shift Pkey columns on top of these fields. Equality and hashing use only the primary
 * key.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class WorkShiftAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

    private Long wsauxGkey;  // This field represents the primary key.
    private Long wsauxShiftKey;
    private Long wsauxShiftPkey;
    private Long wsauxPowKey;
    private String wsauxvisit;
    private Long version;

    public Serializable getPrimaryKey() {
        return getWsauxGkey();
    }

    /**
     * Instances with a null key equal only themselves; otherwise any WorkShiftAuxiliaryHbr with
     * the same wsauxGkey matches, whatever its other fields hold.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getWsauxGkey();
        if (null == id) {
            return false;
        }
        if (!(other instanceof WorkShiftAuxiliaryHbr)) {
            return false;
        }
        WorkShiftAuxiliaryHbr that = (WorkShiftAuxiliaryHbr) other;
        return id.equals(that.getWsauxGkey());
    }

    /**
     * Uses the identity hash until wsauxGkey is set and the key's hash after that, so the value
     * changes once, when the key is first assigned.
     */
    public int hashCode() {
        Object id = getWsauxGkey();
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getWsauxGkey() {
        return wsauxGkey;
    }

    public void setWsauxGkey(Long wsauxGkey) {
        this.wsauxGkey = wsauxGkey;
    }

    public Long getWsauxShiftKey() {
        return wsauxShiftKey;
    }

    public void setWsauxShiftKey(Long wsauxShiftKey) {
        this.wsauxShiftKey = wsauxShiftKey;
    }

    public Long getWsauxShiftPkey() {
        return wsauxShiftPkey;
    }

    public void setWsauxShiftPkey(Long wsauxShiftPkey) {
        this.wsauxShiftPkey = wsauxShiftPkey;
    }

    public Long getWsauxPowKey() {
        return wsauxPowKey;
    }

    public void setWsauxPowKey(Long wsauxPowKey) {
        this.wsauxPowKey = wsauxPowKey;
    }

    public String getWsauxvisit() {
        return wsauxvisit;
    }

    public void setWsauxvisit(String wsauxvisit) {
        this.wsauxvisit = wsauxvisit;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
