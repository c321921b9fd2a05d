/*
 * Holds the stored columns of a work instruction auxiliary row with plain getters and setters, and
 * bases identity on the generated key wiauxGkey. equals and hashCode use that key when it is set
 * and fall back to object identity when it is null. As a result, an instance placed in a hash set
 * before its key is assigned will hash differently once the key is set. The subclass adds lookups
 * and derived state on top of these fields.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class WorkInstructionAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {
	
	/**
	 * Generated primary key, returned by getPrimaryKey and used alone for equality; it is null
	 * until assigned.
	 */
	private Long wiauxGkey;
	/**
	 * Work instruction key, the field that findByWiGkey matches on.
	 */
	private Long wiauxWiKey;
	private String wiauxFacilityId;
	/**
	 * Compared with WiMoveKindEnum keys by the subclass predicates.
	 */
	private String wiauxMoveKind;
	/**
	 * Compared with WiMoveStageEnum keys, and converted through WiMoveStageEnum.getEnum for the
	 * MoveStageValue checks.
	 */
	private String wiauxMoveStage;
	private Long wiauxVesselVisitKey;
	/**
	 * The subclass treats both null and 0 as absent here, as it does for the fetch, carry and put
	 * CHE ids.
	 */
	private Long wiauxCheId;
	private Long wiauxWqKey;
	private Date wiauxMoveCompleteTime;
	private Date wiauxEstimatedMoveTime;
	private Date wiauxFetchTime;
	private Date wiauxCheFetchTime;
	private Date wiauxCarryCompleteTime;
	private Date wiauxPutTime;
	private Long wiauxFetchCheId;
	private Long wiauxCarryCheId;
	private Long wiauxPutCheId;
	/**
	 * Stored completion values, held apart from the subclass's own completion flags, which are not
	 * stored.
	 */
	private Boolean wiAuxFetchCheComplete;
	private Boolean wiAuxCarryCheComplete;
	private Boolean wiAuxPutCheComplete;
	private Long wiAuxUyvGkey;
	private String wiAuxToPosition;
	private Long version;
	
	/**
	 * No-argument constructor; every field starts null and is filled through the setters.
	 */
	public WorkInstructionAuxiliaryHbr() {
	}
	
	/**
	 * Returns wiauxGkey, which can be null before the key is assigned.
	 */
	public Serializable getPrimaryKey() {
		return getWiauxGkey();
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Object id = getWiauxGkey();
		// An instance without a key equals only itself, even when compared with another instance
		// that also has no key.
		if (id == null) {
			return false;
		}
		// Matching on the base type lets any two subclass instances with the same key compare as
		// equal.
		if (!(other instanceof WorkInstructionAuxiliaryHbr)) return false;
		WorkInstructionAuxiliaryHbr that = (WorkInstructionAuxiliaryHbr) other;
		return id.equals(that.getWiauxGkey());
	}
	
	@Override
	public int hashCode() {
		Object id = getWiauxGkey();
		// Uses the identity hash while the key is null, which matches equals treating such an
		// instance as equal only to itself.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
	
	public Long getWiauxGkey() {
		return wiauxGkey;
	}
	
	public void setWiauxGkey(Long wiauxGkey) {
		this.wiauxGkey = wiauxGkey;
	}
	
	public Long getWiauxWiKey() {
		return wiauxWiKey;
	}
	
	public void setWiauxWiKey(Long wiauxWiKey) {
		this.wiauxWiKey = wiauxWiKey;
	}
	
	public String getWiauxFacilityId() {
		return wiauxFacilityId;
	}
	
	public void setWiauxFacilityId(String wiauxFacilityId) {
		this.wiauxFacilityId = wiauxFacilityId;
	}
	
	public String getWiauxMoveKind() {
		return wiauxMoveKind;
	}
	
	public void setWiauxMoveKind(String wiauxMoveKind) {
		this.wiauxMoveKind = wiauxMoveKind;
	}
	
	public String getWiauxMoveStage() {
		return wiauxMoveStage;
	}
	
	public void setWiauxMoveStage(String wiauxMoveStage) {
		this.wiauxMoveStage = wiauxMoveStage;
	}
	
	public Long getWiauxVesselVisitKey() {
		return wiauxVesselVisitKey;
	}
	
	public void setWiauxVesselVisitKey(Long wiauxVesselVisitKey) {
		this.wiauxVesselVisitKey = wiauxVesselVisitKey;
	}
	
	public Long getWiauxCheId() {
		return wiauxCheId;
	}
	
	public void setWiauxCheId(Long wiauxCheId) {
		this.wiauxCheId = wiauxCheId;
	}
	
	public Long getWiauxWqKey() {
		return wiauxWqKey;
	}
	
	public void setWiauxWqKey(Long wiauxWqKey) {
		this.wiauxWqKey = wiauxWqKey;
	}
	
	public Date getWiauxMoveCompleteTime() {
		return wiauxMoveCompleteTime;
	}
	
	public void setWiauxMoveCompleteTime(Date wiauxMoveCompleteTime) {
		this.wiauxMoveCompleteTime = wiauxMoveCompleteTime;
	}
	
	public Date getWiauxEstimatedMoveTime() {
		return wiauxEstimatedMoveTime;
	}
	
	public void setWiauxEstimatedMoveTime(Date wiauxEstimatedMoveTime) {
		this.wiauxEstimatedMoveTime = wiauxEstimatedMoveTime;
	}
	
	public Date getWiauxFetchTime() {
		return wiauxFetchTime;
	}
	
	public void setWiauxFetchTime(Date wiauxFetchTime) {
		this.wiauxFetchTime = wiauxFetchTime;
	}
	
	public Date getWiauxCheFetchTime() {
		return wiauxCheFetchTime;
	}
	
	public void setWiauxCheFetchTime(Date wiauxCheFetchTime) {
		this.wiauxCheFetchTime = wiauxCheFetchTime;
	}
	
	public Date getWiauxCarryCompleteTime() {
		return wiauxCarryCompleteTime;
	}
	
	public void setWiauxCarryCompleteTime(Date wiauxCarryCompleteTime) {
		this.wiauxCarryCompleteTime = wiauxCarryCompleteTime;
	}
	
	public Date getWiauxPutTime() {
		return wiauxPutTime;
	}
	
	public void setWiauxPutTime(Date wiauxPutTime) {
		this.wiauxPutTime = wiauxPutTime;
	}
	
	public Long getWiauxFetchCheId() {
		return wiauxFetchCheId;
	}
	
	public void setWiauxFetchCheId(Long wiauxFetchCheId) {
		this.wiauxFetchCheId = wiauxFetchCheId;
	}
	
	public Long getWiauxCarryCheId() {
		return wiauxCarryCheId;
	}
	
	public void setWiauxCarryCheId(Long wiauxCarryCheId) {
		this.wiauxCarryCheId = wiauxCarryCheId;
	}
	
	public Long getWiauxPutCheId() {
		return wiauxPutCheId;
	}
	
	public void setWiauxPutCheId(Long wiauxPutCheId) {
		this.wiauxPutCheId = wiauxPutCheId;
	}
	
	public Boolean getWiAuxFetchCheComplete() {
		return wiAuxFetchCheComplete;
	}
	
	public void setWiAuxFetchCheComplete(Boolean wiAuxFetchCheComplete) {
		this.wiAuxFetchCheComplete = wiAuxFetchCheComplete;
	}
	
	
	public Boolean getWiAuxCarryCheComplete() {
		return wiAuxCarryCheComplete;
	}
	
	public void setWiAuxCarryCheComplete(Boolean wiAuxCarryCheComplete) {
		this.wiAuxCarryCheComplete = wiAuxCarryCheComplete;
	}
	
	public Boolean getWiAuxPutCheComplete() {
		return wiAuxPutCheComplete;
	}
	
	public void setWiAuxPutCheComplete(Boolean wiAuxPutCheComplete) {
		this.wiAuxPutCheComplete = wiAuxPutCheComplete;
	}
	
	public Long getWiAuxUyvGkey() {
		return wiAuxUyvGkey;
	}
	
	public void setWiAuxUyvGkey(Long wiAuxUyvGkey) {
		this.wiAuxUyvGkey = wiAuxUyvGkey;
	}
	
	public String getWiAuxToPosition() {
		return wiAuxToPosition;
	}

	public void setWiAuxToPosition(String wiAuxToPosition) {
		this.wiAuxToPosition = wiAuxToPosition;
	}

	public Long getVersion() {
		return version;
	}
	
	public void setVersion(Long version) {
		this.version = version;
	}
}
