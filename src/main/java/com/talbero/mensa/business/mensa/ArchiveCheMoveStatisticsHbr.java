/*
 * Holds one archived move-statistics record as a flat set of nullable fields: keys of related
 * records, carrier and QC references, unit attributes, seven event timestamps, idle, wait and
 * cycle times, distances, and block and position data. Each field has a plain getter and setter
 * that store and return the value as given, with no validation, conversion or copying. Identity
 * rests only on arCmsGkey, which getPrimaryKey returns and which equals and hashCode compare, so
 * the key should be assigned before an instance is placed in a hash-based collection. The class is
 * abstract, so records are created through a subclass.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.BlockTypeEnum;
import com.talbero.mensa.business.atoms.MoveCategoryEnum;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;
import com.talbero.mensa.business.atoms.MovePurposeEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field here is non-transient, so standard Java serialization of an instance includes all of
 * them, the Date and LocPosition references among them.
 */
public abstract class ArchiveCheMoveStatisticsHbr extends HibernatingEntity implements Serializable {

	/**
	 * Primary key read by getPrimaryKey, equals and hashCode; it stays null until set, and while
	 * it is null the instance is equal only to itself.
	 */
	private Long arCmsGkey;

	/**
	 * Keys of the related trip and session period are plain Long values; equality ignores them, as
	 * it ignores every field but arCmsGkey.
	 */
	private Long arCmsCheTripGkey;

	private Long arCmsCheSessionPeriodGkey;

	private String arCmsCheTripId;      // Trip number

	private Long arCmsCheMoveGkey;      // CHE Move

	/**
	 * The move key and the move-record key are two separate values; nothing in this class links
	 * them or checks one against the other.
	 */
	private Long arCmsCheMoveRecordGkey;

	private Long arCmsCarrierGkey;              // Carrier Entity GKey

	private String arCmsCarrierId;              // Carrier

	/**
	 * Each declared carrier is kept as both a key and an id string, set through two separate
	 * setters, so nothing here keeps the pair in step.
	 */
	private Long arCmsDeclrdIbCvGkey;              // Declared inbound carrier GKEY

	private String arCmsDeclrdIbCvId;              // Declared inbound carrier

	private Long arCmsDeclrdObCvGkey;               // Declared outbound carrier GKEY

	private String arCmsDeclrdObCvId;               // Declared outbound carrier

	/**
	 * QC id, kind, operating mode, POW and pool are raw Long values, unlike the enum-typed fields
	 * further down, so no range is checked when they are set.
	 */
	private Long arCmsCheQcId;                  // QC Id

	private String arCmsCheQcName;                  // QC Name

	private Long arCmsCheQcKind;                   // QC KIND

	private Long arCmsCheQcOpMode;             // QC OPERATING MODE

	private Long arCmsCheQcPow;         // QC POW

	private Long arCmsCheQcPool;        // QC POOL

	/**
	 * The unit id is a plain string; together with the enum category and freight kind below it
	 * describes the unit, each field set on its own.
	 */
	private String arCmsUnitId;

	private UnitCategoryEnum arCmsUnitCategory;

	private FreightKindEnum arCmsUnitFreightKind;

	/**
	 * Boolean fields such as this one have three states, null, TRUE and FALSE; unboxing a null
	 * into a boolean throws NullPointerException, so callers test for null first.
	 */
	private Boolean arCmsIsLiveReefer;

	/**
	 * Basic length and the nominal length below are separate fields of different enum types;
	 * nothing here derives one from the other.
	 */
	private EquipBasicLengthEnum arCmsCtrBasicLength;   // Container length

	private String arCmsEqTypIso;                       // Container size & type

	private EquipNominalLengthEnum arCmsCtrNominalLength;

	/**
	 * Work queue, POW and pool are stored as strings, while the QC POW and pool above are Long
	 * values, so the two sets cannot be compared directly.
	 */
	private String arCmsWorkQueue;

	private String arCmsPow;

	private String arCmsPool;

	/**
	 * Seven Date fields run from pick dispatch through container off; setters keep the caller's
	 * Date instance rather than a copy, so changing that Date later changes this record, and no
	 * order between the times is enforced.
	 */
	private Date arCmsPickDispatchTime;

