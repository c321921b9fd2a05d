/*
 * Holds the columns of a facility auxiliary record: a generated key, a facility key, facility and
 * complex identifiers and names, and a version number. Identity rests on the generated key alone.
 * getPrimaryKey, equals and hashCode all read it, so two instances with the same key are equal
 * whatever their other fields hold. An instance with no key yet is equal only to itself.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;

public abstract class FacilityAuxiliaryHbr extends BaseBiMonitorObject implements Serializable {

	private Long fcyauxGkey;

	public Serializable getPrimaryKey() {
		return getFcyauxGkey();
	}

	/**
	 * An object whose key is null never equals another instance, even one that also has a null
	 * key. The instanceof test lets an instance of any subclass compare by key too.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		Serializable id = getFcyauxGkey();

		if (id == null) {
			return false;
		}

		if (!(other instanceof FacilityAuxiliaryHbr)) {
			return false;
		}
		else {
			FacilityAuxiliaryHbr that = (FacilityAuxiliaryHbr) other;
			return id.equals(that.getFcyauxGkey());

		}
	}

	/**
	 * Falls back to the identity hash while the key is null, so the hash changes once a key is
	 * set.
	 */
	public int hashCode() {
		Serializable id = getFcyauxGkey();
		return (id == null) ? System.identityHashCode(this) : id.hashCode();
	}

	public Long getFcyauxGkey() {
		return fcyauxGkey;
	}

	public void setFcyauxGkey(Long fcyauxGkey) {
		this.fcyauxGkey = fcyauxGkey;
	}

	private Long fcyauxFacilityKey;

	public Long getFcyauxFacilityKey() {
		return fcyauxFacilityKey;
	}

	public void setFcyauxFacilityKey(Long fcyauxFacilityKey) {
		this.fcyauxFacilityKey = fcyauxFacilityKey;
	}

	private String fcyauxFacilityId;

	public String getFcyauxFacilityId() {
		return fcyauxFacilityId;
	}

	public void setFcyauxFacilityId(String fcyauxFacilityId) {
		this.fcyauxFacilityId = fcyauxFacilityId;
	}

	private String fcyauxFacilityName;

	public String getFcyauxFacilityName() {
		return fcyauxFacilityName;
	}

	public void setFcyauxFacilityName(String fcyauxFacilityName) {
		this.fcyauxFacilityName = fcyauxFacilityName;
	}

	private String fcyauxComplexId;

	public String getFcyauxComplexId() {
		return fcyauxComplexId;
	}

	public void setFcyauxComplexId(String fcyauxComplexId) {
		this.fcyauxComplexId = fcyauxComplexId;
	}

	private String fcyauxComplexName;

	public String getFcyauxComplexName() {
		return fcyauxComplexName;
	}

	public void setFcyauxComplexName(String fcyauxComplexName) {
		this.fcyauxComplexName = fcyauxComplexName;
	}


    private Long version;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

}
