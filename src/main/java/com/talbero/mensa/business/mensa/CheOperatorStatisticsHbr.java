package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CheOperatorActionEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent record of one operator action on a ChE, keyed by cosGkey. Setters are protected, so
 * only subclasses and this package write fields, and every field starts as null.
 */
public abstract class  CheOperatorStatisticsHbr extends HibernatingEntity implements Serializable {

    /**
     * Returns the Primary Key value (gkey) for this object in the underlying
     * persistence mechanism.
     *
     * @return java.io.Serializable -- The gkey value wrapped in a Serializable object
     */
    public Serializable getPrimaryKey() {
        return getCosGkey();
    }


    /**
     * Overrides equals for CheOperatorStatistics objects.
     */
    public boolean equals(Object that) {
        // Keeps a record that has no gkey equal to itself.
        if (this == that) {
            return true;
        }

        Object id = getCosGkey();
        // Two records without a gkey never compare equal, whatever their other fields hold.
        if (id == null) {
            return false;
        }

        // The test is against the abstract base, so any subclass instance with the same gkey is
        // equal. A null argument fails here.
        if (!(that instanceof CheOperatorStatisticsHbr)) {
            return false;
        }

        CheOperatorStatisticsHbr other = (CheOperatorStatisticsHbr) that;
        return id.equals(other.getCosGkey());
    }


    /**
     * Overrides hashCode for CheOperatorStatistics objects.
     */
    public int hashCode() {
        Object id = getCosGkey();
        // Uses the identity hash until a gkey exists and the Long hash after that. Because the
        // value changes at that moment, an unsaved record should not be used as a key in
        // hash-based collections.
        return (id == null ? System.identityHashCode(this) : id.hashCode());
    }


    /**
     * Gets the cosGkey for this CheOperatorStatistics.
     *
     * @return The cosGkey
     */
    public Long getCosGkey() {
        return cosGkey;
    }


    /**
     * Protected method: sets the cosGkey for this CheOperatorStatistics to the input value.
     *
     * @param inCosGkey The new gkey
     */
    protected void setCosGkey(Long inCosGkey) {
        this.cosGkey = inCosGkey;
    }


    /**
     * Gets the cosOperatorAction for this CheOperatorStatistics.
     *
     * @return The cosOperatorAction
     */
    public CheOperatorActionEnum getCosOperatorAction() {
        return cosOperatorAction;
    }


    /**
     * Protected method: sets the cosOperatorAction for this CheOperatorStatistics to the input value.
     *
     * @param inCosOperatorAction The new action
     */
    protected void setCosOperatorAction(CheOperatorActionEnum inCosOperatorAction) {
        this.cosOperatorAction = inCosOperatorAction;
    }


    /**
     * Gets the cosActionTime for this CheOperatorStatistics.
     *
     * @return The cosActionTime
     */
    public Date getCosActionTime() {
        // The stored Date is returned directly rather than copied, so changing it changes the
        // record.
        return cosActionTime;
    }


    /**
     * Protected method: sets the cosActionTime for this CheOperatorStatistics to the input value.
     *
     * @param inCosActionTime The new action time
     */
    protected void setCosActionTime(Date inCosActionTime) {
        this.cosActionTime = inCosActionTime;
    }


    /**
     * Gets the cosCheOperator for this CheOperatorStatistics.
     *
     * @return The cosCheOperator
     */
    public EcUser getCosCheOperator() {
        return cosCheOperator;
    }


    /**
     * Protected method: sets the cosCheOperator for this CheOperatorStatistics to the input value.
     *
     * @param inCosCheOperator The new operator
     */
    protected void setCosCheOperator(EcUser inCosCheOperator) {
        this.cosCheOperator = inCosCheOperator;
    }


    /**
     * Gets the cosChe for this CheOperatorStatistics.
     *
     * @return The cosChe
     */
    public Che getCosChe() {
        return cosChe;
    }


    /**
     * Protected method: sets the cosChe for this CheOperatorStatistics to the input value.
     *
     * @param inCosChe The new Che
     */
    protected void setCosChe(Che inCosChe) {
        this.cosChe = inCosChe;
    }


    // Private persistent member variables.

    private Long cosGkey;
    private CheOperatorActionEnum cosOperatorAction;
    private Date cosActionTime;
    private EcUser cosCheOperator;
    private Che cosChe;
}
