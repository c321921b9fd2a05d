/*
 * Holds one persisted yard-block auxiliary record: the block's keys and names plus slot totals
 * that YardBlockAuxiliary computes. updateTotalYardBlockSlotCounts fills the totals first.
 * updateUsableYardBlockSlotCounts then derives the usable counts from those totals and skips any
 * total that is still null, so the totals must be set before it runs.
 * updateUsedYardBlockAuxSlotCount sets the used counts separately. Identity rests on ybauxGkey
 * alone.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class YardBlockAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

    private Long ybauxGkey;  // This field represents the primary key.
    private Long ybyardGkey;
    private String ybFacilityId;
    /**
     * createYardBlockAux sets this from the yard block's gkey, and getIsAscBlock looks records up
     * by this column.
     */
    private Long ybSpatialBinGkey;
    /**
     * getIsAscBlock compares this value with the key of YardBlockTypeEnum.ASC.
     */
    private String ybTypeEnum;
    private String ybPosName;
    private String ybBinSubClass;
    /**
     * Slot count times the block's maximum tier; for example, 40 slots with a max tier of 5 gives
     * 200.
     */
    private Long ybtotalSlotCount;
    private Long ybusedSlotCount;
    /**
     * Total minus stack limit count minus temp-blocked count, with a null count taken as 0; for
     * example, 200 - 10 - 6 = 184.
     */
    private Long ybusableSlotCount;
    /**
     * Stored as given, not multiplied by the tier the way the plain slot total is.
     */
    private Long ybtotalReeferSlotCount;
    private Long ybusedReeferSlotCount;
    /**
     * Total reefer count minus the reefer temp-blocked count, or the total unchanged when that
     * count is null; for example, 30 - 4 = 26.
     */
    private Long ybusableReeferSlotCount;
    private Long version;

    public Serializable getPrimaryKey() {
        return getYbauxGkey();
    }

    /**
     * A null key makes the instance equal only to itself.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getYbauxGkey();
        if (null == id) {
            return false;
        }
        if (!(other instanceof YardBlockAuxiliaryHbr)) {
            return false;
        }
        YardBlockAuxiliaryHbr that = (YardBlockAuxiliaryHbr) other;
        return id.equals(that.getYbauxGkey());
    }

    /**
     * Identity hash until the key is set, then the key's hash.
     */
    public int hashCode() {
        Object id = getYbauxGkey();
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getYbauxGkey() {
        return ybauxGkey;
    }

    public void setYbauxGkey(Long ybauxGkey) {
        this.ybauxGkey = ybauxGkey;
    }

    public Long getYbyardGkey() {
        return ybyardGkey;
    }

    public void setYbyardGkey(Long ybyardGkey) {
        this.ybyardGkey = ybyardGkey;
    }

    public String getYbFacilityId() {
        return ybFacilityId;
    }

    public void setYbFacilityId(String ybFacilityId) {
        this.ybFacilityId = ybFacilityId;
    }

    public Long getYbSpatialBinGkey() {
        return ybSpatialBinGkey;
    }

    public void setYbSpatialBinGkey(Long ybSpatialBinGkey) {
        this.ybSpatialBinGkey = ybSpatialBinGkey;
    }

    public String getYbTypeEnum() {
        return ybTypeEnum;
    }

    public void setYbTypeEnum(String ybTypeEnum) {
        this.ybTypeEnum = ybTypeEnum;
    }

    public String getYbPosName() {
        return ybPosName;
    }

    public void setYbPosName(String ybPosName) {
        this.ybPosName = ybPosName;
    }

    public String getYbBinSubClass() {
        return ybBinSubClass;
    }

    public void setYbBinSubClass(String ybBinSubClass) {
        this.ybBinSubClass = ybBinSubClass;
    }

    public Long getYbtotalSlotCount() {
        return ybtotalSlotCount;
    }

    public void setYbtotalSlotCount(Long ybtotalSlotCount) {
        this.ybtotalSlotCount = ybtotalSlotCount;
    }

    public Long getYbusedSlotCount() {
        return ybusedSlotCount;
    }

    public void setYbusedSlotCount(Long ybusedSlotCount) {
        this.ybusedSlotCount = ybusedSlotCount;
    }

    public Long getYbusableSlotCount() {
        return ybusableSlotCount;
    }

    public void setYbusableSlotCount(Long ybusableSlotCount) {
        this.ybusableSlotCount = ybusableSlotCount;
    }

    public Long getYbtotalReeferSlotCount() {
        return ybtotalReeferSlotCount;
    }

    public void setYbtotalReeferSlotCount(Long ybtotalReeferSlotCount) {
        this.ybtotalReeferSlotCount = ybtotalReeferSlotCount;
    }

    public Long getYbusedReeferSlotCount() {
        return ybusedReeferSlotCount;
    }

    public void setYbusedReeferSlotCount(Long ybusedReeferSlotCount) {
        this.ybusedReeferSlotCount = ybusedReeferSlotCount;
    }

    public Long getYbusableReeferSlotCount() {
        return ybusableReeferSlotCount;
    }

    public void setYbusableReeferSlotCount(Long ybusableReeferSlotCount) {
        this.ybusableReeferSlotCount = ybusableReeferSlotCount;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
