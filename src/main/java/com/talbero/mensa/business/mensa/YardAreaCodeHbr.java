/*
 * Holds the persisted values of a yard area code: a Long key, an id, a description, created and
 * changed stamps with their users, the owning Yard and a scope EntitySet. Equality and hashing use
 * only the key, and every setter is protected, so outside code reads through the getters.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class YardAreaCodeHbr extends HibernatingEntity implements Serializable {
    /**
     * Null until set; while null, equals matches only the same object and hashCode uses identity.
     */
    private Long yacGkey;
    private String yacId;
    private String yacDescription;
    private Date yacCreated;
    private String yacCreator;
    private Date yacChanged;
    private String yacChanger;
    private Yard yacYard;
    private EntitySet yacScope;

    @Override
    public Serializable getPrimaryKey() {
        return getYacGkey();
    }


    /**
     * Key-only equality: two records with the same id and yard but different gkeys are unequal,
     * which is why YardAreaCode separately checks the id and yard pair for uniqueness.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        Object id;
        id = getYacGkey();
        if (id == null) {
            return false;
        }

        // Accepts YardAreaCode or any other subclass; a null argument fails here.
        if (!(other instanceof YardAreaCodeHbr)) {
            return false;
        }
                        
        YardAreaCodeHbr that = (YardAreaCodeHbr) other;

        return id.equals(that.getYacGkey());
    }

    /**
     * Identity hash while the key is null, key hash afterwards, consistent with equals in both
     * states.
     */
    public int hashCode() {
        Object id = getYacGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getYacGkey() {
        return yacGkey;
    }

    protected void setYacGkey(Long yacGkey) {
        this.yacGkey = yacGkey;
    }

    public String getYacId() {
        return yacId;
    }

    protected void setYacId(String yacId) {
        this.yacId = yacId;
    }

    public String getYacDescription() {
        return yacDescription;
    }

    protected void setYacDescription(String yacDescription) {
        this.yacDescription = yacDescription;
    }

    public Date getYacCreated() {
        return yacCreated;
    }

    protected void setYacCreated(Date yacCreated) {
        this.yacCreated = yacCreated;
    }

    public String getYacCreator() {
        return yacCreator;
    }

    protected void setYacCreator(String yacCreator) {
        this.yacCreator = yacCreator;
    }

    public Date getYacChanged() {
        return yacChanged;
    }

    protected void setYacChanged(Date yacChanged) {
        this.yacChanged = yacChanged;
    }

    public String getYacChanger() {
        return yacChanger;
    }

    protected void setYacChanger(String yacChanger) {
        this.yacChanger = yacChanger;
    }

    public Yard getYacYard() {
        return yacYard;
    }

    protected void setYacYard(Yard yacYard) {
        this.yacYard = yacYard;
    }

    public EntitySet getYacScope() {
        return yacScope;
    }

    /**
     * Set by YardAreaCode when a code is created on demand.
     */
    protected void setYacScope(EntitySet yacScope) {
        this.yacScope = yacScope;
    }
}
