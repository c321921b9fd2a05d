package com.talbero.mensa.business.mensalytics;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.RecordSetStatusEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Class CraneActivitySet represents a record set of crane activities.
 *
 */
public abstract class CraneActivitySetHbr extends HibernatingEntity implements Serializable {


    private	Long				casGkey;
    private RecordSetStatusEnum casRecordSetStatus;
    private	Date				casTimeIntervalStart; // start time for extract operation
    private	Date 				casTimeIntervalEnd; // end time for extract operation
    private Date                casTimeExtracted;

    private	Operator			casOperator;
    private	Complex				casComplex;
    private	Facility			casFacility;
    private	Yard				casYard;

    /**
     * Raw List with no element type check; whatever list addCraneActivities receives is stored as
     * given.
     */
    private	List				casCraneActivities;

    /**
     * This returns the entity's primary key.
     *
     * @return Serializable
     */
    public Serializable getPrimaryKey() {
        // The gkey stays null until one is assigned, so a new instance can return a null primary
        // key.
        return getCasGkey();
    }

    /**
     * This determines equality based on class and id, if it exists.
     *
     * @param that
     * @return boolean
     */
    public boolean equals(Object that) {
        if (this == that)
            return true;

        // An instance with no gkey is equal only to itself, through the identity check above.
        Object thisId = this.getCasGkey();

        // return false if id is null
        if (thisId == null)
            return false;

        // Any CraneActivitySetHbr subclass is accepted, so two instances with the same gkey are
        // equal whatever their concrete type.
        if (!(that instanceof CraneActivitySetHbr))
            return false;

        CraneActivitySetHbr thatCraneActivitySet = (CraneActivitySetHbr) that;
        return (thisId.equals(thatCraneActivitySet.getCasGkey()));
    }

    /**
     * This uses the id if it exists, or uses Object.hashCode() if not.
     * NOTE: Every invariable method call used in equals() *MUST* be used here; otherwise, this
     * may get lost in sets.
     *
     * @return int
     */
    public int hashCode() {
        Object thisId = getCasGkey();
        // While the gkey is null the identity hash is used, so the hash changes once a gkey is
        // assigned; an instance put in a hash set or used as a map key before that may not be
        // found afterwards.
        return (thisId == null) ? System.identityHashCode(this) : thisId.hashCode();
    }

    /**
     * Member field accessors
     */

    public Long getCasGkey() {
        return casGkey;
    }

    /**
     * Setters are protected, so state is set from subclasses or this package, such as the factory
     * in CraneActivitySet.
     */
    protected void setCasGkey(Long casGkey) {
        this.casGkey = casGkey;
    }

    public RecordSetStatusEnum getCasRecordSetStatus() { return casRecordSetStatus; }

    protected void setCasRecordSetStatus(RecordSetStatusEnum casRecordSetStatus) {
        this.casRecordSetStatus = casRecordSetStatus;
    }

    public Date getCasTimeIntervalStart() {
        return casTimeIntervalStart;
    }

    protected void setCasTimeIntervalStart(Date casTimeIntervalStart) {
        this.casTimeIntervalStart = casTimeIntervalStart;
    }

    public Date getCasTimeIntervalEnd() {
        return casTimeIntervalEnd;
    }

    protected void setCasTimeIntervalEnd(Date casTimeIntervalEnd) {
        this.casTimeIntervalEnd = casTimeIntervalEnd;
    }

    public Date getCasTimeExtracted() {
        return casTimeExtracted;
    }

    protected void setCasTimeExtracted(Date casTimeExtracted) {
        this.casTimeExtracted = casTimeExtracted;
    }

    public Operator getCasOperator() {
        return casOperator;
    }

    protected void setCasOperator(Operator casOperator) {
        this.casOperator = casOperator;
    }

    public Complex getCasComplex() {
        return casComplex;
    }

    protected void setCasComplex(Complex casComplex) {
        this.casComplex = casComplex;
    }

    public Facility getCasFacility() {
        return casFacility;
    }

    protected void setCasFacility(Facility casFacility) {
        this.casFacility = casFacility;
    }

    public Yard getCasYard() {
        return casYard;
    }

    protected void setCasYard(Yard casYard) {
        this.casYard = casYard;
    }

    public List getCasCraneActivities() {
        return casCraneActivities;
    }

    protected void setCasCraneActivities(List casCraneActivities) {
        this.casCraneActivities = casCraneActivities;
    }


}
