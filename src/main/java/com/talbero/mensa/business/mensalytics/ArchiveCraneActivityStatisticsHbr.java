/*
 * Persistent state for archived crane activity statistics: one private field per persisted value,
 * each with a plain getter and setter, plus identity rules based on the record's own gkey.
 * Equality and hashing both rest on arCactGkey, so a record compares by value only after that key
 * is assigned; until then it is equal only to itself. The subclass fills the carrier, crane and
 * activity code columns from domain objects and sets the archive date.
 */
package com.talbero.mensa.business.mensalytics;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CraneActivityStatusEnum;

import java.io.Serializable;
import java.util.Date;

public abstract class ArchiveCraneActivityStatisticsHbr extends HibernatingEntity implements Serializable {

    /**
     * The archive record gkey
     */
    private Long arCactGkey;

    /**
     * The carrier columns are filled together by the subclass setArCactCarrier from one
     * CarrierVisit, so the gkey and the id always come from the same visit.
     */
    private Long arCactCarrierGkey;

    private String arCactCarrierId;

    /**
     * This column and the next five crane columns are copied together from one Che by the subclass
     * setArCactCrane.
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
     * Holds the code string; the subclass overload that accepts an ActivityCode writes here
     * through setArCactActivityCode(String).
     */
    private String arCactActivityCode;

    private String arCactActivityRef;

    private Date arCactActivityStartTime;

    private Date arCactActivityEndTime;

    /**
     * Boxed Long, so it can be null rather than zero when it was never set.
     */
    private Long arCactActivityCount;

    private Date arCactUpdateTime;

    /**
     * Set to the current time by the subclass onArchive.
     */
    private Date arCactArchiveDate;

    /**
     * Kept separately from arCactGkey; neither equality nor getPrimaryKey reads it.
     */
    private Long arCactOriginalGkey;


    @Override
    public Serializable getPrimaryKey() {
        // Returns the gkey itself, which is null before one is assigned.
        return getArCactGkey();
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;

        // Without a key, two distinct instances cannot be shown to be equal, so an unsaved record
        // equals only itself; for example, two new records with null gkeys compare false.
        Serializable id = getArCactGkey();

        if (id == null)
            return false;

        // The instanceof check accepts subclasses, so subclass instances with the same gkey are
        // equal regardless of their concrete type.
        if (!(other instanceof ArchiveCraneActivityStatisticsHbr))
            return false;

        ArchiveCraneActivityStatisticsHbr that = (ArchiveCraneActivityStatisticsHbr) other;
        // Compares keys by value: two records that both hold gkey 7 are equal even when they are
        // different objects.
        return id.equals(that.getArCactGkey());
    }

    @Override
    public int hashCode() {
        Serializable id = getArCactGkey();
        // Matches equals: gkey 7 hashes to 7 through Long.hashCode, and a null gkey falls back to
        // the identity hash. The hash therefore changes once a key is set, so a record placed in a
        // hash set before then may not be found afterwards.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getArCactGkey() {
        return arCactGkey;
    }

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

    public Date getArCactArchiveDate() {
        return arCactArchiveDate;
    }

    public void setArCactArchiveDate(Date arCactArchiveDate) {
        this.arCactArchiveDate = arCactArchiveDate;
    }

    public Long getArCactOriginalGkey() {
        return arCactOriginalGkey;
    }

    public void setArCactOriginalGkey(Long arCactOriginalGkey) {
        this.arCactOriginalGkey = arCactOriginalGkey;
    }
}
