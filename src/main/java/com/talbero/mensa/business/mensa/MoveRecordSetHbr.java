/*
 * Persistent state of a move record set: a gkey key, a status, an interval start and end, an
 * extraction time, the owning operator, complex, facility and yard, and a raw list of records.
 * Getters are public and setters are protected, so values change only through subclasses such as
 * MoveRecordSet or through the persistence layer. Identity rests on the gkey: equals and hashCode
 * both read it through getMvrsGkey. An instance without a gkey is equal only to itself and hashes
 * by object identity.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract class MoveRecordSetHbr extends HibernatingEntity implements Serializable {
    /**
     * The primary key; it is null until one is assigned.
     */
    private Long mvrsGkey;
    private RecordSetStatusEnum mvrsRecordSetStatus;
    private Date mvrsTimeIntervalStart;
    private Date mvrsTimeIntervalEnd;
    private Date mvrsTimeExtracted;
    private Operator mvrsOperator;
    private Complex mvrsComplex;
    private Facility mvrsFacility;
    private Yard mvrsYard;
    /**
     * A raw List, so the element type is not checked.
     */
    private List mvrsMoveRecords;

    /**
     * Returns the gkey, which may be null for an instance that has not been saved.
     */
    @Override
    public Serializable getPrimaryKey() {
        return getMvrsGkey();
    }

    /**
     * The same reference is always equal. Otherwise a null gkey makes the result false, so two
     * distinct unsaved instances are never equal. The other object must be a MoveRecordSetHbr or a
     * subclass, and then the two gkeys are compared. If only the other gkey is null, Long.equals
     * returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getMvrsGkey();
        if (id == null) {
            return false;
        }
        if (!(other instanceof MoveRecordSetHbr)) {
            return false;
        }
        MoveRecordSetHbr that = (MoveRecordSetHbr)other;
        return id.equals(that.getMvrsGkey());
    }

    /**
     * Matches equals: it uses the gkey's hash, or the identity hash while the gkey is null. The
     * hash therefore changes once a gkey is set, so an instance placed in a hash-based collection
     * before it gets its key may not be found there afterwards.
     */
    @Override
    public int hashCode() {
        Object id = getMvrsGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getMvrsGkey() {
        return mvrsGkey;
    }

    protected void setMvrsGkey(Long mvrsGkey) {
        this.mvrsGkey = mvrsGkey;
    }

    public RecordSetStatusEnum getMvrsRecordSetStatus() {
        return mvrsRecordSetStatus;
    }

    protected void setMvrsRecordSetStatus(RecordSetStatusEnum mvrsRecordSetStatus) {
        this.mvrsRecordSetStatus = mvrsRecordSetStatus;
    }

    public Date getMvrsTimeIntervalStart() {
        return mvrsTimeIntervalStart;
    }

    protected void setMvrsTimeIntervalStart(Date mvrsTimeIntervalStart) {
        this.mvrsTimeIntervalStart = mvrsTimeIntervalStart;
    }

    public Date getMvrsTimeIntervalEnd() {
        return mvrsTimeIntervalEnd;
    }

    protected void setMvrsTimeIntervalEnd(Date mvrsTimeIntervalEnd) {
        this.mvrsTimeIntervalEnd = mvrsTimeIntervalEnd;
    }

    public Date getMvrsTimeExtracted() {
        return mvrsTimeExtracted;
    }

    protected void setMvrsTimeExtracted(Date mvrsTimeExtracted) {
        this.mvrsTimeExtracted = mvrsTimeExtracted;
    }

    public Operator getMvrsOperator() {
        return mvrsOperator;
    }

    protected void setMvrsOperator(Operator mvrsOperator) {
        this.mvrsOperator = mvrsOperator;
    }

    public Complex getMvrsComplex() {
        return mvrsComplex;
    }

    protected void setMvrsComplex(Complex mvrsComplex) {
        this.mvrsComplex = mvrsComplex;
    }

    public Facility getMvrsFacility() {
        return mvrsFacility;
    }

    protected void setMvrsFacility(Facility mvrsFacility) {
        this.mvrsFacility = mvrsFacility;
    }

    public Yard getMvrsYard() {
        return mvrsYard;
    }

    protected void setMvrsYard(Yard mvrsYard) {
        this.mvrsYard = mvrsYard;
    }

    public List getMvrsMoveRecords() {
        return mvrsMoveRecords;
    }

    /**
     * Stores the reference it is given, so later changes the caller makes to that list show
     * through the getter.
     */
    protected void setMvrsMoveRecords(List mvrsMoveRecords) {
        this.mvrsMoveRecords = mvrsMoveRecords;
    }
}
