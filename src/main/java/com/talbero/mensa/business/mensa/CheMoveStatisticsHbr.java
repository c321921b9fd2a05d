package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.mensa.business.atoms.BlockTypeEnum;
import com.talbero.mensa.business.atoms.MoveCategoryEnum;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;
import com.talbero.mensa.business.atoms.MovePurposeEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Persistent record of one ChE container move, keyed by cmsGkey. The class is abstract and every
 * setter is protected, so only subclasses and classes in this package can write fields; other
 * callers only read through the public getters. Every field is a reference type with no
 * initializer, so each one, including the Boolean and Long fields, reads as null until its setter
 * runs.
 */
public abstract class CheMoveStatisticsHbr extends HibernatingEntity implements Serializable {
    /**
     * Returns the Primary Key value (gkey) for this object in the underlying
     * persistence mechanism.
     *
     * @return java.io.Serializable -- The gkey value wrapped in a Serializable object
     */
    public Serializable getPrimaryKey() {
        // Null until a gkey has been assigned to this instance, so callers must not assume an
        // unsaved record has a key.
        return getCmsGkey();
    }

    /**
     * Overrides equals for CheMoveStatistics objects.
     */
    public boolean equals(Object that) {
        // Checked first so that a record without a gkey is still equal to itself; after this point
        // object identity plays no part.
        if (this == that) {
            return true;
        }

        Object id = getCmsGkey();
        // Without a gkey there is nothing to compare by, so two unsaved records are never equal,
        // even when every other field matches.
        if (id == null) {
            return false;
        }

        // The test is against the abstract base, so instances of any subclass with the same gkey
        // count as equal. Both sides apply the same test, which keeps equals symmetric. A null
        // argument also fails here.
        if (!(that instanceof CheMoveStatisticsHbr)) {
            return false;
        }

        CheMoveStatisticsHbr other = (CheMoveStatisticsHbr) that;
        // Long.equals compares values, so two separately loaded copies of the same row are equal.
        return id.equals(other.getCmsGkey());
    }


    /**
     * Overrides hashCode for CheMoveStatistics objects.
     */
    public int hashCode() {
        Object id = getCmsGkey();
        // Matches equals: the identity hash is used while there is no gkey, and the Long hash once
        // there is one. The hash therefore changes when the gkey is assigned, so an instance added
        // to a HashSet or used as a HashMap key before then cannot be found there afterwards.
        return (id == null ? System.identityHashCode(this) : id.hashCode());
    }


    /**
     * Gets the cmsGkey for this CheMoveStatistics.
     *
     * @return The cmsGkey
     */
    public Long getCmsGkey() {
        return cmsGkey;
    }


    /**
     * Protected method: sets the cmsGkey for this CheMoveStatistics to the input value.
     *
     * @param inCmsGkey The new Gkey
     */
    protected void setCmsGkey(Long inCmsGkey) {
        // Changing the gkey of an instance that already sits in a hash-based collection changes
        // its hash, with the same effect as described at hashCode.
        this.cmsGkey = inCmsGkey;
    }


    /**
     * Gets the cmsUnitId for this CheMoveStatistics.
     *
     * @return The cmsUnitId
     */
    public String getCmsUnitId() {
        return cmsUnitId;
    }


    /**
     * Protected method: sets the cmsUnitId for this CheMoveStatistics to the input value.
     *
     * @param inCmsUnitId The new Unit id
     */
    protected void setCmsUnitId(String inCmsUnitId) {
        this.cmsUnitId = inCmsUnitId;
    }


    /**
     * Gets the cmsUnitCategory for this CheMoveStatistics.
     *
     * @return The cmsUnitCategory
     */
    public UnitCategoryEnum getCmsUnitCategory() {
        return cmsUnitCategory;
    }


    /**
     * Protected method: sets the cmsUnitCategory for this CheMoveStatistics to the input value.
     *
     * @param inCmsUnitCategory The new Category
     */
    protected void setCmsUnitCategory(UnitCategoryEnum inCmsUnitCategory) {
        this.cmsUnitCategory = inCmsUnitCategory;
    }


    /**
     * Gets the cmsUnitFreightKind for this CheMoveStatistics.
     *
     * @return The cmsUnitFreightKind
     */
    public FreightKindEnum getCmsUnitFreightKind() {
        return cmsUnitFreightKind;
    }


