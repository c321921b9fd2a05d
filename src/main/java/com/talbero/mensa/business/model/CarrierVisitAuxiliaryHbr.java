/*
 * Holds the columns shared by carrier visit auxiliary rows as plain properties, each a field with
 * a getter and setter and no logic. Identity runs through cvauxGkey: getPrimaryKey returns it, and
 * equals and hashCode compare and hash it. Because equals tests instanceof against this abstract
 * class, instances of two different subclasses with the same key compare equal.
 */
package com.talbero.mensa.business.model;

import java.util.Date;
import java.io.Serializable;

/**
 * Persisted carrier visit auxiliary columns (aux_carriervisit), shared by the vessel and truck visit auxiliaries. Equality and hashing rest on cvauxGkey alone.
 */
public abstract class CarrierVisitAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

	private Long cvauxGkey;

	/**
	 * The key is the row's own surrogate cvauxGkey, not the host keys cvauxCarrierVisitKey or
	 * cvauxCarrierVisitId.
	 */
	public Serializable getPrimaryKey() {
		return getCvauxGkey();
	}

	/**
	 * Example: two instances with cvauxGkey 42 are equal whatever their other fields hold. An
	 * instance with key 42 and one with a null key are unequal in either order, because the
	 * null-key side returns false before any comparison.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Serializable id = getCvauxGkey();
		// An instance with no key yet equals only itself.
		if (id == null || !(other instanceof CarrierVisitAuxiliaryHbr)) {
			return false;
		}
		return id.equals(((CarrierVisitAuxiliaryHbr) other).getCvauxGkey());
	}

	public int hashCode() {
		Serializable id = getCvauxGkey();
		// Without a key the hash is the identity hash, and it changes once a key is set. An
		// instance should therefore get its key before it goes into a hash set or becomes a map
		// key.
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getCvauxGkey() {
		return cvauxGkey;
	}

	public void setCvauxGkey(Long cvauxGkey) {
		this.cvauxGkey = cvauxGkey;
	}

	private Long cvauxCvd;

	public Long getCvauxCvd() {
		return cvauxCvd;
	}

	public void setCvauxCvd(Long cvauxCvd) {
		this.cvauxCvd = cvauxCvd;
	}

	private Long cvauxCarrierVisitKey;

	public Long getCvauxCarrierVisitKey() {
		return cvauxCarrierVisitKey;
	}

	public void setCvauxCarrierVisitKey(Long cvauxCarrierVisitKey) {
		this.cvauxCarrierVisitKey = cvauxCarrierVisitKey;
	}

	private String cvauxCarrierVisitId;

	public String getCvauxCarrierVisitId() {
		return cvauxCarrierVisitId;
	}

	public void setCvauxCarrierVisitId(String cvauxCarrierVisitId) {
		this.cvauxCarrierVisitId = cvauxCarrierVisitId;
	}

	private String cvauxFacilityId;

	public String getCvauxFacilityId() {
		return cvauxFacilityId;
	}

	public void setCvauxFacilityId(String cvauxFacilityId) {
		this.cvauxFacilityId = cvauxFacilityId;
	}

	private String cvauxCarrierMode;

	public String getCvauxCarrierMode() {
		return cvauxCarrierMode;
	}

	public void setCvauxCarrierMode(String cvauxCarrierMode) {
		this.cvauxCarrierMode = cvauxCarrierMode;
	}

	private String cvauxPhase;

	public String getCvauxPhase() {
		return cvauxPhase;
	}

	public void setCvauxPhase(String cvauxPhase) {
		this.cvauxPhase = cvauxPhase;
	}

	private Date cvauxAta;

	public Date getCvauxAta() {
		return cvauxAta;
	}

	public void setCvauxAta(Date cvauxAta) {
		this.cvauxAta = cvauxAta;
	}

	private Date cvauxAtd;

	public Date getCvauxAtd() {
		return cvauxAtd;
	}

	public void setCvauxAtd(Date cvauxAtd) {
		this.cvauxAtd = cvauxAtd;
	}

	private String cvauxOperatorLineId;

	public String getCvauxOperatorLineId() {
		return cvauxOperatorLineId;
	}

	public void setCvauxOperatorLineId(String cvauxOperatorLineId) {
		this.cvauxOperatorLineId = cvauxOperatorLineId;
	}

	private String cvauxOperatorLineName;

	public String getCvauxOperatorLineName() {
		return cvauxOperatorLineName;
	}

	public void setCvauxOperatorLineName(String cvauxOperatorLineName) {
		this.cvauxOperatorLineName = cvauxOperatorLineName;
	}

	private Long version;

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