	private Date arCmsPickArriveTime;

	private Date arCmsLiftDispatchTime;

	private Date arCmsContainerOnTime;

	private Date arCmsDropDispatchTime;

	private Date arCmsDropArriveTime;

	private Date arCmsContainerOffTime;

	/**
	 * Pick and drop idle and wait times are stored Long values, not computed from the Date fields
	 * above, so any consistency with those timestamps depends on the code that sets them.
	 */
	private Long arCmsPickIdleTime;

	private Long arCmsPickWaitTime;

	private Long arCmsDropIdleTime;

	private Long arCmsDropWaitTime;

	/**
	 * The rehandle count is nullable, and null is distinct from zero.
	 */
	private Long arCmsRehandleCount;

	private Boolean arCmsTwinMove;

	private Boolean arCmsLaneChange;

	/**
	 * Pick and drop distances are stored values; this class computes nothing from the from and to
	 * positions.
	 */
	private Long arCmsPickDistance;

	private Long arCmsDropDistance;

	/**
	 * Move direction, category and purpose are enum fields and each may be null.
	 */
	private MoveDirectionEnum arCmsMoveDirection;

	private MoveCategoryEnum arCmsMoveCategory;

	/**
	 * Each block end keeps a name string and a BlockTypeEnum set by separate setters, so a name
	 * without a type, or a type without a name, is possible.
	 */
	private String arCmsFromBlock;

	private BlockTypeEnum arCmsFromBlockType;

	private String arCmsToBlock;

	private BlockTypeEnum arCmsToBlockType;

	/**
	 * Wait times at QC and at block are separate from the pick and drop wait times above; none is
	 * derived from another in this class.
	 */
	private Long arCmsWaitTimeAtQC;

	private Long arCmsWaitTimeAtBlock;

	private MovePurposeEnum arCmsMovePurpose;

	/**
	 * Tandem and quad flags are independent Booleans; nothing here stops both from being TRUE at
	 * once.
	 */
	private Boolean arCmsIsTandem;

	private Boolean arCmsIsQuad;

	private String arCmsQcSpreaderId;

	/**
	 * Cycle time is a stored Long, not computed from any timestamp here.
	 */
	private Long arCmsQcCycleTime;

	/**
	 * Buffer enter and exit times are kept as the caller's Date instances, with no check that exit
	 * follows enter.
	 */
	private Date arCmsParallelBufferEnterTime;

	private Date arCmsParallelBufferExitTime;

	/**
	 * Archive date is a plain field; this class does not fill it.
	 */
	private Date arCmsArchiveDate;

	/**
	 * The original key is separate from arCmsGkey and plays no part in equals or hashCode, so two
	 * records with the same original key but different arCmsGkey values are unequal.
	 */
	private Long arCmsOriginalGkey;

	/**
	 * Positions are held by reference: the setter stores the given LocPosition and the getter
	 * returns that same object.
	 */
	private LocPosition arCmsFromPosition;

	private LocPosition arCmsToPosition;

	/**
	 * Returns arCmsGkey, which is null for a record whose key has not been set.
	 */
	public Serializable getPrimaryKey() {
		return getArCmsGkey();
	}

