/*
 * Holds the persistent state of one activity code reference record: a Long key, the code text, a
 * description, a crane delay category and an owning entity set. Identity rests on the key alone,
 * and the setters are protected, so only the type hierarchy and this package can change values.
 */
package com.talbero.mensa.business.reference;

import com.talbero.argo.business.atoms.CraneDelayCategoryEnum;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.framework.persistence.ReferenceEntity;

import java.io.Serializable;

/**
 * Human readable reference entity for crane and truck productivity activities.
 *
 */
public abstract class ActivityCodeHbr extends ReferenceEntity implements Serializable {

    @Override
    public Serializable getPrimaryKey() {
        return getActcGkey();
    }

    /**
     * Two instances are equal only when they are the same object or both hold the same non-null
     * key; an instance without a key equals nothing but itself, even another keyless instance with
     * the same code.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getActcGkey();
        if (id == null) {
            return false;
        }
        if (!(other instanceof ActivityCodeHbr)) {
            return false;
        }
        ActivityCodeHbr that = (ActivityCodeHbr) other;
        return id.equals(that.getActcGkey());
    }

    /**
     * Agrees with equals: the key's hash when a key exists, otherwise the identity hash. An
     * instance stored in a hash-based collection before its key is assigned will therefore hash
     * differently once the key is set.
     */
    @Override
    public int hashCode() {
        Object id = getActcGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getActcGkey() {
        return actcGkey;
    }

    /**
     * Protected, so outside code cannot reassign the identity that equals and hashCode depend on.
     */
    protected void setActcGkey(Long inPKey) {
        actcGkey = inPKey;
    }

    //--Persistent fields

    private Long actcGkey;

    public String getActcCode() {
        return actcCode;
    }

    protected void setActcCode(String actcCode) {
        this.actcCode = actcCode;
    }

    private String actcCode;


    public String getActcDescription() {
        return actcDescription;
    }

    protected void setActcDescription(String actcDescription) {
        this.actcDescription = actcDescription;
    }

    private String actcDescription;

    public CraneDelayCategoryEnum getActcCategory() {
        return actcCategory;
    }

    protected void setActcCategory(CraneDelayCategoryEnum actcCategory) {
        this.actcCategory = actcCategory;
    }

    private CraneDelayCategoryEnum actcCategory;


    public EntitySet getActcScope() {
        return actcScope;
    }

    protected void setActcScope(EntitySet actcScope) {
        this.actcScope = actcScope;
    }

    private EntitySet actcScope;


}
