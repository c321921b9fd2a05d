/*
 * Holds the persisted fields of a CHE status interval behind public getters and protected setters:
 * type, start, end, duration, CHE and CHE name. Identity rests on the generated key chestatGkey
 * alone, and equals and hashCode ignore every other field.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CheStatusTypeEnum;

import java.io.Serializable;
import java.util.Date;

public abstract class CheStatusHbr extends HibernatingEntity implements Serializable{
    private Long chestatGkey;

    // Equality (and hash code) is on the basis of the entities primary key
    // Override these methods if you need domain model equality.
    @Override
    public Serializable getPrimaryKey() {
        return getChestatGkey();
    }

    /**
     * An instance without a key equals only itself. Once it has a key, any CheStatusHbr subtype
     * holding the same key is equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getChestatGkey();
        if (id == null) {
            return false;
        }
        if (!(other instanceof CheStatusHbr)) {
            return false;
        }
        CheStatusHbr that = (CheStatusHbr) other;
        return id.equals(that.getChestatGkey());
    }

    /**
     * Uses the identity hash until a key is assigned and the key's hash after that, so the value
     * changes when the entity is first saved.
     */
    @Override
    public int hashCode() {
        Object id = getChestatGkey();
        return (id == null)
                ? System.identityHashCode(this)
                : id.hashCode();
    }
    /**
     * A copy of the CHE's full name, taken when createCheStatus builds the row. The red-time
     * queries read it directly as the map key.
     */
    private String chestatCheName;
    private Date chestatStartTime;
    /**
     * Null while the status is still running. updateCheStatus sets it on the newest open row of
     * the matching type that started after its given date.
     */
    private Date chestatEndTime;
    /**
     * Elapsed time from start to end. CheStatus's red-time sums divide it by 60000 as milliseconds
     * into whole minutes, so 150000 becomes 2.
     */
    private Long chestatDuration;
    private CheStatusTypeEnum chestatStatusType;
    private Che chestatChe;
    
    public Long getChestatGkey() {
        return this.chestatGkey;
    }
    
    protected void setChestatGkey(Long val) {
        this.chestatGkey = val;
    }
    public String getChestatCheName() {
        return this.chestatCheName;
    }
    
    protected void setChestatCheName(String val) {
        this.chestatCheName = val;
    }
    public Date getChestatStartTime() {
        return this.chestatStartTime;
    }
    
    protected void setChestatStartTime(Date val) {
        this.chestatStartTime = val;
    }
    public Date getChestatEndTime() {
        return this.chestatEndTime;
    }
    
    protected void setChestatEndTime(Date val) {
        this.chestatEndTime = val;
    }
    public Long getChestatDuration() {
        return this.chestatDuration;
    }
    
    protected void setChestatDuration(Long val) {
        this.chestatDuration = val;
    }
    public CheStatusTypeEnum getChestatStatusType() {
        return this.chestatStatusType;
    }
    
    protected void setChestatStatusType(CheStatusTypeEnum val) {
        this.chestatStatusType = val;
    }
    public Che getChestatChe() {
        return this.chestatChe;
    }
    
    protected void setChestatChe(Che val) {
        this.chestatChe = val;
    }
}
