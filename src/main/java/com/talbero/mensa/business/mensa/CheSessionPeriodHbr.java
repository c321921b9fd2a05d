/*
 * Holds the persisted fields of a session period behind public getters and protected setters.
 * Identity comes only from the generated key cspGkey. equals and hashCode use that key alone, so
 * two instances loaded for the same row are equal, while an unsaved instance equals only itself.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CheSessionPeriodTypeEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract class CheSessionPeriodHbr extends HibernatingEntity implements Serializable{
    private Long cspGkey;

    // Equality (and hash code) is on the basis of the entities primary key
    // Override these methods if you need domain model equality.
    @Override
    public Serializable getPrimaryKey() {
        return getCspGkey();
    }

    /**
     * A null key gives false even against another unsaved instance with the same fields. Because
     * the check is instanceof on this base class, any subtype holding the same key compares equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getCspGkey();
        if (id == null) {
            return false;
        }
        if (!(other instanceof CheSessionPeriodHbr)) {
            return false;
        }
        CheSessionPeriodHbr that = (CheSessionPeriodHbr) other;
        return id.equals(that.getCspGkey());
    }

    /**
     * Uses the identity hash while the key is null and the key's hash afterwards, so the value
     * changes once a key is assigned. An instance put into a hash-based collection before it is
     * saved is not found there after the key is set.
     */
    @Override
    public int hashCode() {
        Object id = getCspGkey();
        return (id == null)
                ? System.identityHashCode(this)
                : id.hashCode();
    }
    private Date cspStartTime;
    /**
     * Null marks the period as open. findAndUpdateCheSessionPeriod searches only for such rows and
     * then fills this field and cspDuration.
     */
    private Date cspEndTime;
    private Long cspDuration;
    private CheSessionPeriodTypeEnum cspPeriodType;
    private CheSession cspCheSession;
    private List CheSessionPeriod;
    
    public Long getCspGkey() {
        return this.cspGkey;
    }
    
    protected void setCspGkey(Long val) {
        this.cspGkey = val;
    }
    public Date getCspStartTime() {
        return this.cspStartTime;
    }
    
    protected void setCspStartTime(Date val) {
        this.cspStartTime = val;
    }
    public Date getCspEndTime() {
        return this.cspEndTime;
    }
    
    protected void setCspEndTime(Date val) {
        this.cspEndTime = val;
    }
    public Long getCspDuration() {
        return this.cspDuration;
    }
    
    protected void setCspDuration(Long val) {
        this.cspDuration = val;
    }
    public CheSessionPeriodTypeEnum getCspPeriodType() {
        return this.cspPeriodType;
    }
    
    protected void setCspPeriodType(CheSessionPeriodTypeEnum val) {
        this.cspPeriodType = val;
    }
    public CheSession getCspCheSession() {
        return this.cspCheSession;
    }
    
    protected void setCspCheSession(CheSession val) {
        this.cspCheSession = val;
    }
    public List getCheSessionPeriod() {
        return CheSessionPeriod;
    }
    
    protected void setCheSessionPeriod(List val) {
        this.CheSessionPeriod = val;
    }
}
