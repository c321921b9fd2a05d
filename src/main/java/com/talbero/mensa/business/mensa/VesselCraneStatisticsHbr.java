/*
 * Persists, as an abstract entity base, one record of timing, move-count, delay and flag values
 * tied to a CarrierVisit and a Che, identified by a Long surrogate key. Identity, equality and
 * hashing all run through that key via getVcsGkey, so two instances match only when they are the
 * same object or share a non-null key. Each value has a public getter and a protected setter, so
 * code outside the package and class hierarchy can only read it. The class itself derives, checks
 * or totals nothing; every value is stored exactly as a setter was given it.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Abstract, so instances come only from concrete subclasses; Serializable means every field held
 * here must itself be serializable for serialization of an instance to succeed.
 */
public abstract class VesselCraneStatisticsHbr extends HibernatingEntity implements Serializable {
    /**
     * Surrogate key, null until set; while null the instance equals nothing but itself and hashes
     * by identity.
     */
    private Long vcsGkey;
    /**
     * Date values are returned by their getters as the stored object itself, so a caller that
     * mutates a returned Date changes this entity's value without going through a setter.
     */
    private Date vcsPlannedCompletion;
    private Date vcsEstimatedCompletion;
    /**
     * Long and Boolean fields may hold null; unboxing such a getter result into a long or boolean
     * throws NullPointerException, so callers must check for null first.
     */
    private Long vcsMovesToGo;
    private Long vcsBaysWorked;
    private Long vcsSequence;
    private Date vcsUpdateTime;
    /**
     * A Boolean wrapper rather than boolean, so it has three states: true, false, or null when
     * never set.
     */
    private Boolean vcsIsValid;
    private Boolean vcsMultiSegment;
    private Long vcsMovesCompleted;
    private Long vcsMovesLastHour;
    private Date vcsFirstMoveTime;
    private Date vcsLastMoveTime;
    private Date vcsFirstActivityTime;
    private Date vcsLastActivityTime;
    private Long vcsFinalMovesToGo;
    private Date vcsFinalETC;
    private Long vcsFinalMovesCompleted;
    /**
     * The delay values are stored independently; nothing here keeps the total consistent with the
     * other three, so any relation between them is up to whoever sets them.
     */
    private Long vcsTerminalDelay;
    private Long vcsNonTerminalDelay;
    private Long vcsForceMajeureDelay;
    private Long vcsTotalDelay;
    private Long vcsEffectiveGrossGangHour;
    private Long vcsSingleLoadCount;
    private Long vcsSingleDischargeCount;
    private Long vcsSingleShobCount;
    private Long vcsTwinLoadCount;
    private Long vcsTwinDischargeCount;
    private Long vcsTwinShobCount;
    private Long vcsBreakBulkMoves;
    private Long vcsHatchLidMoves;
    private Long vcsTwistLockMoves;
    private Long vcsEgearMoves;
    /**
     * Held as an entity reference, not a key, so the getter hands back that CarrierVisit object
     * itself.
     */
    private CarrierVisit vcsCarrier;
    private Che vcsCrane;

    /**
     * Gives the persistence framework the same gkey that equals and hashCode use, keeping
     * framework identity and Java equality aligned.
     */
    @Override
    public Serializable getPrimaryKey() {
        return getVcsGkey();
    }