	/**
	 * Two records are equal only when they are the same instance or both carry equal non-null
	 * arCmsGkey values; keys 42 and 42 compare equal, while a null key matches nothing but the
	 * instance itself.
	 */
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}

		// The identity check above runs first, so an unkeyed record still equals itself.
		Object id = getArCmsGkey();
		if (id == null) {
			return false;
		}
		// instanceof returns false for a null argument and accepts any subclass instance, so
		// records of different subclasses with the same key compare equal.
		if (!(other instanceof ArchiveCheMoveStatisticsHbr)) {
			return false;
		}
		ArchiveCheMoveStatisticsHbr that = (ArchiveCheMoveStatisticsHbr) other;
		return id.equals(that.getArCmsGkey());
	}

	/**
	 * Matches equals: keyed records hash by key and unkeyed ones by identity, so setting the key
	 * later changes the hash; set it before storing the instance in a HashSet or as a HashMap key.
	 */
	public int hashCode() {
		Object id = getArCmsGkey();
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}


	public Long getArCmsGkey() {
		return arCmsGkey;
	}

	/**
	 * Changing the key changes the results of equals and hashCode for this instance.
	 */
	public void setArCmsGkey(Long arCmsGkey) {
		this.arCmsGkey = arCmsGkey;
	}

	public Long getArCmsCheTripGkey() {
		return arCmsCheTripGkey;
	}

	public void setArCmsCheTripGkey(Long arCmsCheTripGkey) {
		this.arCmsCheTripGkey = arCmsCheTripGkey;
	}

	public Long getArCmsCheSessionPeriodGkey() {
		return arCmsCheSessionPeriodGkey;
	}

	public void setArCmsCheSessionPeriodGkey(Long arCmsCheSessionPeriodGkey) {
		this.arCmsCheSessionPeriodGkey = arCmsCheSessionPeriodGkey;
	}

	public String getArCmsCheTripId() {
		return arCmsCheTripId;
	}

	public void setArCmsCheTripId(String arCmsCheTripId) {
		this.arCmsCheTripId = arCmsCheTripId;
	}

	public Long getArCmsCheMoveGkey() {
		return arCmsCheMoveGkey;
	}

	public void setArCmsCheMoveGkey(Long arCmsCheMoveGkey) {
		this.arCmsCheMoveGkey = arCmsCheMoveGkey;
	}

	public Long getArCmsCheMoveRecordGkey() {
		return arCmsCheMoveRecordGkey;
	}

	public void setArCmsCheMoveRecordGkey(Long arCmsCheMoveRecordGkey) {
		this.arCmsCheMoveRecordGkey = arCmsCheMoveRecordGkey;
	}

	public Long getArCmsCarrierGkey() {
		return arCmsCarrierGkey;
	}

	public void setArCmsCarrierGkey(Long arCmsCarrierGkey) {
		this.arCmsCarrierGkey = arCmsCarrierGkey;
	}

	public String getArCmsCarrierId() {
		return arCmsCarrierId;
	}

	public void setArCmsCarrierId(String arCmsCarrierId) {
		this.arCmsCarrierId = arCmsCarrierId;
	}

	public Long getArCmsDeclrdIbCvGkey() {
		return arCmsDeclrdIbCvGkey;
	}

	public void setArCmsDeclrdIbCvGkey(Long arCmsDeclrdIbCvGkey) {
		this.arCmsDeclrdIbCvGkey = arCmsDeclrdIbCvGkey;
	}

	public String getArCmsDeclrdIbCvId() {
		return arCmsDeclrdIbCvId;
	}

	public void setArCmsDeclrdIbCvId(String arCmsDeclrdIbCvId) {
		this.arCmsDeclrdIbCvId = arCmsDeclrdIbCvId;
	}

	public Long getArCmsDeclrdObCvGkey() {
		return arCmsDeclrdObCvGkey;
	}

	public void setArCmsDeclrdObCvGkey(Long arCmsDeclrdObCvGkey) {
		this.arCmsDeclrdObCvGkey = arCmsDeclrdObCvGkey;
	}

	public String getArCmsDeclrdObCvId() {
		return arCmsDeclrdObCvId;
	}

	public void setArCmsDeclrdObCvId(String arCmsDeclrdObCvId) {
		this.arCmsDeclrdObCvId = arCmsDeclrdObCvId;
	}

	public Long getArCmsCheQcId() {
		return arCmsCheQcId;
	}

	public void setArCmsCheQcId(Long arCmsCheQcId) {
		this.arCmsCheQcId = arCmsCheQcId;
	}

	public String getArCmsCheQcName() {
		return arCmsCheQcName;
	}

	public void setArCmsCheQcName(String arCmsCheQcName) {
		this.arCmsCheQcName = arCmsCheQcName;
	}

	public Long getArCmsCheQcKind() {
		return arCmsCheQcKind;
	}

	public void setArCmsCheQcKind(Long arCmsCheQcKind) {
		this.arCmsCheQcKind = arCmsCheQcKind;
	}

	public Long getArCmsCheQcOpMode() {
		return arCmsCheQcOpMode;
	}

	public void setArCmsCheQcOpMode(Long arCmsCheQcOpMode) {
		this.arCmsCheQcOpMode = arCmsCheQcOpMode;
	}

	public Long getArCmsCheQcPow() {
		return arCmsCheQcPow;
	}

	public void setArCmsCheQcPow(Long arCmsCheQcPow) {
		this.arCmsCheQcPow = arCmsCheQcPow;
	}

	public Long getArCmsCheQcPool() {
		return arCmsCheQcPool;
	}

	public void setArCmsCheQcPool(Long arCmsCheQcPool) {
		this.arCmsCheQcPool = arCmsCheQcPool;
	}

	public String getArCmsUnitId() {
		return arCmsUnitId;
	}

	public void setArCmsUnitId(String arCmsUnitId) {
		this.arCmsUnitId = arCmsUnitId;
	}

	public UnitCategoryEnum getArCmsUnitCategory() {
		return arCmsUnitCategory;
	}

	public void setArCmsUnitCategory(UnitCategoryEnum arCmsUnitCategory) {
		this.arCmsUnitCategory = arCmsUnitCategory;
	}

	public FreightKindEnum getArCmsUnitFreightKind() {
		return arCmsUnitFreightKind;
	}

	public void setArCmsUnitFreightKind(FreightKindEnum arCmsUnitFreightKind) {
		this.arCmsUnitFreightKind = arCmsUnitFreightKind;
	}

	public Boolean getArCmsIsLiveReefer() {
		return arCmsIsLiveReefer;
	}

	public void setArCmsIsLiveReefer(Boolean arCmsIsLiveReefer) {
		this.arCmsIsLiveReefer = arCmsIsLiveReefer;
	}

	public EquipBasicLengthEnum getArCmsCtrBasicLength() {
		return arCmsCtrBasicLength;
	}

	public void setArCmsCtrBasicLength(EquipBasicLengthEnum arCmsCtrBasicLength) {
		this.arCmsCtrBasicLength = arCmsCtrBasicLength;
	}

	public String getArCmsEqTypIso() {
		return arCmsEqTypIso;
	}

	public void setArCmsEqTypIso(String arCmsEqTypIso) {
		this.arCmsEqTypIso = arCmsEqTypIso;
	}

	public EquipNominalLengthEnum getArCmsCtrNominalLength() {
		return arCmsCtrNominalLength;
	}

	public void setArCmsCtrNominalLength(EquipNominalLengthEnum arCmsCtrNominalLength) {
		this.arCmsCtrNominalLength = arCmsCtrNominalLength;
	}

	public String getArCmsWorkQueue() {
		return arCmsWorkQueue;
	}

	public void setArCmsWorkQueue(String arCmsWorkQueue) {
		this.arCmsWorkQueue = arCmsWorkQueue;
	}

	public String getArCmsPow() {
		return arCmsPow;
	}

	public void setArCmsPow(String arCmsPow) {
		this.arCmsPow = arCmsPow;
	}

	public String getArCmsPool() {
		return arCmsPool;
	}

	public void setArCmsPool(String arCmsPool) {
		this.arCmsPool = arCmsPool;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it alters this record.
	 */
	public Date getArCmsPickDispatchTime() {
		return arCmsPickDispatchTime;
	}

	public void setArCmsPickDispatchTime(Date arCmsPickDispatchTime) {
		this.arCmsPickDispatchTime = arCmsPickDispatchTime;
	}

	public Date getArCmsPickArriveTime() {
		return arCmsPickArriveTime;
	}

	public void setArCmsPickArriveTime(Date arCmsPickArriveTime) {
		this.arCmsPickArriveTime = arCmsPickArriveTime;
	}

	public Date getArCmsLiftDispatchTime() {
		return arCmsLiftDispatchTime;
	}

	public void setArCmsLiftDispatchTime(Date arCmsLiftDispatchTime) {
		this.arCmsLiftDispatchTime = arCmsLiftDispatchTime;
	}

	public Date getArCmsContainerOnTime() {
		return arCmsContainerOnTime;
	}

	public void setArCmsContainerOnTime(Date arCmsContainerOnTime) {
		this.arCmsContainerOnTime = arCmsContainerOnTime;
	}

	public Date getArCmsDropDispatchTime() {
		return arCmsDropDispatchTime;
	}

	public void setArCmsDropDispatchTime(Date arCmsDropDispatchTime) {
		this.arCmsDropDispatchTime = arCmsDropDispatchTime;
	}

	public Date getArCmsDropArriveTime() {
		return arCmsDropArriveTime;
	}

	public void setArCmsDropArriveTime(Date arCmsDropArriveTime) {
		this.arCmsDropArriveTime = arCmsDropArriveTime;
	}

	public Date getArCmsContainerOffTime() {
		return arCmsContainerOffTime;
	}

	public void setArCmsContainerOffTime(Date arCmsContainerOffTime) {
		this.arCmsContainerOffTime = arCmsContainerOffTime;
	}

	public Long getArCmsPickIdleTime() {
		return arCmsPickIdleTime;
	}

	public void setArCmsPickIdleTime(Long arCmsPickIdleTime) {
		this.arCmsPickIdleTime = arCmsPickIdleTime;
	}

	public Long getArCmsPickWaitTime() {
		return arCmsPickWaitTime;
	}

	public void setArCmsPickWaitTime(Long arCmsPickWaitTime) {
		this.arCmsPickWaitTime = arCmsPickWaitTime;
	}

	public Long getArCmsDropIdleTime() {
		return arCmsDropIdleTime;
	}

	public void setArCmsDropIdleTime(Long arCmsDropIdleTime) {
		this.arCmsDropIdleTime = arCmsDropIdleTime;
	}

	public Long getArCmsDropWaitTime() {
		return arCmsDropWaitTime;
	}

	public void setArCmsDropWaitTime(Long arCmsDropWaitTime) {
		this.arCmsDropWaitTime = arCmsDropWaitTime;
	}

	public Long getArCmsRehandleCount() {
		return arCmsRehandleCount;
	}

	public void setArCmsRehandleCount(Long arCmsRehandleCount) {
		this.arCmsRehandleCount = arCmsRehandleCount;
	}

	public Boolean getArCmsTwinMove() {
		return arCmsTwinMove;
	}

	public void setArCmsTwinMove(Boolean arCmsTwinMove) {
		this.arCmsTwinMove = arCmsTwinMove;
	}

	public Boolean getArCmsLaneChange() {
		return arCmsLaneChange;
	}

	public void setArCmsLaneChange(Boolean arCmsLaneChange) {
		this.arCmsLaneChange = arCmsLaneChange;
	}

	public Long getArCmsPickDistance() {
		return arCmsPickDistance;
	}

	public void setArCmsPickDistance(Long arCmsPickDistance) {
		this.arCmsPickDistance = arCmsPickDistance;
	}

	public Long getArCmsDropDistance() {
		return arCmsDropDistance;
	}

	public void setArCmsDropDistance(Long arCmsDropDistance) {
		this.arCmsDropDistance = arCmsDropDistance;
	}

	public MoveDirectionEnum getArCmsMoveDirection() {
		return arCmsMoveDirection;
	}

	public void setArCmsMoveDirection(MoveDirectionEnum arCmsMoveDirection) {
		this.arCmsMoveDirection = arCmsMoveDirection;
	}

	public MoveCategoryEnum getArCmsMoveCategory() {
		return arCmsMoveCategory;
	}

	public void setArCmsMoveCategory(MoveCategoryEnum arCmsMoveCategory) {
		this.arCmsMoveCategory = arCmsMoveCategory;
	}

	public String getArCmsFromBlock() {
		return arCmsFromBlock;
	}

	public void setArCmsFromBlock(String arCmsFromBlock) {
		this.arCmsFromBlock = arCmsFromBlock;
	}

	public BlockTypeEnum getArCmsFromBlockType() {
		return arCmsFromBlockType;
	}

	public void setArCmsFromBlockType(BlockTypeEnum arCmsFromBlockType) {
		this.arCmsFromBlockType = arCmsFromBlockType;
	}

	public String getArCmsToBlock() {
		return arCmsToBlock;
	}

	public void setArCmsToBlock(String arCmsToBlock) {
		this.arCmsToBlock = arCmsToBlock;
	}

	public BlockTypeEnum getArCmsToBlockType() {
		return arCmsToBlockType;
	}

	public void setArCmsToBlockType(BlockTypeEnum arCmsToBlockType) {
		this.arCmsToBlockType = arCmsToBlockType;
	}

	public Long getArCmsWaitTimeAtQC() {
		return arCmsWaitTimeAtQC;
	}

	public void setArCmsWaitTimeAtQC(Long arCmsWaitTimeAtQC) {
		this.arCmsWaitTimeAtQC = arCmsWaitTimeAtQC;
	}

	public Long getArCmsWaitTimeAtBlock() {
		return arCmsWaitTimeAtBlock;
	}

	public void setArCmsWaitTimeAtBlock(Long arCmsWaitTimeAtBlock) {
		this.arCmsWaitTimeAtBlock = arCmsWaitTimeAtBlock;
	}

	public MovePurposeEnum getArCmsMovePurpose() {
		return arCmsMovePurpose;
	}

	public void setArCmsMovePurpose(MovePurposeEnum arCmsMovePurpose) {
		this.arCmsMovePurpose = arCmsMovePurpose;
	}

	public Boolean getArCmsIsTandem() {
		return arCmsIsTandem;
	}

	public void setArCmsIsTandem(Boolean arCmsIsTandem) {
		this.arCmsIsTandem = arCmsIsTandem;
	}

	public Boolean getArCmsIsQuad() {
		return arCmsIsQuad;
	}

	public void setArCmsIsQuad(Boolean arCmsIsQuad) {
		this.arCmsIsQuad = arCmsIsQuad;
	}

	public String getArCmsQcSpreaderId() {
		return arCmsQcSpreaderId;
	}

	public void setArCmsQcSpreaderId(String arCmsQcSpreaderId) {
		this.arCmsQcSpreaderId = arCmsQcSpreaderId;
	}

	public Long getArCmsQcCycleTime() {
		return arCmsQcCycleTime;
	}

	public void setArCmsQcCycleTime(Long arCmsQcCycleTime) {
		this.arCmsQcCycleTime = arCmsQcCycleTime;
	}

	public Date getArCmsParallelBufferEnterTime() {
		return arCmsParallelBufferEnterTime;
	}

	public void setArCmsParallelBufferEnterTime(Date arCmsParallelBufferEnterTime) {
		this.arCmsParallelBufferEnterTime = arCmsParallelBufferEnterTime;
	}

	public Date getArCmsParallelBufferExitTime() {
		return arCmsParallelBufferExitTime;
	}

	public void setArCmsParallelBufferExitTime(Date arCmsParallelBufferExitTime) {
		this.arCmsParallelBufferExitTime = arCmsParallelBufferExitTime;
	}

	public Date getArCmsArchiveDate() {
		return arCmsArchiveDate;
	}

	public void setArCmsArchiveDate(Date arCmsArchiveDate) {
		this.arCmsArchiveDate = arCmsArchiveDate;
	}

	public Long getArCmsOriginalGkey() {
		return arCmsOriginalGkey;
	}

	public void setArCmsOriginalGkey(Long arCmsOriginalGkey) {
		this.arCmsOriginalGkey = arCmsOriginalGkey;
	}

	/**
	 * Returns the stored LocPosition itself, not a copy.
	 */
	public LocPosition getArCmsFromPosition() {
		return arCmsFromPosition;
	}

	public void setArCmsFromPosition(LocPosition arCmsFromPosition) {
		this.arCmsFromPosition = arCmsFromPosition;
	}

	public LocPosition getArCmsToPosition() {
		return arCmsToPosition;
	}

	public void setArCmsToPosition(LocPosition arCmsToPosition) {
		this.arCmsToPosition = arCmsToPosition;
	}
}