    /**
     * Protected method: sets the cmsUnitFreightKind for this CheMoveStatistics to the input value.
     *
     * @param inCmsUnitFreightKind The new Freight Kind
     */
    protected void setCmsUnitFreightKind(FreightKindEnum inCmsUnitFreightKind) {
        this.cmsUnitFreightKind = inCmsUnitFreightKind;
    }


    /**
     * Gets the cmsIsLiveReefer for this CheMoveStatistics.
     *
     * @return The cmsIsLiveReefer
     */
    public Boolean getCmsIsLiveReefer() {
        // Boolean wrapper, so null (never set) is a third state distinct from false. Unboxing a
        // null result into a boolean throws NullPointerException. The same applies to the other
        // Boolean getters in this class.
        return cmsIsLiveReefer;
    }


    /**
     * Protected method: sets the cmsIsLiveReefer for this CheMoveStatistics to the input value.
     *
     * @param inCmsIsLiveReefer The new Live Reefer
     */
    protected void setCmsIsLiveReefer(Boolean inCmsIsLiveReefer) {
        this.cmsIsLiveReefer = inCmsIsLiveReefer;
    }


    /**
     * Gets the cmsCtrBasicLength for this CheMoveStatistics.
     *
     * @return The cmsCtrBasicLength
     */
    public EquipBasicLengthEnum getCmsCtrBasicLength() {
        // Basic length, nominal length and the ISO type code are separate fields with separate
        // setters; nothing in this class derives one from another or keeps them consistent.
        return cmsCtrBasicLength;
    }


    /**
     * Protected method: sets the cmsCtrBasicLength for this CheMoveStatistics to the input value.
     *
     * @param inCmsCtrBasicLength The new basic length
     */
    protected void setCmsCtrBasicLength(EquipBasicLengthEnum inCmsCtrBasicLength) {
        this.cmsCtrBasicLength = inCmsCtrBasicLength;
    }


    /**
     * Gets the cmsEqTypIso for this CheMoveStatistics.
     *
     * @return The cmsEqTypIso
     */
    public String getCmsEqTypIso() {
        return cmsEqTypIso;
    }


    /**
     * Protected method: sets the cmsEqTypIso for this CheMoveStatistics to the input value.
     *
     * @param inCmsEqTypIso The new ISO Code
     */
    protected void setCmsEqTypIso(String inCmsEqTypIso) {
        this.cmsEqTypIso = inCmsEqTypIso;
    }


    /**
     * Gets the cmsCtrNominalLength for this CheMoveStatistics.
     *
     * @return The cmsCtrNominalLength
     */
    public EquipNominalLengthEnum getCmsCtrNominalLength() {
        return cmsCtrNominalLength;
    }


    /**
     * Protected method: sets the cmsCtrNominalLength for this CheMoveStatistics to the input value.
     *
     * @param inCmsCtrNominalLength The new nominal Length
     */
    protected void setCmsCtrNominalLength(EquipNominalLengthEnum inCmsCtrNominalLength) {
        this.cmsCtrNominalLength = inCmsCtrNominalLength;
    }


    /**
     * Gets the cmsWorkQueue for this CheMoveStatistics.
     *
     * @return The cmsWorkQueue
     */
    public String getCmsWorkQueue() {
        return cmsWorkQueue;
    }


    /**
     * Protected method: sets the cmsWorkQueue for this CheMoveStatistics to the input value.
     *
     * @param inCmsWorkQueue The new work queue
     */
    protected void setCmsWorkQueue(String inCmsWorkQueue) {
        this.cmsWorkQueue = inCmsWorkQueue;
    }


    /**
     * Gets the cmsPow for this CheMoveStatistics.
     *
     * @return The cmsPow
     */
    public String getCmsPow() {
        return cmsPow;
    }


    /**
     * Protected method: sets the cmsPow for this CheMoveStatistics to the input value.
     *
     * @param inCmsPow The new pow
     */
    protected void setCmsPow(String inCmsPow) {
        this.cmsPow = inCmsPow;
    }


    /**
     * Gets the cmsPool for this CheMoveStatistics.
     *
     * @return The cmsPool
     */
    public String getCmsPool() {
        return cmsPool;
    }


    /**
     * Protected method: sets the cmsPool for this CheMoveStatistics to the input value.
     *
     * @param inCmsPool The new Pool
     */
    protected void setCmsPool(String inCmsPool) {
        this.cmsPool = inCmsPool;
    }


