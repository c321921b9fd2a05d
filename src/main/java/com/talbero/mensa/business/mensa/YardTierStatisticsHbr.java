package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent fields of a yard tier statistics row. Setters are protected, so only subclasses and
 * the persistence layer assign them.
 */
abstract public class YardTierStatisticsHbr
        extends HibernatingEntity
        implements Serializable {

    // === Attributes ===
    private Long ytsGkey;
    /**
     * Minute-truncated by YardTierStatistics.createYardTierStatistics.
     */
    private Date ytsTimeExtracted;
    private String ytsTierId;
    private Long ytsTotalSlots;
    private Long ytsUsedSlots;
    private Long ytsUsableSlots;
    private YardBlock ytsYardBlock;

    // === Object methods ===

    /**
     * Return the primary key for this entity.  Returns a <code>Long</code> instance.
     *
     * @return the primary key for this entity.  Returns a <code>Long</code> instance.
     */
    @Override
    public Serializable getPrimaryKey() {
        return this.getYtsGkey();
    }

    /**
     * Check whether this instance is equal to another. Returns <code>true</code> if the other object is a
     * <code>YardTierStatisticsHbr</code> with the same non-null primary key.
     *
     * @param other the object to which this instance is compared
     * @return whether the other object is equal to this instance
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // An instance without a primary key is equal only to itself, so two unsaved rows never
        // compare equal.
        Object id = this.getYtsGkey();
        if (id == null) {
            return false;
        }
        if (!(other instanceof YardTierStatisticsHbr)) {
            return false;
        }
        YardTierStatisticsHbr that = (YardTierStatisticsHbr) other;
        return id.equals(that.getYtsGkey());
    }

    /**
     * Return an integer hash code for this instance.
     *
     * @return an integer hash code for this instance.
     */
    @Override
    public int hashCode() {
        Object id = this.getYtsGkey();
        // Before a key is assigned the identity hash is used; afterwards the key's hash is used.
        // The hash therefore changes when the row is saved, so unsaved instances should not sit in
        // hash-based collections across a save.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    // === Properties ===

    /**
     * Gets the unique object id for this class.
     *
     * @return The object id
     */
    public Long getYtsGkey() {
        return ytsGkey;
    }

    /**
     * sets the object id for this class.
     *
     * @param ytsGkey the given object id.
     */
    protected void setYtsGkey(Long ytsGkey) {
        this.ytsGkey = ytsGkey;
    }


    public Date getYtsTimeExtracted() {
        return this.ytsTimeExtracted;
    }

    protected void setYtsTimeExtracted(Date ytsTimeExtracted) {
        this.ytsTimeExtracted = ytsTimeExtracted;
    }

    public String getYtsTierId() {
        return this.ytsTierId;
    }

    protected void setYtsTierId(String ytsTierId) {
        this.ytsTierId = ytsTierId;
    }

    public Long getYtsTotalSlots() {
        return this.ytsTotalSlots;
    }

    protected void setYtsTotalSlots(Long ytsTotalSlots) {
        this.ytsTotalSlots = ytsTotalSlots;
    }

    public Long getYtsUsedSlots() {
        return this.ytsUsedSlots;
    }

    protected void setYtsUsedSlots(Long ytsUsedSlots) {
        this.ytsUsedSlots = ytsUsedSlots;
    }

    public Long getYtsUsableSlots() {
        return this.ytsUsableSlots;
    }

    protected void setYtsUsableSlots(Long ytsUsableSlots) {
        this.ytsUsableSlots = ytsUsableSlots;
    }

    public YardBlock getYtsYardBlock() {
        return this.ytsYardBlock;
    }

    protected void setYtsYardBlock(YardBlock ytsYardBlock) {
        this.ytsYardBlock = ytsYardBlock;
    }
}
