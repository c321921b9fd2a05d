/*
 * Holds the stored columns of a vessel visit berthing record as plain getters and setters, with
 * vvbauxGkey as the primary key behind getPrimaryKey, equals and hashCode.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class VesselVisitBerthingAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

    private Long vvbauxGkey;
    private Long vvbGkey;
    private Long vvbauxvvGkey;
    private Long vvbauxseq;
    private String vvbauxquayId;
    /**
     * Berth arrival time that VesselVisitBerthingAuxiliary sorts on, newest first, after its query
     * keeps only rows where it is not null.
     */
    private Date vvbauxberthata;
    private Date vvbauxberthatd;
    private String vvbauxshipsideto;
    private Long vvbvvGkey;
    private Long version;


    public Serializable getPrimaryKey() {
        return getVvbauxGkey();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return (true);
        }

        // The identity check above is the only way to get true without a key, so an unkeyed
        // instance equals only itself.
        Object id = getVvbauxGkey();

        if (id == null) {
            return (false);
        }

        // Any subclass instance can match, and only the keys are compared.
        if (!(other instanceof VesselVisitBerthingAuxiliaryHbr)) {
            return (false);
        }

        VesselVisitBerthingAuxiliaryHbr that = (VesselVisitBerthingAuxiliaryHbr) other;
        return (id.equals(that.getVvbauxGkey()));
    }

    @Override
    public int hashCode() {
        Object id = getVvbauxGkey();

        // Uses the identity hash while the key is null and the key's hash afterwards, which agrees
        // with equals. Because the hash changes when the key is assigned, the record should enter
        // hash-based collections only once it is keyed.
        return ((id == null) ? System.identityHashCode(this) : id.hashCode());
    }

    public Long getVvbauxGkey() {
        return vvbauxGkey;
    }

    public void setVvbauxGkey(Long vvbauxGkey) {
        this.vvbauxGkey = vvbauxGkey;
    }

    public Long getVvbGkey() {
        return vvbGkey;
    }

    public void setVvbGkey(Long vvbGkey) {
        this.vvbGkey = vvbGkey;
    }

    public Long getVvbauxvvGkey() {
        return vvbauxvvGkey;
    }

    public void setVvbauxvvGkey(Long vvbauxvvGkey) {
        this.vvbauxvvGkey = vvbauxvvGkey;
    }

    public Long getVvbauxseq() {
        return vvbauxseq;
    }

    public void setVvbauxseq(Long vvbauxseq) {
        this.vvbauxseq = vvbauxseq;
    }

    public String getVvbauxquayId() {
        return vvbauxquayId;
    }

    public void setVvbauxquayId(String vvbauxquayId) {
        this.vvbauxquayId = vvbauxquayId;
    }

    public Date getVvbauxberthata() {
        return vvbauxberthata;
    }

    public void setVvbauxberthata(Date vvbauxberthata) {
        this.vvbauxberthata = vvbauxberthata;
    }

    public Date getVvbauxberthatd() {
        return vvbauxberthatd;
    }

    public void setVvbauxberthatd(Date vvbauxberthatd) {
        this.vvbauxberthatd = vvbauxberthatd;
    }

    public String getVvbauxshipsideto() {
        return vvbauxshipsideto;
    }

    public void setVvbauxshipsideto(String vvbauxshipsideto) {
        this.vvbauxshipsideto = vvbauxshipsideto;
    }

    public Long getVvbvvGkey() {
        return vvbvvGkey;
    }

    public void setVvbvvGkey(Long vvbvvGkey) {
        this.vvbvvGkey = vvbvvGkey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