    /**
     * Gets the cmsPickDispatchTime for this CheMoveStatistics.
     *
     * @return The cmsPickDispatchTime
     */
    public Date getCmsPickDispatchTime() {
        // The stored Date is returned itself, not a copy, so changing it through this reference
        // changes the record. The other Date getters here behave the same way.
        return cmsPickDispatchTime;
    }


    /**
     * Protected method: sets the cmsPickDispatchTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsPickDispatchTime The new pick dispatch time
     */
    protected void setCmsPickDispatchTime(Date inCmsPickDispatchTime) {
        // The caller's Date is stored as given, so later changes the caller makes to that object
        // show up in this record.
        this.cmsPickDispatchTime = inCmsPickDispatchTime;
    }


    /**
     * Gets the cmsPickArriveTime for this CheMoveStatistics.
     *
     * @return The cmsPickArriveTime
     */
    public Date getCmsPickArriveTime() {
        return cmsPickArriveTime;
    }


    /**
     * Protected method: sets the cmsPickArriveTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsPickArriveTime The new pick arrive time
     */
    protected void setCmsPickArriveTime(Date inCmsPickArriveTime) {
        this.cmsPickArriveTime = inCmsPickArriveTime;
    }


    /**
     * Gets the cmsLiftDispatchTime for this CheMoveStatistics.
     *
     * @return The cmsLiftDispatchTime
     */
    public Date getCmsLiftDispatchTime() {
        return cmsLiftDispatchTime;
    }


    /**
     * Protected method: sets the cmsLiftDispatchTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsLiftDispatchTime The new lift dispatch time
     */
    protected void setCmsLiftDispatchTime(Date inCmsLiftDispatchTime) {
        this.cmsLiftDispatchTime = inCmsLiftDispatchTime;
    }


    /**
     * Gets the cmsContainerOnTime for this CheMoveStatistics.
     *
     * @return The cmsContainerOnTime
     */
    public Date getCmsContainerOnTime() {
        return cmsContainerOnTime;
    }


    /**
     * Protected method: sets the cmsContainerOnTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsContainerOnTime The new container on time
     */
    protected void setCmsContainerOnTime(Date inCmsContainerOnTime) {
        this.cmsContainerOnTime = inCmsContainerOnTime;
    }


    /**
     * Gets the cmsDropDispatchTime for this CheMoveStatistics.
     *
     * @return The cmsDropDispatchTime
     */
    public Date getCmsDropDispatchTime() {
        return cmsDropDispatchTime;
    }


    /**
     * Protected method: sets the cmsDropDispatchTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsDropDispatchTime The new Drop Dispatch time
     */
    protected void setCmsDropDispatchTime(Date inCmsDropDispatchTime) {
        this.cmsDropDispatchTime = inCmsDropDispatchTime;
    }


    /**
     * Gets the cmsDropArriveTime for this CheMoveStatistics.
     *
     * @return The cmsDropArriveTime
     */
    public Date getCmsDropArriveTime() {
        return cmsDropArriveTime;
    }


    /**
     * Protected method: sets the cmsDropArriveTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsDropArriveTime The new Drop arrive time
     */
    protected void setCmsDropArriveTime(Date inCmsDropArriveTime) {
        this.cmsDropArriveTime = inCmsDropArriveTime;
    }


    /**
     * Gets the cmsContainerOffTime for this CheMoveStatistics.
     *
     * @return The cmsContainerOffTime
     */
    public Date getCmsContainerOffTime() {
        return cmsContainerOffTime;
    }


    /**
     * Protected method: sets the cmsContainerOffTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsContainerOffTime The new Container Off Time
     */
    protected void setCmsContainerOffTime(Date inCmsContainerOffTime) {
        this.cmsContainerOffTime = inCmsContainerOffTime;
    }


    /**
     * Gets the cmsPickIdleTime for this CheMoveStatistics.
     *
     * @return The cmsPickIdleTime
     */
    public Long getCmsPickIdleTime() {
        // Long wrapper that is null until set; unboxing a null result into a long throws
        // NullPointerException. This class does not fix a unit for the idle, wait, distance or
        // cycle values.
        return cmsPickIdleTime;
    }


    /**
     * Protected method: sets the cmsPickIdleTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsPickIdleTime The new Pick Idle Time
     */
    protected void setCmsPickIdleTime(Long inCmsPickIdleTime) {
        this.cmsPickIdleTime = inCmsPickIdleTime;
    }


