/*
 * Holds one auxiliary CHE row as plain properties and adds finders and two derived readings. The
 * static finders pass property names and values to the inherited find and return its single
 * result; each matches on cheauxCheId, optionally narrowed by facility or yard. getCheStatusForOm
 * and isAscChe read only the stored job step, work status and kind, so they reflect whatever was
 * last set on the instance.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.business.atoms.CheKindEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Auxiliary copy of a host CHE (aux_che), keyed by the host CHE gkey (cheauxCheKey).
 */
public class CheAuxiliary extends BaseBiMonitorObject implements Serializable {

	/**
	 * Matches on cheauxCheId alone, not on cheauxCheKey, and applies no facility or yard
	 * condition; the two finders below add one of those as a second property.
	 */
	public static CheAuxiliary findByCheId(Long inCheId) {
		return find(CheAuxiliary.class, "cheauxCheId", inCheId);
	}

	public static CheAuxiliary findByCheIdAndFacility(Long inCheId, String inFacilityId) {
		return find(CheAuxiliary.class, "cheauxCheId", inCheId, "cheauxFacilityId", inFacilityId);
	}

	public static CheAuxiliary findByCheIdAndYard(Long inCheId, Long inYardKey) {
		return find(CheAuxiliary.class, "cheauxCheId", inCheId, "cheauxYardKey", inYardKey);
	}

	/**
	 * The status written to the star schema: the job step while the CHE has one, else its work
	 * status.
	 */
	public String getCheStatusForOm() {
		// Only null falls through. With job step X and work status Y the result is X; with a null
		// job step it is Y; with both null it is null. An empty job step is still returned.
		return getCheauxCheJobStep() != null ? getCheauxCheJobStep() : getCheauxCheWorkStatus();
	}

	public boolean isAscChe() {
		// Compares the ASC key against the stored kind from the constant's side, so a null kind
		// gives false rather than an exception.
		return CheKindEnum.ASC.getKey().equals(getCheauxCheKind());
	}

	private Long cheauxGkey;

	/**
	 * The key is the row's own cheauxGkey, while cheauxCheKey carries the host CHE gkey.
	 */
	public Serializable getPrimaryKey() {
		return getCheauxGkey();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Serializable id = getCheauxGkey();
		// An instance with no key yet equals only itself.
		if (id == null || !(other instanceof CheAuxiliary)) {
			return false;
		}
		return id.equals(((CheAuxiliary) other).getCheauxGkey());
	}

	public int hashCode() {
		Serializable id = getCheauxGkey();
		// A keyless instance hashes by identity, and its hash changes once cheauxGkey is set, so
		// set the key before storing the instance in a hash-based collection.
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getCheauxGkey() {
		return cheauxGkey;
	}

	public void setCheauxGkey(Long cheauxGkey) {
		this.cheauxGkey = cheauxGkey;
	}

	private Long cheauxCheKey;

	public Long getCheauxCheKey() {
		return cheauxCheKey;
	}

	public void setCheauxCheKey(Long cheauxCheKey) {
		this.cheauxCheKey = cheauxCheKey;
	}

	private Long cheauxCheId;

	public Long getCheauxCheId() {
		return cheauxCheId;
	}

	public void setCheauxCheId(Long cheauxCheId) {
		this.cheauxCheId = cheauxCheId;
	}

	private String cheauxCheKind;

	public String getCheauxCheKind() {
		return cheauxCheKind;
	}

	public void setCheauxCheKind(String cheauxCheKind) {
		this.cheauxCheKind = cheauxCheKind;
	}

	private String cheauxCheShortName;

	public String getCheauxCheShortName() {
		return cheauxCheShortName;
	}

	public void setCheauxCheShortName(String cheauxCheShortName) {
		this.cheauxCheShortName = cheauxCheShortName;
	}

	private String cheauxCheWorkStatus;

	public String getCheauxCheWorkStatus() {
		return cheauxCheWorkStatus;
	}

	public void setCheauxCheWorkStatus(String cheauxCheWorkStatus) {
		this.cheauxCheWorkStatus = cheauxCheWorkStatus;
	}

	private String cheauxCheJobStep;

	public String getCheauxCheJobStep() {
		return cheauxCheJobStep;
	}

	public void setCheauxCheJobStep(String cheauxCheJobStep) {
		this.cheauxCheJobStep = cheauxCheJobStep;
	}

	private Date cheauxCheLastUpdateTime;

	public Date getCheauxCheLastUpdateTime() {
		return cheauxCheLastUpdateTime;
	}

	public void setCheauxCheLastUpdateTime(Date cheauxCheLastUpdateTime) {
		this.cheauxCheLastUpdateTime = cheauxCheLastUpdateTime;
	}

	private String cheauxFacilityId;

	public String getCheauxFacilityId() {
		return cheauxFacilityId;
	}

	public void setCheauxFacilityId(String cheauxFacilityId) {
		this.cheauxFacilityId = cheauxFacilityId;
	}

	private Long cheauxYardKey;

	public Long getCheauxYardKey() {
		return cheauxYardKey;
	}

	public void setCheauxYardKey(Long cheauxYardKey) {
		this.cheauxYardKey = cheauxYardKey;
	}

	private Long version;

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