    /**
     * Equality by key only: none of the statistic values take part, so two instances with equal
     * gkeys but different counts are equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        Object id;
        id = getVcsGkey();
        // An instance with a null key is unequal to every other object, including another unkeyed
        // one with identical values; only the identity check above can match it.
        if (id == null) {
            return false;
        }

        // instanceof accepts any subclass, and a null argument fails here, so equals(null) returns
        // false.
        if (!(other instanceof VesselCraneStatisticsHbr)) {
            return false;
        }

        VesselCraneStatisticsHbr that = (VesselCraneStatisticsHbr) other;

        // Long.equals compares values, so two separately loaded copies with gkey 42 are equal.
        return id.equals(that.getVcsGkey());
    }

    /**
     * Mirrors equals: keyed instances hash by key value, unkeyed ones by identity. Once a key is
     * set the hash moves from identity to key value, so a hash-based collection that took the
     * instance before that point filed it under the earlier hash.
     */
    public int hashCode() {
        Object id = getVcsGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getVcsGkey() {
        return vcsGkey;
    }

    /**
     * Changing the key on an instance changes both its equality and its hash.
     */
    protected void setVcsGkey(Long vcsGkey) {
        this.vcsGkey = vcsGkey;
    }

    public Date getVcsPlannedCompletion() {
        return vcsPlannedCompletion;
    }

    protected void setVcsPlannedCompletion(Date vcsPlannedCompletion) {
        this.vcsPlannedCompletion = vcsPlannedCompletion;
    }

    public Date getVcsEstimatedCompletion() {
        return vcsEstimatedCompletion;
    }

    protected void setVcsEstimatedCompletion(Date vcsEstimatedCompletion) {
        this.vcsEstimatedCompletion = vcsEstimatedCompletion;
    }

    public Long getVcsMovesToGo() {
        return vcsMovesToGo;
    }

    protected void setVcsMovesToGo(Long vcsMovesToGo) {
        this.vcsMovesToGo = vcsMovesToGo;
    }

    public Long getVcsBaysWorked() {
        return vcsBaysWorked;
    }

    protected void setVcsBaysWorked(Long vcsBaysWorked) {
        this.vcsBaysWorked = vcsBaysWorked;
    }

    public Long getVcsSequence() {
        return vcsSequence;
    }

    protected void setVcsSequence(Long vcsSequence) {
        this.vcsSequence = vcsSequence;
    }

    public Date getVcsUpdateTime() {
        return vcsUpdateTime;
    }

    protected void setVcsUpdateTime(Date vcsUpdateTime) {
        this.vcsUpdateTime = vcsUpdateTime;
    }

    public Boolean getVcsIsValid() {
        return vcsIsValid;
    }

    protected void setVcsIsValid(Boolean vcsIsValid) {
        this.vcsIsValid = vcsIsValid;
    }

    public Boolean getVcsMultiSegment() {
        return vcsMultiSegment;
    }

    protected void setVcsMultiSegment(Boolean vcsMultiSegment) {
        this.vcsMultiSegment = vcsMultiSegment;
    }

    public Long getVcsMovesCompleted() {
        return vcsMovesCompleted;
    }

    protected void setVcsMovesCompleted(Long vcsMovesCompleted) {
        this.vcsMovesCompleted = vcsMovesCompleted;
    }

    public Long getVcsMovesLastHour() {
        return vcsMovesLastHour;
    }

    protected void setVcsMovesLastHour(Long vcsMovesLastHour) {
        this.vcsMovesLastHour = vcsMovesLastHour;
    }

    public Date getVcsFirstMoveTime() {
        return vcsFirstMoveTime;
    }

    protected void setVcsFirstMoveTime(Date vcsFirstMoveTime) {
        this.vcsFirstMoveTime = vcsFirstMoveTime;
    }

    public Date getVcsLastMoveTime() {
        return vcsLastMoveTime;
    }

    protected void setVcsLastMoveTime(Date vcsLastMoveTime) {
        this.vcsLastMoveTime = vcsLastMoveTime;
    }

    public Date getVcsFirstActivityTime() {
        return vcsFirstActivityTime;
    }

    protected void setVcsFirstActivityTime(Date vcsFirstActivityTime) {
        this.vcsFirstActivityTime = vcsFirstActivityTime;
    }

    public Date getVcsLastActivityTime() {
        return vcsLastActivityTime;
    }

    protected void setVcsLastActivityTime(Date vcsLastActivityTime) {
        this.vcsLastActivityTime = vcsLastActivityTime;
    }

    public Long getVcsFinalMovesToGo() {
        return vcsFinalMovesToGo;
    }

    protected void setVcsFinalMovesToGo(Long vcsFinalMovesToGo) {
        this.vcsFinalMovesToGo = vcsFinalMovesToGo;
    }

    public Date getVcsFinalETC() {
        return vcsFinalETC;
    }

    protected void setVcsFinalETC(Date vcsFinalETC) {
        this.vcsFinalETC = vcsFinalETC;
    }

    public Long getVcsFinalMovesCompleted() {
        return vcsFinalMovesCompleted;
    }

    protected void setVcsFinalMovesCompleted(Long vcsFinalMovesCompleted) {
        this.vcsFinalMovesCompleted = vcsFinalMovesCompleted;
    }

    public Long getVcsTerminalDelay() {
        return vcsTerminalDelay;
    }

    protected void setVcsTerminalDelay(Long vcsTerminalDelay) {
        this.vcsTerminalDelay = vcsTerminalDelay;
    }

    public Long getVcsNonTerminalDelay() {
        return vcsNonTerminalDelay;
    }

    protected void setVcsNonTerminalDelay(Long vcsNonTerminalDelay) {
        this.vcsNonTerminalDelay = vcsNonTerminalDelay;
    }

    public Long getVcsForceMajeureDelay() {
        return vcsForceMajeureDelay;
    }

    protected void setVcsForceMajeureDelay(Long vcsForceMajeureDelay) {
        this.vcsForceMajeureDelay = vcsForceMajeureDelay;
    }

    public Long getVcsTotalDelay() {
        return vcsTotalDelay;
    }

    protected void setVcsTotalDelay(Long vcsTotalDelay) {
        this.vcsTotalDelay = vcsTotalDelay;
    }

    public Long getVcsEffectiveGrossGangHour() {
        return vcsEffectiveGrossGangHour;
    }

    protected void setVcsEffectiveGrossGangHour(Long vcsEffectiveGrossGangHour) {
        this.vcsEffectiveGrossGangHour = vcsEffectiveGrossGangHour;
    }

    public Long getVcsSingleLoadCount() {
        return vcsSingleLoadCount;
    }

    protected void setVcsSingleLoadCount(Long vcsSingleLoadCount) {
        this.vcsSingleLoadCount = vcsSingleLoadCount;
    }

    public Long getVcsSingleDischargeCount() {
        return vcsSingleDischargeCount;
    }

    protected void setVcsSingleDischargeCount(Long vcsSingleDischargeCount) {
        this.vcsSingleDischargeCount = vcsSingleDischargeCount;
    }

    public Long getVcsSingleShobCount() {
        return vcsSingleShobCount;
    }

    protected void setVcsSingleShobCount(Long vcsSingleShobCount) {
        this.vcsSingleShobCount = vcsSingleShobCount;
    }

    public Long getVcsTwinLoadCount() {
        return vcsTwinLoadCount;
    }

    protected void setVcsTwinLoadCount(Long vcsTwinLoadCount) {
        this.vcsTwinLoadCount = vcsTwinLoadCount;
    }

    public Long getVcsTwinDischargeCount() {
        return vcsTwinDischargeCount;
    }

    protected void setVcsTwinDischargeCount(Long vcsTwinDischargeCount) {
        this.vcsTwinDischargeCount = vcsTwinDischargeCount;
    }

    public Long getVcsTwinShobCount() {
        return vcsTwinShobCount;
    }

    protected void setVcsTwinShobCount(Long vcsTwinShobCount) {
        this.vcsTwinShobCount = vcsTwinShobCount;
    }

    public Long getVcsBreakBulkMoves() {
        return vcsBreakBulkMoves;
    }

    protected void setVcsBreakBulkMoves(Long vcsBreakBulkMoves) {
        this.vcsBreakBulkMoves = vcsBreakBulkMoves;
    }

    public Long getVcsHatchLidMoves() {
        return vcsHatchLidMoves;
    }

    protected void setVcsHatchLidMoves(Long vcsHatchLidMoves) {
        this.vcsHatchLidMoves = vcsHatchLidMoves;
    }

    public Long getVcsTwistLockMoves() {
        return vcsTwistLockMoves;
    }

    protected void setVcsTwistLockMoves(Long vcsTwistLockMoves) {
        this.vcsTwistLockMoves = vcsTwistLockMoves;
    }

    public Long getVcsEgearMoves() {
        return vcsEgearMoves;
    }

    protected void setVcsEgearMoves(Long vcsEgearMoves) {
        this.vcsEgearMoves = vcsEgearMoves;
    }

    public CarrierVisit getVcsCarrier() {
        return vcsCarrier;
    }

    /**
     * Stores the reference as given, with no null check, so a null carrier is accepted.
     */
    protected void setVcsCarrier(CarrierVisit vcsCarrier) {
        this.vcsCarrier = vcsCarrier;
    }

    public Che getVcsCrane() {
        return vcsCrane;
    }

    /**
     * Stores the Che reference as given; no check ties it to the carrier set above.
     */
    protected void setVcsCrane(Che vcsCrane) {
        this.vcsCrane = vcsCrane;
    }
}