    /**
     * Gets the cmsPickWaitTime for this CheMoveStatistics.
     *
     * @return The cmsPickWaitTime
     */
    public Long getCmsPickWaitTime() {
        return cmsPickWaitTime;
    }


    /**
     * Protected method: sets the cmsPickWaitTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsPickWaitTime The new pick Wait Time
     */
    protected void setCmsPickWaitTime(Long inCmsPickWaitTime) {
        this.cmsPickWaitTime = inCmsPickWaitTime;
    }


    /**
     * Gets the cmsDropIdleTime for this CheMoveStatistics.
     *
     * @return The cmsDropIdleTime
     */
    public Long getCmsDropIdleTime() {
        return cmsDropIdleTime;
    }


    /**
     * Protected method: sets the cmsDropIdleTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsDropIdleTime The new Drop Idle Time
     */
    protected void setCmsDropIdleTime(Long inCmsDropIdleTime) {
        this.cmsDropIdleTime = inCmsDropIdleTime;
    }


    /**
     * Gets the cmsDropWaitTime for this CheMoveStatistics.
     *
     * @return The cmsDropWaitTime
     */
    public Long getCmsDropWaitTime() {
        return cmsDropWaitTime;
    }


    /**
     * Protected method: sets the cmsDropWaitTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsDropWaitTime The new Drop Wait Time
     */
    protected void setCmsDropWaitTime(Long inCmsDropWaitTime) {
        this.cmsDropWaitTime = inCmsDropWaitTime;
    }


    /**
     * Gets the cmsRehandleCount for this CheMoveStatistics.
     *
     * @return The cmsRehandleCount
     */
    public Long getCmsRehandleCount() {
        // Because this is a Long, an unset count (null) and a count of zero (0) are different
        // states, and callers must handle both.
        return cmsRehandleCount;
    }


    /**
     * Protected method: sets the cmsRehandleCount for this CheMoveStatistics to the input value.
     *
     * @param inCmsRehandleCount The new Rehandle Count
     */
    protected void setCmsRehandleCount(Long inCmsRehandleCount) {
        this.cmsRehandleCount = inCmsRehandleCount;
    }


    /**
     * Gets the cmsTwinMove for this CheMoveStatistics.
     *
     * @return The cmsTwinMove
     */
    public Boolean getCmsTwinMove() {
        return cmsTwinMove;
    }


    /**
     * Protected method: sets the cmsTwinMove for this CheMoveStatistics to the input value.
     *
     * @param inCmsTwinMove The new Twin Move
     */
    protected void setCmsTwinMove(Boolean inCmsTwinMove) {
        this.cmsTwinMove = inCmsTwinMove;
    }


    /**
     * Gets the cmsLaneChange for this CheMoveStatistics.
     *
     * @return The cmsLaneChange
     */
    public Boolean getCmsLaneChange() {
        return cmsLaneChange;
    }


    /**
     * Protected method: sets the cmsLaneChange for this CheMoveStatistics to the input value.
     *
     * @param inCmsLaneChange The new Lane Change
     */
    protected void setCmsLaneChange(Boolean inCmsLaneChange) {
        this.cmsLaneChange = inCmsLaneChange;
    }


    /**
     * Gets the cmsPickDistance for this CheMoveStatistics.
     *
     * @return The cmsPickDistance
     */
    public Long getCmsPickDistance() {
        return cmsPickDistance;
    }


    /**
     * Protected method: sets the cmsPickDistance for this CheMoveStatistics to the input value.
     *
     * @param inCmsPickDistance The new Pick Distance
     */
    protected void setCmsPickDistance(Long inCmsPickDistance) {
        this.cmsPickDistance = inCmsPickDistance;
    }


    /**
     * Gets the cmsDropDistance for this CheMoveStatistics.
     *
     * @return The cmsDropDistance
     */
    public Long getCmsDropDistance() {
        return cmsDropDistance;
    }


    /**
     * Protected method: sets the cmsDropDistance for this CheMoveStatistics to the input value.
     *
     * @param inCmsDropDistance The new Drop Distance
     */
    protected void setCmsDropDistance(Long inCmsDropDistance) {
        this.cmsDropDistance = inCmsDropDistance;
    }


    /**
     * Gets the cmsMoveDirection for this CheMoveStatistics.
     *
     * @return The cmsMoveDirection
     */
    public MoveDirectionEnum getCmsMoveDirection() {
        return cmsMoveDirection;
    }


