/*
 * Holds the stored columns of a UfvAuxiliary record as plain getters and setters, with ufvauxGkey
 * as the primary key behind getPrimaryKey, equals and hashCode.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class UfvAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

    private Long ufvauxGkey;
    private Long ufvGkey;
    private Long ufvSlotGkey;
    private String ufvNomLength;
    private Long ufvPosTier;
    private Boolean ufvYardOut;
    private Long version;


    public Serializable getPrimaryKey() {
        return getUfvauxGkey();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return (true);
        }

        // The identity check above is the only way to get true without a key, so an unkeyed
        // instance equals only itself, even against another with identical data.
        Object id = getUfvauxGkey();

        if (id == null) {
            return (false);
        }

        // Any subclass instance can match, and only the keys are compared.
        if (!(other instanceof UfvAuxiliaryHbr)) {
            return (false);
        }

        UfvAuxiliaryHbr that = (UfvAuxiliaryHbr) other;

        return (id.equals(that.getUfvauxGkey()));
    }

    @Override
    public int hashCode() {
        Object id = getUfvauxGkey();

        // Uses the identity hash while the key is null, which agrees with equals. The hash changes
        // once the key is assigned, so the record should enter hash-based collections only after
        // it has its key.
        return ((id == null) ? System.identityHashCode(this) : id.hashCode());
    }

    public Long getUfvauxGkey() {
        return ufvauxGkey;
    }

    public void setUfvauxGkey(Long ufvauxGkey) {
        this.ufvauxGkey = ufvauxGkey;
    }

    public Long getUfvGkey() {
        return ufvGkey;
    }

    public void setUfvGkey(Long ufvGkey) {
        this.ufvGkey = ufvGkey;
    }

    public Long getUfvSlotGkey() {
        return ufvSlotGkey;
    }

    public void setUfvSlotGkey(Long ufvSlotGkey) {
        this.ufvSlotGkey = ufvSlotGkey;
    }

    public String getUfvNomLength() {
        return ufvNomLength;
    }

    public void setUfvNomLength(String ufvNomLength) {
        this.ufvNomLength = ufvNomLength;
    }

    public Long getUfvPosTier() {
        return ufvPosTier;
    }

    public void setUfvPosTier(Long ufvPosTier) {
        this.ufvPosTier = ufvPosTier;
    }

    public Boolean getUfvYardOut() {
        return ufvYardOut;
    }

    public void setUfvYardOut(Boolean ufvYardOut) {
        this.ufvYardOut = ufvYardOut;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
