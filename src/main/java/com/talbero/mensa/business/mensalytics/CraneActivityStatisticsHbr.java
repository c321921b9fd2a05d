/*
 * Base persistent entity for one crane activity statistics row. It holds a generated key, a
 * status, activity id and reference strings, start and end times, a count and an update time. It
 * also holds references to its crane activity set, carrier visit, crane, activity code and delay
 * type. Equality and hashing use only the key, falling back to object identity while the key is
 * null. Setters are protected, so only subclasses or reflection-based persistence fill the fields,
 * while getters are public.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CraneActivityStatusEnum;
import com.talbero.mensa.business.reference.ActivityCode;

import java.io.Serializable;
import java.util.Date;

public abstract class CraneActivityStatisticsHbr extends HibernatingEntity implements Serializable {
    private Long cactGkey;
    private CraneActivityStatusEnum cactActivityStatus;
    private String cactActivityId;
    private String cactActivityRef;
    private Date cactActivityStartTime;
    private Date cactActivityEndTime;
    private Long cactActivityCount;
    private Date cactUpdateTime;
    /**
     * Owning set; the scoping rules in this package reach facility, complex and operator for crane
     * activity statistics through this reference rather than through fields on the row itself.
     */
    private CraneActivitySet cactCraneActivitySet;
    private CarrierVisit cactCarrier;
    private Che cactCrane;
    private ActivityCode cactActivityCode;
    private CraneDelayType cactCraneDelayType;


    /**
     * Same value as getCactGkey, so it is null until a key has been assigned.
     */
    public Serializable getPrimaryKey() {
        return getCactGkey();
    }


    /**
     * Two distinct instances with null keys are never equal, not even to each other, and only the
     * same reference matches. The instanceof test accepts any subclass, so two subclass instances
     * with the same key compare equal.
     */
    public boolean equals(Object other) {
        if (this == other) return true;

        Object id = getCactGkey();
        if (id == null) return false;

        if (!(other instanceof CraneActivityStatisticsHbr)) return false;
        CraneActivityStatisticsHbr that = (CraneActivityStatisticsHbr) other;

        return id.equals(that.getCactGkey());
    }


    public int hashCode() {
        Object id = getCactGkey();
        // The identity fallback agrees with equals for unkeyed instances. The hash value changes
        // once a key is set, so a hashed collection that took the instance before that point will
        // not find it by its new hash.
        return (id == null ? System.identityHashCode(this) : id.hashCode());
    }

    public Long getCactGkey() {
        return cactGkey;
    }

    protected void setCactGkey(Long cactGkey) {
        this.cactGkey = cactGkey;
    }

    public CraneActivityStatusEnum getCactActivityStatus() {
        return cactActivityStatus;
    }

    protected void setCactActivityStatus(CraneActivityStatusEnum cactActivityStatus) {
        this.cactActivityStatus = cactActivityStatus;
    }

    public String getCactActivityId() {
        return cactActivityId;
    }

    protected void setCactActivityId(String cactActivityId) {
        this.cactActivityId = cactActivityId;
    }

    public String getCactActivityRef() {
        return cactActivityRef;
    }

    protected void setCactActivityRef(String cactActivityRef) {
        this.cactActivityRef = cactActivityRef;
    }

    public Date getCactActivityStartTime() {
        return cactActivityStartTime;
    }

    protected void setCactActivityStartTime(Date cactActivityStartTime) {
        this.cactActivityStartTime = cactActivityStartTime;
    }

    public Date getCactActivityEndTime() {
        return cactActivityEndTime;
    }

    protected void setCactActivityEndTime(Date cactActivityEndTime) {
        this.cactActivityEndTime = cactActivityEndTime;
    }

    public Long getCactActivityCount() {
        return cactActivityCount;
    }

    protected void setCactActivityCount(Long cactActivityCount) {
        this.cactActivityCount = cactActivityCount;
    }

    public Date getCactUpdateTime() {
        return cactUpdateTime;
    }

    protected void setCactUpdateTime(Date cactUpdateTime) {
        this.cactUpdateTime = cactUpdateTime;
    }

    public CraneActivitySet getCactCraneActivitySet() {
        return cactCraneActivitySet;
    }

    protected void setCactCraneActivitySet(CraneActivitySet cactCraneActivitySet) {
        this.cactCraneActivitySet = cactCraneActivitySet;
    }

    public CarrierVisit getCactCarrier() {
        return cactCarrier;
    }

    protected void setCactCarrier(CarrierVisit cactCarrier) {
        this.cactCarrier = cactCarrier;
    }

    public Che getCactCrane() {
        return cactCrane;
    }

    protected void setCactCrane(Che cactCrane) {
        this.cactCrane = cactCrane;
    }


    public ActivityCode getCactActivityCode() {
        return cactActivityCode;
    }

    protected void setCactActivityCode(ActivityCode cactActivityCode) {
        this.cactActivityCode = cactActivityCode;
    }

    public CraneDelayType getCactCraneDelayType() {
        return cactCraneDelayType;
    }

    protected void setCactCraneDelayType(CraneDelayType cactCraneDelayType) {
        this.cactCraneDelayType = cactCraneDelayType;
    }
}