    /**
     * Protected method: sets the cmsMoveDirection for this CheMoveStatistics to the input value.
     *
     * @param inCmsMoveDirection The new Move Direction
     */
    protected void setCmsMoveDirection(MoveDirectionEnum inCmsMoveDirection) {
        this.cmsMoveDirection = inCmsMoveDirection;
    }


    /**
     * Gets the cmsMoveCategory for this CheMoveStatistics.
     *
     * @return The cmsMoveCategory
     */
    public MoveCategoryEnum getCmsMoveCategory() {
        return cmsMoveCategory;
    }


    /**
     * Protected method: sets the cmsMoveCategory for this CheMoveStatistics to the input value.
     *
     * @param inCmsMoveCategory The new Move Category
     */
    protected void setCmsMoveCategory(MoveCategoryEnum inCmsMoveCategory) {
        this.cmsMoveCategory = inCmsMoveCategory;
    }


    /**
     * Gets the cmsFromBlockType for this CheMoveStatistics.
     *
     * @return The cmsFromBlockType
     */
    public BlockTypeEnum getCmsFromBlockType() {
        // Nothing in this class keeps the block type in step with cmsFromBlock; each has its own
        // setter.
        return cmsFromBlockType;
    }


    /**
     * Protected method: sets the cmsFromBlockType for this CheMoveStatistics to the input value.
     *
     * @param inCmsFromBlockType The new From Block Type
     */
    protected void setCmsFromBlockType(BlockTypeEnum inCmsFromBlockType) {
        this.cmsFromBlockType = inCmsFromBlockType;
    }


    /**
     * Gets the cmsToBlockType for this CheMoveStatistics.
     *
     * @return The cmsToBlockType
     */
    public BlockTypeEnum getCmsToBlockType() {
        return cmsToBlockType;
    }


    /**
     * Protected method: sets the cmsToBlockType for this CheMoveStatistics to the input value.
     *
     * @param inCmsToBlockType The new To Block Type
     */
    protected void setCmsToBlockType(BlockTypeEnum inCmsToBlockType) {
        this.cmsToBlockType = inCmsToBlockType;
    }


    /**
     * Gets the cmsWaitTimeAtQC for this CheMoveStatistics.
     *
     * @return The cmsWaitTimeAtQC
     */
    public Long getCmsWaitTimeAtQC() {
        return cmsWaitTimeAtQC;
    }


    /**
     * Protected method: sets the cmsWaitTimeAtQC for this CheMoveStatistics to the input value.
     *
     * @param inCmsWaitTimeAtQC The new Wait Time At QC
     */
    protected void setCmsWaitTimeAtQC(Long inCmsWaitTimeAtQC) {
        this.cmsWaitTimeAtQC = inCmsWaitTimeAtQC;
    }


    /**
     * Gets the cmsWaitTimeAtBlock for this CheMoveStatistics.
     *
     * @return The cmsWaitTimeAtBlock
     */
    public Long getCmsWaitTimeAtBlock() {
        return cmsWaitTimeAtBlock;
    }


    /**
     * Protected method: sets the cmsWaitTimeAtBlock for this CheMoveStatistics to the input value.
     *
     * @param inCmsWaitTimeAtBlock The new Wait Time At Block
     */
    protected void setCmsWaitTimeAtBlock(Long inCmsWaitTimeAtBlock) {
        this.cmsWaitTimeAtBlock = inCmsWaitTimeAtBlock;
    }


    /**
     * Gets the cmsMovePurpose for this CheMoveStatistics.
     *
     * @return The cmsMovePurpose
     */
    public MovePurposeEnum getCmsMovePurpose() {
        return cmsMovePurpose;
    }


    /**
     * Protected method: sets the cmsMovePurpose for this CheMoveStatistics to the input value.
     *
     * @param inCmsMovePurpose The new Move Purpose
     */
    protected void setCmsMovePurpose(MovePurposeEnum inCmsMovePurpose) {
        this.cmsMovePurpose = inCmsMovePurpose;
    }


    /**
     * Gets the cmsIsTandem for this CheMoveStatistics.
     *
     * @return The cmsIsTandem
     */
    public Boolean getCmsIsTandem() {
        return cmsIsTandem;
    }


    /**
     * Protected method: sets the cmsIsTandem for this CheMoveStatistics to the input value.
     *
     * @param inCmsIsTandem The new Is Tandem
     */
    protected void setCmsIsTandem(Boolean inCmsIsTandem) {
        this.cmsIsTandem = inCmsIsTandem;
    }


