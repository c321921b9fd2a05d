/*
 * Holds one archived crane activity as a persistent entity whose identity is the generated key
 * arCactGkey: getPrimaryKey returns it, and equals and hashCode compare by it once it is set. The
 * other fields hold plain values. Carrier and crane details are stored as copied ids, names and
 * keys rather than references, and ArchiveCraneActivity fills them from the live objects. Before a
 * key is assigned, an instance is equal only to itself.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CraneActivityStatusEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Abstract base carrying the stored columns and accessors; ArchiveCraneActivity extends it with
 * setters that take whole reference objects.
 */
public abstract class ArchiveCraneActivityHbr extends HibernatingEntity implements Serializable {

    /**
     * Key returned by getPrimaryKey and the sole input to equals and hashCode; null until
     * assigned.
     */
    private Long arCactGkey;
    /**
     * Carrier gkey and id are copied together from a CarrierVisit by
     * ArchiveCraneActivity.setArCactCarrier.
     */
    private Long arCactCarrierGkey;
    private String arCactCarrierId;
    /**
     * Crane fields up to arCactCraneChePool are filled together by
     * ArchiveCraneActivity.setArCactCrane; pow and pool hold the crane's pkeys.
     */
    private Long arCactCraneCheId;
    private String arCactCraneCheShortName;
    private Long arCactCraneCheKind;
    private Long arCactCraneCheOperatingMode;
    private Long arCactCraneChePow;
    private Long arCactCraneChePool;
    private CraneActivityStatusEnum arCactActivityStatus;
    private String arCactActivityId;
    /**
     * Code string copied from an ActivityCode, not a reference to it.
     */
    private String arCactActivityCode;
    private String arCactActivityRef;
    private Date arCactActivityStartTime;
    private Date arCactActivityEndTime;
    private Long arCactActivityCount;
    private Date arCactUpdateTime;


    // ----------------------------------------------------------------------
    //    com.talbero.framework.persistence.HibernatingEntity
    // ----------------------------------------------------------------------

    /**
     * from HibernatingEntity
     */
    @Override
    public Serializable getPrimaryKey() {
        return getArCactGkey();
    }

    // ----------------------------------------------------------------------
    //    Object
    // ----------------------------------------------------------------------

    /**
     * from java.lang.Object
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Object id = getArCactGkey();
        // Without a key there is nothing to compare, so a different unsaved instance is never
        // equal, even with identical column values.
        if (id == null) {
            return false;
        }
        // instanceof accepts subclasses, so an ArchiveCraneActivity and any other instance of this
        // hierarchy compare by key alone.
        if (!(other instanceof ArchiveCraneActivityHbr)) {
            return false;
        }
        ArchiveCraneActivityHbr that = (ArchiveCraneActivityHbr) other;
        // Example: two instances that both hold key 42 are equal; one holding 42 and one holding
        // null are not.
        return (id.equals(that.getArCactGkey()));
    }


    /**
     * from java.lang.Object
     */
    @Override
    public int hashCode() {
        Object id = getArCactGkey();
        // Falls back to the identity hash while the key is null, matching equals. The hash changes
        // once a key is set, so an instance placed in a hash-based collection before it gets its
        // key may not be found by later lookups there.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }


    // ----------------------------------------------------------------------
    //    Property Access
    // ----------------------------------------------------------------------

    public Long getArCactGkey() {
        return arCactGkey;
    }

    /**
     * Setting the key changes the results of equals and hashCode for this instance.
     */
    public void setArCactGkey(Long arCactGkey) {
        this.arCactGkey = arCactGkey;
    }

    public Long getArCactCarrierGkey() {
        return arCactCarrierGkey;
    }

    public void setArCactCarrierGkey(Long arCactCarrierGkey) {
        this.arCactCarrierGkey = arCactCarrierGkey;
    }

    public String getArCactCarrierId() {
        return arCactCarrierId;
    }

    public void setArCactCarrierId(String arCactCarrierId) {
        this.arCactCarrierId = arCactCarrierId;
    }

    public Long getArCactCraneCheId() {
        return arCactCraneCheId;
    }

    public void setArCactCraneCheId(Long arCactCraneCheId) {
        this.arCactCraneCheId = arCactCraneCheId;
    }

    public String getArCactCraneCheShortName() {
        return arCactCraneCheShortName;
    }

    public void setArCactCraneCheShortName(String arCactCraneCheShortName) {
        this.arCactCraneCheShortName = arCactCraneCheShortName;
    }

    public Long getArCactCraneCheKind() {
        return arCactCraneCheKind;
    }

    public void setArCactCraneCheKind(Long arCactCraneCheKind) {
        this.arCactCraneCheKind = arCactCraneCheKind;
    }

    public Long getArCactCraneCheOperatingMode() {
        return arCactCraneCheOperatingMode;
    }

    public void setArCactCraneCheOperatingMode(Long arCactCraneCheOperatingMode) {
        this.arCactCraneCheOperatingMode = arCactCraneCheOperatingMode;
    }

    public Long getArCactCraneChePow() {
        return arCactCraneChePow;
    }

    public void setArCactCraneChePow(Long arCactCraneChePow) {
        this.arCactCraneChePow = arCactCraneChePow;
    }

    public Long getArCactCraneChePool() {
        return arCactCraneChePool;
    }

    public void setArCactCraneChePool(Long arCactCraneChePool) {
        this.arCactCraneChePool = arCactCraneChePool;
    }

    public CraneActivityStatusEnum getArCactActivityStatus() {
        return arCactActivityStatus;
    }

    public void setArCactActivityStatus(CraneActivityStatusEnum arCactActivityStatus) {
        this.arCactActivityStatus = arCactActivityStatus;
    }

    public String getArCactActivityId() {
        return arCactActivityId;
    }

    public void setArCactActivityId(String arCactActivityId) {
        this.arCactActivityId = arCactActivityId;
    }

    public String getArCactActivityCode() {
        return arCactActivityCode;
    }

    public void setArCactActivityCode(String arCactActivityCode) {
        this.arCactActivityCode = arCactActivityCode;
    }

    public String getArCactActivityRef() {
        return arCactActivityRef;
    }

    public void setArCactActivityRef(String arCactActivityRef) {
        this.arCactActivityRef = arCactActivityRef;
    }

    public Date getArCactActivityStartTime() {
        return arCactActivityStartTime;
    }

    public void setArCactActivityStartTime(Date arCactActivityStartTime) {
        this.arCactActivityStartTime = arCactActivityStartTime;
    }

    public Date getArCactActivityEndTime() {
        return arCactActivityEndTime;
    }

    public void setArCactActivityEndTime(Date arCactActivityEndTime) {
        this.arCactActivityEndTime = arCactActivityEndTime;
    }

    public Long getArCactActivityCount() {
        return arCactActivityCount;
    }

    public void setArCactActivityCount(Long arCactActivityCount) {
        this.arCactActivityCount = arCactActivityCount;
    }

    public Date getArCactUpdateTime() {
        return arCactUpdateTime;
    }

    public void setArCactUpdateTime(Date arCactUpdateTime) {
        this.arCactUpdateTime = arCactUpdateTime;
    }
}
