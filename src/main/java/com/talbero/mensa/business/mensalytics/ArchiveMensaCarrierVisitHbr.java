/*
 * Persistent state for archived carrier visits: one field per persisted value with plain
 * accessors, plus equality and hashing tied to the record's own arCvGkey. Until that gkey is
 * assigned, a record equals only itself and hashes by identity. Once it is set, any two instances
 * of this type or a subclass with the same gkey are equal. Operator, complex and facility
 * references are held as strings, which the subclass fills from domain objects.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class ArchiveMensaCarrierVisitHbr extends HibernatingEntity implements Serializable {

    /**
     * The archive record's own key, returned by getPrimaryKey and used by equals and hashCode.
     */
    private Long arCvGkey;

    /**
     * Written by the subclass onArchive from the primary key of the entity being archived, so it
     * is a different value from arCvGkey.
     */
    private Long arCvCarrierGkey;
    private Long arCvOriginalGkey;
    private String arCvId;
    private String arCvCustomsId;
    private LocTypeEnum arCvCarrierMode;
    /**
     * Boxed Long, so null and zero are different states.
     */
    private Long arCvVisitNbr;
    private CarrierVisitPhaseEnum arCvVisitPhase;
    /**
     * This column and the next three hold strings, not references: the operator's bzu id and the
     * path names of the complex, the facility and the next facility.
     */
    private String arCvOperator;
    private String arCvComplex;
    private String arCvFacility;
    private String arCvNextFacility;
    private Date arCvATA;
    private Date arCvATD;
    /**
     * Set to the current time by the subclass onArchive, together with arCvCarrierGkey.
     */
    private Date arCvArchiveDate;

    @Override
    public Serializable getPrimaryKey() {
        return getArCvGkey();
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;

        Serializable id = this.getArCvGkey();

        // An unsaved record with a null gkey is equal only to itself, which the identity check
        // just above covers.
        if (id == null)
            return false;

        if (!(other instanceof ArchiveMensaCarrierVisitHbr))
            return false;

        ArchiveMensaCarrierVisitHbr that = (ArchiveMensaCarrierVisitHbr) other;
        // Example: two separate instances that both hold arCvGkey 12 are equal, because
        // Long.equals compares values.
        return id.equals(that.getArCvGkey());
    }

    @Override
    public int hashCode() {
        Serializable id = getArCvGkey();
        // Consistent with equals. Because of the identity fallback, an instance's hash changes
        // once its gkey is assigned, so it should not sit in a hash-based collection across that
        // change.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getArCvGkey() {
        return arCvGkey;
    }

    public void setArCvGkey(Long arCvGkey) {
        this.arCvGkey = arCvGkey;
    }

    public Long getArCvCarrierGkey() {
        return arCvCarrierGkey;
    }

    public void setArCvCarrierGkey(Long arCvCarrierGkey) {
        this.arCvCarrierGkey = arCvCarrierGkey;
    }

    public Long getArCvOriginalGkey() {
        return arCvOriginalGkey;
    }

    public void setArCvOriginalGkey(Long arCvOriginalGkey) {
        this.arCvOriginalGkey = arCvOriginalGkey;
    }

    public String getArCvId() {
        return arCvId;
    }

    public void setArCvId(String arCvId) {
        this.arCvId = arCvId;
    }

    public String getArCvCustomsId() {
        return arCvCustomsId;
    }

    public void setArCvCustomsId(String arCvCustomsId) {
        this.arCvCustomsId = arCvCustomsId;
    }

    public LocTypeEnum getArCvCarrierMode() {
        return arCvCarrierMode;
    }

    public void setArCvCarrierMode(LocTypeEnum arCvCarrierMode) {
        this.arCvCarrierMode = arCvCarrierMode;
    }

    public Long getArCvVisitNbr() {
        return arCvVisitNbr;
    }

    public void setArCvVisitNbr(Long arCvVisitNbr) {
        this.arCvVisitNbr = arCvVisitNbr;
    }

    public CarrierVisitPhaseEnum getArCvVisitPhase() {
        return arCvVisitPhase;
    }

    public void setArCvVisitPhase(CarrierVisitPhaseEnum arCvVisitPhase) {
        this.arCvVisitPhase = arCvVisitPhase;
    }

    public String getArCvOperator() {
        return arCvOperator;
    }

    public void setArCvOperator(String arCvOperator) {
        this.arCvOperator = arCvOperator;
    }

    public String getArCvComplex() {
        return arCvComplex;
    }

    public void setArCvComplex(String arCvComplex) {
        this.arCvComplex = arCvComplex;
    }

    public String getArCvFacility() {
        return arCvFacility;
    }

    public void setArCvFacility(String arCvFacility) {
        this.arCvFacility = arCvFacility;
    }

    public String getArCvNextFacility() {
        return arCvNextFacility;
    }

    public void setArCvNextFacility(String arCvNextFacility) {
        this.arCvNextFacility = arCvNextFacility;
    }

    public Date getArCvATA() {
        return arCvATA;
    }

    public void setArCvATA(Date arCvATA) {
        this.arCvATA = arCvATA;
    }

    public Date getArCvATD() {
        return arCvATD;
    }

    public void setArCvATD(Date arCvATD) {
        this.arCvATD = arCvATD;
    }

    public Date getArCvArchiveDate() {
        return arCvArchiveDate;
    }

    public void setArCvArchiveDate(Date arCvArchiveDate) {
        this.arCvArchiveDate = arCvArchiveDate;
    }
}