    /**
     * Gets the cmsIsQuad for this CheMoveStatistics.
     *
     * @return The cmsIsQuad
     */
    public Boolean getCmsIsQuad() {
        return cmsIsQuad;
    }


    /**
     * Protected method: sets the cmsIsQuad for this CheMoveStatistics to the input value.
     *
     * @param inCmsIsQuad The new Is Quad
     */
    protected void setCmsIsQuad(Boolean inCmsIsQuad) {
        this.cmsIsQuad = inCmsIsQuad;
    }


    /**
     * Gets the cmsQcSpreaderId for this CheMoveStatistics.
     *
     * @return The cmsQcSpreaderId
     */
    public String getCmsQcSpreaderId() {
        return cmsQcSpreaderId;
    }


    /**
     * Protected method: sets the cmsQcSpreaderId for this CheMoveStatistics to the input value.
     *
     * @param inCmsQcSpreaderId The new Qc Spreader Id
     */
    protected void setCmsQcSpreaderId(String inCmsQcSpreaderId) {
        this.cmsQcSpreaderId = inCmsQcSpreaderId;
    }


    /**
     * Gets the cmsQcCycleTime for this CheMoveStatistics.
     *
     * @return The cmsQcCycleTime
     */
    public Long getCmsQcCycleTime() {
        return cmsQcCycleTime;
    }


    /**
     * Protected method: sets the cmsQcCycleTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsQcCycleTime The new Qc Cycle Time
     */
    protected void setCmsQcCycleTime(Long inCmsQcCycleTime) {
        this.cmsQcCycleTime = inCmsQcCycleTime;
    }


    /**
     * Gets the cmsParallelBufferEnterTime for this CheMoveStatistics.
     *
     * @return The cmsParallelBufferEnterTime
     */
    public Date getCmsParallelBufferEnterTime() {
        return cmsParallelBufferEnterTime;
    }


    /**
     * Protected method: sets the cmsParallelBufferEnterTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsParallelBufferEnterTime The new Buffer Enter Time
     */
    protected void setCmsParallelBufferEnterTime(Date inCmsParallelBufferEnterTime) {
        this.cmsParallelBufferEnterTime = inCmsParallelBufferEnterTime;
    }


    /**
     * Gets the cmsParallelBufferExitTime for this CheMoveStatistics.
     *
     * @return The cmsParallelBufferExitTime
     */
    public Date getCmsParallelBufferExitTime() {
        return cmsParallelBufferExitTime;
    }


    /**
     * Protected method: sets the cmsParallelBufferExitTime for this CheMoveStatistics to the input value.
     *
     * @param inCmsParallelBufferExitTime The new Buffer Exit Time
     */
    protected void setCmsParallelBufferExitTime(Date inCmsParallelBufferExitTime) {
        this.cmsParallelBufferExitTime = inCmsParallelBufferExitTime;
    }


    /**
     * Gets the cmsCheTrip for this CheMoveStatistics.
     *
     * @return The cmsCheTrip
     */
    public CheTripStatistics getCmsCheTrip() {
        // Returns the referenced CheTripStatistics itself, or null if setCmsCheTrip has not been
        // called.
        return cmsCheTrip;
    }


    /**
     * Protected method: sets the cmsCheTrip for this CheMoveStatistics to the input value.
     *
     * @param inCmsCheTrip The new Trip ref
     */
    protected void setCmsCheTrip(CheTripStatistics inCmsCheTrip) {
        this.cmsCheTrip = inCmsCheTrip;
    }


    /**
     * Gets the cmsCheSessionPeriod for this CheMoveStatistics.
     *
     * @return The cmsCheSessionPeriod
     */
    public CheSessionPeriod getCmsCheSessionPeriod() {
        return cmsCheSessionPeriod;
    }


    /**
     * Protected method: sets the cmsCheSessionPeriod for this CheMoveStatistics to the input value.
     *
     * @param inCmsCheSessionPeriod The new ChE session period
     */
    protected void setCmsCheSessionPeriod(CheSessionPeriod inCmsCheSessionPeriod) {
        this.cmsCheSessionPeriod = inCmsCheSessionPeriod;
    }


    /**
     * Gets the cmsMoveEvent for this CheMoveStatistics.
     *
     * @return The cmsMoveEvent
     */
    public MoveEvent getCmsMoveEvent() {
        return cmsMoveEvent;
    }


