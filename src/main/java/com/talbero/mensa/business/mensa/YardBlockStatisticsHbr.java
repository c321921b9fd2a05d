/*
 * Holds the stored fields of one yard block statistics snapshot: a generated key, two time values,
 * slot, unit and reefer slot counts, an area code string and the owning YardBlock. Identity
 * follows the generated key alone, as in YardBlockHbr, so unsaved instances equal only themselves
 * and hash by identity until ybsGkey is set. Setters are protected, so values are filled by
 * subclass code such as YardBlockStatistics.createYardBlockStatistics.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class YardBlockStatisticsHbr extends HibernatingEntity implements Serializable {

    public Serializable getPrimaryKey() {
        return getYbsGkey();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Without a key there is no equality beyond the same reference; with a key, any
        // YardBlockStatisticsHbr whose key is equal matches.
        Object id = getYbsGkey();
        if (id == null) {
            return false;
        }

        if (!(other instanceof YardBlockStatisticsHbr)) {
            return false;
        }

        YardBlockStatisticsHbr that = (YardBlockStatisticsHbr) other;
        return id.equals(that.getYbsGkey());
    }

    public int hashCode() {
        Object id = getYbsGkey();
        // The hash switches from identity to the key's hash once ybsGkey is set, so a hashed
        // collection filled before saving can lose track of the object.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    private Long ybsGkey;
    /**
     * Time the row was recorded at minute precision, for example 10:42:00 with the seconds cut
     * off, as YardBlockStatistics sets it.
     */
    private Date ybsTimeExtracted;
    /**
     * Extraction time of the source node as HH:mm text, for example "10:42", with no date part.
     */
    private String ybsTime;
    /**
     * YardBlock's totals unbox these boxed counts when summing, so each summed row needs a value
     * present.
     */
    private Long ybsTotalSlots;
    private Long ybsUsedSlots;
    private Long ybsUsableSlots;
    /**
     * Reefer counts are kept apart from the general slot counts and are not read by any of
     * YardBlock's slot totals.
     */
    private Long ybsTotalReeferSlots;
    private Long ybsUsableReeferSlots;
    private Long ybsUsedReeferSlots;
    private Long ybsCurrentUnits;
    private Long ybsCurrentSlots;
    private Long ybsPlannedUnits;
    private Long ybsPlannedSlots;
    /**
     * Area code id stored as plain text copied at creation rather than a link to YardAreaCode, so
     * it keeps the value the block had at that time.
     */
    private String ybsAreaCode;
    /**
     * Owning block, set by YardBlockStatistics to the block found by id within the thread's
     * facility.
     */
    private YardBlock ybsYardBlock;

    public Long getYbsGkey() {
        return ybsGkey;
    }

    protected void setYbsGkey(Long ybsGkey) {
        this.ybsGkey = ybsGkey;
    }

    public Date getYbsTimeExtracted() {
        return ybsTimeExtracted;
    }

    protected void setYbsTimeExtracted(Date ybsTimeExtracted) {
        this.ybsTimeExtracted = ybsTimeExtracted;
    }

    public String getYbsTime() {
        return ybsTime;
    }

    protected void setYbsTime(String ybsTime) {
        this.ybsTime = ybsTime;
    }

    public Long getYbsTotalSlots() {
        return ybsTotalSlots;
    }

    protected void setYbsTotalSlots(Long ybsTotalSlots) {
        this.ybsTotalSlots = ybsTotalSlots;
    }

    public Long getYbsUsedSlots() {
        return ybsUsedSlots;
    }

    protected void setYbsUsedSlots(Long ybsUsedSlots) {
        this.ybsUsedSlots = ybsUsedSlots;
    }

    public Long getYbsUsableSlots() {
        return ybsUsableSlots;
    }

    protected void setYbsUsableSlots(Long ybsUsableSlots) {
        this.ybsUsableSlots = ybsUsableSlots;
    }

    public Long getYbsTotalReeferSlots() {
        return ybsTotalReeferSlots;
    }

    protected void setYbsTotalReeferSlots(Long ybsTotalReeferSlots) {
        this.ybsTotalReeferSlots = ybsTotalReeferSlots;
    }

    public Long getYbsUsableReeferSlots() {
        return ybsUsableReeferSlots;
    }

    protected void setYbsUsableReeferSlots(Long ybsUsableReeferSlots) {
        this.ybsUsableReeferSlots = ybsUsableReeferSlots;
    }

    public Long getYbsUsedReeferSlots() {
        return ybsUsedReeferSlots;
    }

    protected void setYbsUsedReeferSlots(Long ybsUsedReeferSlots) {
        this.ybsUsedReeferSlots = ybsUsedReeferSlots;
    }

    public Long getYbsCurrentUnits() {
        return ybsCurrentUnits;
    }

    protected void setYbsCurrentUnits(Long ybsCurrentUnits) {
        this.ybsCurrentUnits = ybsCurrentUnits;
    }

    public Long getYbsCurrentSlots() {
        return ybsCurrentSlots;
    }

    protected void setYbsCurrentSlots(Long ybsCurrentSlots) {
        this.ybsCurrentSlots = ybsCurrentSlots;
    }

    public Long getYbsPlannedUnits() {
        return ybsPlannedUnits;
    }

    protected void setYbsPlannedUnits(Long ybsPlannedUnits) {
        this.ybsPlannedUnits = ybsPlannedUnits;
    }

    public Long getYbsPlannedSlots() {
        return ybsPlannedSlots;
    }

    protected void setYbsPlannedSlots(Long ybsPlannedSlots) {
        this.ybsPlannedSlots = ybsPlannedSlots;
    }

    public String getYbsAreaCode() {
        return ybsAreaCode;
    }

    protected void setYbsAreaCode(String ybsAreaCode) {
        this.ybsAreaCode = ybsAreaCode;
    }

    public YardBlock getYbsYardBlock() {
        return ybsYardBlock;
    }

    protected void setYbsYardBlock(YardBlock ybsYardBlock) {
        this.ybsYardBlock = ybsYardBlock;
    }

}
