/*
 * Holds one auxiliary crane activity row as plain properties, with no logic beyond identity. The
 * row's own key is caaGkey, used by getPrimaryKey, equals and hashCode, while caaCraneActivityGkey
 * holds the host activity gkey. Plan status, positioning object, the two start times, duration and
 * delay type are copied values; cheId, vslVisitKey, facilityId and complexId record where the
 * activity belongs.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Auxiliary copy of a host crane activity (aux_crane_activity), keyed by the crane activity gkey, with the crane, vessel visit, facility and complex it was found to belong to.
 */
public class CraneActivityAuxiliary extends BaseBiMonitorObject implements Serializable {

	private Long caaGkey;

	public Serializable getPrimaryKey() {
		return getCaaGkey();
	}

	/**
	 * Example: rows with caaGkey 9 and 9 are equal even if their caaCraneActivityGkey values
	 * differ, because only caaGkey is compared.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Serializable id = getCaaGkey();
		// An instance with no key yet equals only itself.
		if (id == null || !(other instanceof CraneActivityAuxiliary)) {
			return false;
		}
		return id.equals(((CraneActivityAuxiliary) other).getCaaGkey());
	}

	public int hashCode() {
		Serializable id = getCaaGkey();
		// The hash is the identity hash while caaGkey is null and changes when the key is set, so
		// assign the key before putting the instance in a hash-based collection.
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getCaaGkey() {
		return caaGkey;
	}

	public void setCaaGkey(Long caaGkey) {
		this.caaGkey = caaGkey;
	}

	private Long caaCraneActivityGkey;

	public Long getCaaCraneActivityGkey() {
		return caaCraneActivityGkey;
	}

	public void setCaaCraneActivityGkey(Long caaCraneActivityGkey) {
		this.caaCraneActivityGkey = caaCraneActivityGkey;
	}

	private String caaPlanStatus;

	public String getCaaPlanStatus() {
		return caaPlanStatus;
	}

	public void setCaaPlanStatus(String caaPlanStatus) {
		this.caaPlanStatus = caaPlanStatus;
	}

	private Long caaPositioningObjPkey;

	public Long getCaaPositioningObjPkey() {
		return caaPositioningObjPkey;
	}

	public void setCaaPositioningObjPkey(Long caaPositioningObjPkey) {
		this.caaPositioningObjPkey = caaPositioningObjPkey;
	}

	private Date caaAbsoluteStartTime;

	public Date getCaaAbsoluteStartTime() {
		return caaAbsoluteStartTime;
	}

	public void setCaaAbsoluteStartTime(Date caaAbsoluteStartTime) {
		this.caaAbsoluteStartTime = caaAbsoluteStartTime;
	}

	private Date caaVariableStartTime;

	public Date getCaaVariableStartTime() {
		return caaVariableStartTime;
	}

	public void setCaaVariableStartTime(Date caaVariableStartTime) {
		this.caaVariableStartTime = caaVariableStartTime;
	}

	private Long caaDuration;

	public Long getCaaDuration() {
		return caaDuration;
	}

	public void setCaaDuration(Long caaDuration) {
		this.caaDuration = caaDuration;
	}

	private String caaDelayTypeId;

	public String getCaaDelayTypeId() {
		return caaDelayTypeId;
	}

	public void setCaaDelayTypeId(String caaDelayTypeId) {
		this.caaDelayTypeId = caaDelayTypeId;
	}

	/**
	 * A numeric CHE id, the same type as CheAuxiliary.cheauxCheId, which CheAuxiliary.findByCheId
	 * looks up by.
	 */
	private Long cheId;

	public Long getCheId() {
		return cheId;
	}

	public void setCheId(Long cheId) {
		this.cheId = cheId;
	}

	private Long vslVisitKey;

	public Long getVslVisitKey() {
		return vslVisitKey;
	}

	public void setVslVisitKey(Long vslVisitKey) {
		this.vslVisitKey = vslVisitKey;
	}

	private String facilityId;

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	/**
	 * A textual complex id, not a gkey; the row holds no numeric complex key.
	 */
	private String complexId;

	public String getComplexId() {
		return complexId;
	}

	public void setComplexId(String complexId) {
		this.complexId = complexId;
	}

	private Long version;

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