    /**
     * Protected method: sets the cmsMoveEvent for this CheMoveStatistics to the input value.
     *
     * @param inCmsMoveEvent The new Move Event ref
     */
    protected void setCmsMoveEvent(MoveEvent inCmsMoveEvent) {
        this.cmsMoveEvent = inCmsMoveEvent;
    }


    /**
     * Gets the cmsMove for this CheMoveStatistics.
     *
     * @return The cmsMove
     */
    public MoveRecord getCmsMove() {
        return cmsMove;
    }


    /**
     * Protected method: sets the cmsMove for this CheMoveStatistics to the input value.
     *
     * @param inCmsMove The new Yard Move
     */
    protected void setCmsMove(MoveRecord inCmsMove) {
        this.cmsMove = inCmsMove;
    }


    /**
     * Gets the cmsCarrier for this CheMoveStatistics.
     *
     * @return The cmsCarrier
     */
    public CarrierVisit getCmsCarrier() {
        // cmsCarrier, cmsDeclrdIbCv and cmsDeclrdObCv are three independent CarrierVisit
        // references; setting one never changes the others.
        return cmsCarrier;
    }


    /**
     * Protected method: sets the cmsCarrier for this CheMoveStatistics to the input value.
     *
     * @param inCmsCarrier The new Carrier ref
     */
    protected void setCmsCarrier(CarrierVisit inCmsCarrier) {
        this.cmsCarrier = inCmsCarrier;
    }


    /**
     * Gets the cmsDeclrdIbCv for this CheMoveStatistics.
     *
     * @return The cmsDeclrdIbCv
     */
    public CarrierVisit getCmsDeclrdIbCv() {
        return cmsDeclrdIbCv;
    }


    /**
     * Protected method: sets the cmsDeclrdIbCv for this CheMoveStatistics to the input value.
     *
     * @param inCmsDeclrdIbCv The new declared IB Visit ref
     */
    protected void setCmsDeclrdIbCv(CarrierVisit inCmsDeclrdIbCv) {
        this.cmsDeclrdIbCv = inCmsDeclrdIbCv;
    }


    /**
     * Gets the cmsDeclrdObCv for this CheMoveStatistics.
     *
     * @return The cmsDeclrdObCv
     */
    public CarrierVisit getCmsDeclrdObCv() {
        return cmsDeclrdObCv;
    }


    /**
     * Protected method: sets the cmsDeclrdObCv for this CheMoveStatistics to the input value.
     *
     * @param inCmsDeclrdObCv The new declared OB Visit ref
     */
    protected void setCmsDeclrdObCv(CarrierVisit inCmsDeclrdObCv) {
        this.cmsDeclrdObCv = inCmsDeclrdObCv;
    }


    /**
     * Gets the cmsCheQuayCrane for this CheMoveStatistics.
     *
     * @return The cmsCheQuayCrane
     */
    public Che getCmsCheQuayCrane() {
        return cmsCheQuayCrane;
    }


    /**
     * Protected method: sets the cmsCheQuayCrane for this CheMoveStatistics to the input value.
     *
     * @param inCmsCheQuayCrane The new quay Crane ref
     */
    protected void setCmsCheQuayCrane(Che inCmsCheQuayCrane) {
        this.cmsCheQuayCrane = inCmsCheQuayCrane;
    }


    /**
     * Gets the cmsFromBlock for this CheMoveStatistics.
     *
     * @return The cmsFromBlock
     */
    public YardBlock getCmsFromBlock() {
        // Stored separately from cmsFromBlockType and cmsFromPosition; none of their setters
        // updates the others.
        return cmsFromBlock;
    }


    /**
     * Protected method: sets the cmsFromBlock for this CheMoveStatistics to the input value.
     *
     * @param inCmsFromBlock The from Block ref
     */
    protected void setCmsFromBlock(YardBlock inCmsFromBlock) {
        this.cmsFromBlock = inCmsFromBlock;
    }


    /**
     * Gets the cmsToBlock for this CheMoveStatistics.
     *
     * @return The cmsToBlock
     */
    public YardBlock getCmsToBlock() {
        return cmsToBlock;
    }


    /**
     * Protected method: sets the cmsToBlock for this CheMoveStatistics to the input value.
     *
     * @param inCmsToBlock The To Block ref
     */
    protected void setCmsToBlock(YardBlock inCmsToBlock) {
        this.cmsToBlock = inCmsToBlock;
    }


