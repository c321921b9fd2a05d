/*
 * Holds the stored state of one yard block: a generated key, block id, block type, operator,
 * complex, facility, yard, area code, update time and two statistics lists. Identity rests on the
 * generated key alone, since getPrimaryKey, equals and hashCode all read ybGkey, so two instances
 * with the same key are equal even when other fields differ. Setters are protected, so these
 * values are filled by subclass or same-package code such as YardBlock's static create and update
 * methods before the entity is saved.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.BlockTypeEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract class YardBlockHbr extends HibernatingEntity implements Serializable {

    public Serializable getPrimaryKey() {
        return getYbGkey();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Without a key an instance equals only itself through the reference check above; with a
        // key it equals any YardBlockHbr subclass instance whose key is equal.
        Object id = getYbGkey();
        if (id == null) {
            return false;
        }

        if (!(other instanceof YardBlockHbr)) {
            return false;
        }

        YardBlockHbr that = (YardBlockHbr) other;
        return id.equals(that.getYbGkey());
    }

    public int hashCode() {
        Object id = getYbGkey();
        // Before a key exists the hash is the identity hash, and after that it is the key's hash,
        // so an object put in a hashed collection before saving can hash differently once its key
        // is set.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * Null until a key is assigned; equals and hashCode branch on that null.
     */
    private Long ybGkey;
    private Date ybUpdateTime;
    /**
     * Block id that YardBlock.findYardBlock matches together with the facility, asking for a
     * unique entity, so each id and facility pair is expected to match at most one row.
     */
    private String ybBlockId;
    private BlockTypeEnum ybBlockType;
    private Operator ybOperator;
    private Complex ybComplex;
    private Facility ybFacility;
    private Yard ybYard;
    /**
     * Area code reference; YardBlockStatistics copies its id as text into each new row, so later
     * changes here do not reach rows already saved.
     */
    private YardAreaCode ybAreaCode;
    /**
     * Raw List with no element type, so code reading it must cast each element itself, as
     * YardBlock's slot totals do with the lists they receive.
     */
    private List ybYardBlockStatistics;
    private List ybYardTierStatistics;

    public Long getYbGkey() {
        return ybGkey;
    }

    protected void setYbGkey(Long ybGkey) {
        this.ybGkey = ybGkey;
    }

    public Date getYbUpdateTime() {
        return ybUpdateTime;
    }

    protected void setYbUpdateTime(Date ybUpdateTime) {
        this.ybUpdateTime = ybUpdateTime;
    }

    public String getYbBlockId() {
        return ybBlockId;
    }

    protected void setYbBlockId(String ybBlockId) {
        this.ybBlockId = ybBlockId;
    }

    public BlockTypeEnum getYbBlockType() {
        return ybBlockType;
    }

    protected void setYbBlockType(BlockTypeEnum ybBlockType) {
        this.ybBlockType = ybBlockType;
    }

    public Operator getYbOperator() {
        return ybOperator;
    }

    protected void setYbOperator(Operator ybOperator) {
        this.ybOperator = ybOperator;
    }

    public Complex getYbComplex() {
        return ybComplex;
    }

    protected void setYbComplex(Complex ybComplex) {
        this.ybComplex = ybComplex;
    }

    public Facility getYbFacility() {
        return ybFacility;
    }

    protected void setYbFacility(Facility ybFacility) {
        this.ybFacility = ybFacility;
    }

    public Yard getYbYard() {
        return ybYard;
    }

    protected void setYbYard(Yard ybYard) {
        this.ybYard = ybYard;
    }

    public YardAreaCode getYbAreaCode() {
        return ybAreaCode;
    }

    protected void setYbAreaCode(YardAreaCode ybAreaCode) {
        this.ybAreaCode = ybAreaCode;
    }

    public List getYbYardBlockStatistics() {
        return ybYardBlockStatistics;
    }

    protected void setYbYardBlockStatistics(List ybYardBlockStatistics) {
        this.ybYardBlockStatistics = ybYardBlockStatistics;
    }

    public List getYbYardTierStatistics() {
        return ybYardTierStatistics;
    }

    protected void setYbYardTierStatistics(List ybYardTierStatistics) {
        this.ybYardTierStatistics = ybYardTierStatistics;
    }

}
