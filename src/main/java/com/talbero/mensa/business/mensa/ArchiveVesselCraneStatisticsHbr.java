/*
 * Defines an abstract persistent bean that holds one archived row of per-crane work statistics:
 * counts, delays, completion times and the crane's and carrier's identifying values. Every field
 * is a nullable wrapper or a Date, with a plain getter and setter and no checks. Identity rests
 * only on the generated key: getPrimaryKey, equals and hashCode all read it through getArVcsGkey.
 * Before that key is set, an instance is equal only to itself.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for the ArchiveVesselCraneStatistics entity: crane statistics of a vessel visit copied on purge.
 */
public abstract class ArchiveVesselCraneStatisticsHbr extends HibernatingEntity implements Serializable {

	/**
	 * Hands back the gkey as the entity's key; it is null until setArVcsGkey has been called.
	 */
	public Serializable getPrimaryKey() {
		return getArVcsGkey();
	}

	/**
	 * Identity comes first, so an unkeyed instance still equals itself. Otherwise this object
	 * needs a non-null key, and the argument must be an instance of this base class, including any
	 * subclass. Then the two Long keys are compared by value. For example, two instances both
	 * holding 42L are equal. If either key is null, the result is false.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArVcsGkey();
		if (key == null || !(inThat instanceof ArchiveVesselCraneStatisticsHbr)) {
			return false;
		}
		return key.equals(((ArchiveVesselCraneStatisticsHbr) inThat).getArVcsGkey());
	}

	/**
	 * Matches equals: keyed instances hash by the Long value, and unkeyed ones use the identity
	 * hash. Setting the key later changes the hash code. An instance added to a hash-based
	 * collection before its key was assigned will then not be found by lookup.
	 */
	public int hashCode() {
		Object key = getArVcsGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getArVcsGkey() {
		return arVcsGkey;
	}

	/**
	 * Changing the key changes both equals and hashCode results for this instance, so it should
	 * not change while the instance sits in a hash-based collection.
	 */
	public void setArVcsGkey(Long inArVcsGkey) {
		arVcsGkey = inArVcsGkey;
	}

	public Date getArVcsPlannedCompletion() {
		return arVcsPlannedCompletion;
	}

	/**
	 * Dates are stored and returned as the same object reference. Mutating a Date after passing it
	 * in, or after getting it back, changes this entity's value directly.
	 */
	public void setArVcsPlannedCompletion(Date inArVcsPlannedCompletion) {
		arVcsPlannedCompletion = inArVcsPlannedCompletion;
	}

	public Date getArVcsEstimatedCompletion() {
		return arVcsEstimatedCompletion;
	}

	/**
	 * No ordering is checked between the estimated and the planned completion dates; either may be
	 * null.
	 */
	public void setArVcsEstimatedCompletion(Date inArVcsEstimatedCompletion) {
		arVcsEstimatedCompletion = inArVcsEstimatedCompletion;
	}

	public Long getArVcsMovesToGo() {
		return arVcsMovesToGo;
	}

	/**
	 * Counts are wrapper Longs, so null (never recorded) stays distinct from zero. No range or
	 * sign check is applied.
	 */
	public void setArVcsMovesToGo(Long inArVcsMovesToGo) {
		arVcsMovesToGo = inArVcsMovesToGo;
	}

	public Long getArVcsBaysWorked() {
		return arVcsBaysWorked;
	}

	public void setArVcsBaysWorked(Long inArVcsBaysWorked) {
		arVcsBaysWorked = inArVcsBaysWorked;
	}

	public Long getArVcsSequence() {
		return arVcsSequence;
	}

	public void setArVcsSequence(Long inArVcsSequence) {
		arVcsSequence = inArVcsSequence;
	}

	public Date getArVcsUpdateTime() {
		return arVcsUpdateTime;
	}

	public void setArVcsUpdateTime(Date inArVcsUpdateTime) {
		arVcsUpdateTime = inArVcsUpdateTime;
	}

	public Boolean getArVcsIsValid() {
		return arVcsIsValid;
	}

	/**
	 * The Boolean flags are three-valued: null, TRUE or FALSE. Callers unboxing them must handle
	 * null.
	 */
	public void setArVcsIsValid(Boolean inArVcsIsValid) {
		arVcsIsValid = inArVcsIsValid;
	}

	public Boolean getArVcsMultiSegment() {
		return arVcsMultiSegment;
	}

	public void setArVcsMultiSegment(Boolean inArVcsMultiSegment) {
		arVcsMultiSegment = inArVcsMultiSegment;
	}

	public Long getArVcsMovesCompleted() {
		return arVcsMovesCompleted;
	}

	public void setArVcsMovesCompleted(Long inArVcsMovesCompleted) {
		arVcsMovesCompleted = inArVcsMovesCompleted;
	}

	public Long getArVcsMovesLastHour() {
		return arVcsMovesLastHour;
	}

	public void setArVcsMovesLastHour(Long inArVcsMovesLastHour) {
		arVcsMovesLastHour = inArVcsMovesLastHour;
	}

	public Date getArVcsFirstMoveTime() {
		return arVcsFirstMoveTime;
	}

	public void setArVcsFirstMoveTime(Date inArVcsFirstMoveTime) {
		arVcsFirstMoveTime = inArVcsFirstMoveTime;
	}

	public Date getArVcsLastMoveTime() {
		return arVcsLastMoveTime;
	}

	public void setArVcsLastMoveTime(Date inArVcsLastMoveTime) {
		arVcsLastMoveTime = inArVcsLastMoveTime;
	}

	public Date getArVcsFirstActivityTime() {
		return arVcsFirstActivityTime;
	}

	public void setArVcsFirstActivityTime(Date inArVcsFirstActivityTime) {
		arVcsFirstActivityTime = inArVcsFirstActivityTime;
	}

	public Date getArVcsLastActivityTime() {
		return arVcsLastActivityTime;
	}

	/**
	 * The first, last and activity times are independent fields. Nothing here requires first to
	 * precede last, or move times to fall within activity times.
	 */
	public void setArVcsLastActivityTime(Date inArVcsLastActivityTime) {
		arVcsLastActivityTime = inArVcsLastActivityTime;
	}

	public Long getArVcsFinalMovesToGo() {
		return arVcsFinalMovesToGo;
	}

	/**
	 * The Final* values are kept apart from the live moves-to-go and moves-completed fields;
	 * setting one never updates the other.
	 */
	public void setArVcsFinalMovesToGo(Long inArVcsFinalMovesToGo) {
		arVcsFinalMovesToGo = inArVcsFinalMovesToGo;
	}

	public Date getArVcsFinalETC() {
		return arVcsFinalETC;
	}

	public void setArVcsFinalETC(Date inArVcsFinalETC) {
		arVcsFinalETC = inArVcsFinalETC;
	}

	public Long getArVcsFinalMovesCompleted() {
		return arVcsFinalMovesCompleted;
	}

	public void setArVcsFinalMovesCompleted(Long inArVcsFinalMovesCompleted) {
		arVcsFinalMovesCompleted = inArVcsFinalMovesCompleted;
	}

	public Long getArVcsTerminalDelay() {
		return arVcsTerminalDelay;
	}

	public void setArVcsTerminalDelay(Long inArVcsTerminalDelay) {
		arVcsTerminalDelay = inArVcsTerminalDelay;
	}

	public Long getArVcsNonTerminalDelay() {
		return arVcsNonTerminalDelay;
	}

	public void setArVcsNonTerminalDelay(Long inArVcsNonTerminalDelay) {
		arVcsNonTerminalDelay = inArVcsNonTerminalDelay;
	}

	public Long getArVcsForceMajeureDelay() {
		return arVcsForceMajeureDelay;
	}

	public void setArVcsForceMajeureDelay(Long inArVcsForceMajeureDelay) {
		arVcsForceMajeureDelay = inArVcsForceMajeureDelay;
	}

	public Long getArVcsTotalDelay() {
		return arVcsTotalDelay;
	}

	/**
	 * The total delay is stored as given. Nothing here derives it from the terminal, non-terminal
	 * and force majeure delay fields, so the four values can disagree.
	 */
	public void setArVcsTotalDelay(Long inArVcsTotalDelay) {
		arVcsTotalDelay = inArVcsTotalDelay;
	}

	public Long getArVcsEffectiveGrossGangHour() {
		return arVcsEffectiveGrossGangHour;
	}

	public void setArVcsEffectiveGrossGangHour(Long inArVcsEffectiveGrossGangHour) {
		arVcsEffectiveGrossGangHour = inArVcsEffectiveGrossGangHour;
	}

	public Long getArVcsSingleLoadCount() {
		return arVcsSingleLoadCount;
	}

	/**
	 * The single and twin load, discharge and shob counts are six separate fields; no total across
	 * them is kept or checked.
	 */
	public void setArVcsSingleLoadCount(Long inArVcsSingleLoadCount) {
		arVcsSingleLoadCount = inArVcsSingleLoadCount;
	}

	public Long getArVcsSingleDischargeCount() {
		return arVcsSingleDischargeCount;
	}

	public void setArVcsSingleDischargeCount(Long inArVcsSingleDischargeCount) {
		arVcsSingleDischargeCount = inArVcsSingleDischargeCount;
	}

	public Long getArVcsSingleShobCount() {
		return arVcsSingleShobCount;
	}

	public void setArVcsSingleShobCount(Long inArVcsSingleShobCount) {
		arVcsSingleShobCount = inArVcsSingleShobCount;
	}

	public Long getArVcsTwinLoadCount() {
		return arVcsTwinLoadCount;
	}

	public void setArVcsTwinLoadCount(Long inArVcsTwinLoadCount) {
		arVcsTwinLoadCount = inArVcsTwinLoadCount;
	}

	public Long getArVcsTwinDischargeCount() {
		return arVcsTwinDischargeCount;
	}

	public void setArVcsTwinDischargeCount(Long inArVcsTwinDischargeCount) {
		arVcsTwinDischargeCount = inArVcsTwinDischargeCount;
	}

	public Long getArVcsTwinShobCount() {
		return arVcsTwinShobCount;
	}

	public void setArVcsTwinShobCount(Long inArVcsTwinShobCount) {
		arVcsTwinShobCount = inArVcsTwinShobCount;
	}

	public Long getArVcsBreakBulkMoves() {
		return arVcsBreakBulkMoves;
	}

	public void setArVcsBreakBulkMoves(Long inArVcsBreakBulkMoves) {
		arVcsBreakBulkMoves = inArVcsBreakBulkMoves;
	}

	public Long getArVcsHatchLidMoves() {
		return arVcsHatchLidMoves;
	}

	public void setArVcsHatchLidMoves(Long inArVcsHatchLidMoves) {
		arVcsHatchLidMoves = inArVcsHatchLidMoves;
	}

	public Long getArVcsTwistLockMoves() {
		return arVcsTwistLockMoves;
	}

	public void setArVcsTwistLockMoves(Long inArVcsTwistLockMoves) {
		arVcsTwistLockMoves = inArVcsTwistLockMoves;
	}

	public Long getArVcsEgearMoves() {
		return arVcsEgearMoves;
	}

	public void setArVcsEgearMoves(Long inArVcsEgearMoves) {
		arVcsEgearMoves = inArVcsEgearMoves;
	}

	public Long getArVcsCarrierGkey() {
		return arVcsCarrierGkey;
	}

	/**
	 * The carrier gkey and carrier id are stored independently. Setting one does not look up or
	 * change the other.
	 */
	public void setArVcsCarrierGkey(Long inArVcsCarrierGkey) {
		arVcsCarrierGkey = inArVcsCarrierGkey;
	}

	public String getArVcsCarrierId() {
		return arVcsCarrierId;
	}

	public void setArVcsCarrierId(String inArVcsCarrierId) {
		arVcsCarrierId = inArVcsCarrierId;
	}

	public Long getArVcsCraneCheId() {
		return arVcsCraneCheId;
	}

	/**
	 * The crane fields hold the crane's values as plain copies: id, short name, kind, operating
	 * mode, pow and pool. They are not a reference to a live object, so they keep whatever was set
	 * even if the source changes.
	 */
	public void setArVcsCraneCheId(Long inArVcsCraneCheId) {
		arVcsCraneCheId = inArVcsCraneCheId;
	}

	public String getArVcsCraneCheShortName() {
		return arVcsCraneCheShortName;
	}

	public void setArVcsCraneCheShortName(String inArVcsCraneCheShortName) {
		arVcsCraneCheShortName = inArVcsCraneCheShortName;
	}

	public Long getArVcsCraneCheKind() {
		return arVcsCraneCheKind;
	}

	public void setArVcsCraneCheKind(Long inArVcsCraneCheKind) {
		arVcsCraneCheKind = inArVcsCraneCheKind;
	}

	public Long getArVcsCraneCheOperatingMode() {
		return arVcsCraneCheOperatingMode;
	}

	public void setArVcsCraneCheOperatingMode(Long inArVcsCraneCheOperatingMode) {
		arVcsCraneCheOperatingMode = inArVcsCraneCheOperatingMode;
	}

	public Long getArVcsCraneChePow() {
		return arVcsCraneChePow;
	}

	public void setArVcsCraneChePow(Long inArVcsCraneChePow) {
		arVcsCraneChePow = inArVcsCraneChePow;
	}

	public Long getArVcsCraneChePool() {
		return arVcsCraneChePool;
	}

	public void setArVcsCraneChePool(Long inArVcsCraneChePool) {
		arVcsCraneChePool = inArVcsCraneChePool;
	}

	public Date getArVcsArchiveDate() {
		return arVcsArchiveDate;
	}

	/**
	 * The archive date is set only through this setter; nothing in this class fills it in
	 * automatically.
	 */
	public void setArVcsArchiveDate(Date inArVcsArchiveDate) {
		arVcsArchiveDate = inArVcsArchiveDate;
	}

	/**
	 * Each field starts as null. Because all of them are wrappers or references, a freshly
	 * constructed instance has no defaults such as zero or false.
	 */
	private Long arVcsGkey;
	private Date arVcsPlannedCompletion;
	private Date arVcsEstimatedCompletion;
	private Long arVcsMovesToGo;
	private Long arVcsBaysWorked;
	private Long arVcsSequence;
	private Date arVcsUpdateTime;
	private Boolean arVcsIsValid;
	private Boolean arVcsMultiSegment;
	private Long arVcsMovesCompleted;
	private Long arVcsMovesLastHour;
	private Date arVcsFirstMoveTime;
	private Date arVcsLastMoveTime;
	private Date arVcsFirstActivityTime;
	private Date arVcsLastActivityTime;
	private Long arVcsFinalMovesToGo;
	private Date arVcsFinalETC;
	private Long arVcsFinalMovesCompleted;
	private Long arVcsTerminalDelay;
	private Long arVcsNonTerminalDelay;
	private Long arVcsForceMajeureDelay;
	private Long arVcsTotalDelay;
	private Long arVcsEffectiveGrossGangHour;
	private Long arVcsSingleLoadCount;
	private Long arVcsSingleDischargeCount;
	private Long arVcsSingleShobCount;
	private Long arVcsTwinLoadCount;
	private Long arVcsTwinDischargeCount;
	private Long arVcsTwinShobCount;
	private Long arVcsBreakBulkMoves;
	private Long arVcsHatchLidMoves;
	private Long arVcsTwistLockMoves;
	private Long arVcsEgearMoves;
	private Long arVcsCarrierGkey;
	private String arVcsCarrierId;
	private Long arVcsCraneCheId;
	private String arVcsCraneCheShortName;
	private Long arVcsCraneCheKind;
	private Long arVcsCraneCheOperatingMode;
	private Long arVcsCraneChePow;
	private Long arVcsCraneChePool;
	private Date arVcsArchiveDate;
}