    /**
     * Gets the equipBlkRecords for this CheMoveStatistics.
     *
     * @return The EquipBlkRecords
     */
    public List getEquipBlkRecords() {
        // Returns the list itself, so callers that add or remove entries change this record's
        // list. It is a raw List, so element types are not checked at compile time. It is null
        // until setEquipBlkRecords is called.
        return EquipBlkRecords;
    }


    /**
     * Protected method: sets the EquipBlkRecords for this CheMoveStatistics to the input value.
     *
     * @param inEquipBlkRecords The equipment block records
     */
    protected void setEquipBlkRecords(List inEquipBlkRecords) {
        // Stores the caller's list by reference without copying it, so the caller and this record
        // share the same list.
        this.EquipBlkRecords = inEquipBlkRecords;
    }


    /**
     * Gets the cmsFromPosition for this CheMoveStatistics.
     *
     * @return The cmsFromPosition
     */
    public LocPosition getCmsFromPosition() {
        // The position is held independently of cmsFromBlock, so changing either one leaves the
        // other as it was.
        return cmsFromPosition;
    }


    /**
     * Protected method: sets the cmsFromPosition for this CheMoveStatistics to the input value.
     *
     * @param inCmsFromPosition The from Position
     */
    protected void setCmsFromPosition(LocPosition inCmsFromPosition) {
        this.cmsFromPosition = inCmsFromPosition;
    }


    /**
     * Gets the cmsToPosition for this CheMoveStatistics.
     *
     * @return The cmsToPosition
     */
    public LocPosition getCmsToPosition() {
        return cmsToPosition;
    }


    /**
     * Protected method: sets the cmsToPosition for this CheMoveStatistics to the input value.
     *
     * @param inCmsToPosition The To Position
     */
    protected void setCmsToPosition(LocPosition inCmsToPosition) {
        this.cmsToPosition = inCmsToPosition;
    }


    // Private persistent member variables.

    private Long cmsGkey;
    private String cmsUnitId;
    private UnitCategoryEnum cmsUnitCategory;
    private FreightKindEnum cmsUnitFreightKind;
    private Boolean cmsIsLiveReefer;
    private EquipBasicLengthEnum cmsCtrBasicLength;
    private String cmsEqTypIso;
    private EquipNominalLengthEnum cmsCtrNominalLength;
    private String cmsWorkQueue;
    private String cmsPow;
    private String cmsPool;
    private Date cmsPickDispatchTime;
    private Date cmsPickArriveTime;
    private Date cmsLiftDispatchTime;
    private Date cmsContainerOnTime;
    private Date cmsDropDispatchTime;
    private Date cmsDropArriveTime;
    private Date cmsContainerOffTime;
    private Long cmsPickIdleTime;
    private Long cmsPickWaitTime;
    private Long cmsDropIdleTime;
    private Long cmsDropWaitTime;
    private Long cmsRehandleCount;
    private Boolean cmsTwinMove;
    private Boolean cmsLaneChange;
    private Long cmsPickDistance;
    private Long cmsDropDistance;
    private MoveDirectionEnum cmsMoveDirection;
    private MoveCategoryEnum cmsMoveCategory;
    private BlockTypeEnum cmsFromBlockType;
    private BlockTypeEnum cmsToBlockType;
    private Long cmsWaitTimeAtQC;
    private Long cmsWaitTimeAtBlock;
    private MovePurposeEnum cmsMovePurpose;
    private Boolean cmsIsTandem;
    private Boolean cmsIsQuad;
    private String cmsQcSpreaderId;
    private Long cmsQcCycleTime;
    private Date cmsParallelBufferEnterTime;
    private Date cmsParallelBufferExitTime;
    private CheTripStatistics cmsCheTrip;
    private CheSessionPeriod cmsCheSessionPeriod;
    private MoveEvent cmsMoveEvent;
    private MoveRecord cmsMove;
    private CarrierVisit cmsCarrier;
    private CarrierVisit cmsDeclrdIbCv;
    private CarrierVisit cmsDeclrdObCv;
    private Che cmsCheQuayCrane;
    private YardBlock cmsFromBlock;
    private YardBlock cmsToBlock;
    /**
     * Unlike the other fields, this name starts with a capital letter; getEquipBlkRecords and
     * setEquipBlkRecords refer to it by exactly this name.
     */
    private List EquipBlkRecords;
    private LocPosition cmsFromPosition;
    private LocPosition cmsToPosition;
  }
