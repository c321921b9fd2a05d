/*
 * Persistent record of a truck projection status: a Long key, the last run week as a number, a
 * status text, when and by whom it was last updated, and a version. Equality and hashing follow
 * the key, using object identity only before a key is assigned. Every field has a public getter
 * and setter.
 */
package com.talbero.mensa.business.model;

import java.io.Serializable;
import java.util.Date;

public abstract class AuxiliaryTruckProjectionStatusHbr extends BaseBiMonitorObject implements Serializable {

    private Long  auxTrkProjStatGkey;
    /**
     * The last run week is a boxed Long, so it can be null, which is distinct from zero.
     */
    private Long  auxTrkProjStatLastRunWeek;
    private String  auxTrkProjStatStatus;
    private Date  auxTrkProjStatLastUpdate;
    private String  auxTrkProjStatUpdatedBy;
    /**
     * The version is held but not compared in equals or hashCode.
     */
    private Long version;
    
	public Serializable getPrimaryKey() {
		return getAuxTrkProjStatGkey();
	}

	/**
	 * The same reference is equal. Otherwise a null key gives false, and a non-null key must equal
	 * the other AuxiliaryTruckProjectionStatusHbr's key. Example: keys 7 and 7 are equal; 7 and
	 * null are not.
	 */
	@Override
	public boolean equals(Object obj){
		if (this == obj) {
			return true;
		}
		Object key = getAuxTrkProjStatGkey();
		if (key == null) {
			return false;
		}
		if (!(obj instanceof AuxiliaryTruckProjectionStatusHbr)) {
			return false;
		}
		AuxiliaryTruckProjectionStatusHbr that = (AuxiliaryTruckProjectionStatusHbr) obj;
		return key.equals(that.getAuxTrkProjStatGkey());
	}

	/**
	 * Consistent with equals: the identity hash stands in until the key is set, after which the
	 * key's hash is used.
	 */
	@Override
	public int hashCode(){
		Object key = getAuxTrkProjStatGkey();
		return (key == null) ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getAuxTrkProjStatGkey() {
		return auxTrkProjStatGkey;
	}

	public void setAuxTrkProjStatGkey(Long auxTrkProjStatGkey) {
		this.auxTrkProjStatGkey = auxTrkProjStatGkey;
	}

	public Long getAuxTrkProjStatLastRunWeek() {
		return auxTrkProjStatLastRunWeek;
	}

	public void setAuxTrkProjStatLastRunWeek(Long auxTrkProjStatLastRunWeek) {
		this.auxTrkProjStatLastRunWeek = auxTrkProjStatLastRunWeek;
	}

	public String getAuxTrkProjStatStatus() {
		return auxTrkProjStatStatus;
	}

	public void setAuxTrkProjStatStatus(String auxTrkProjStatStatus) {
		this.auxTrkProjStatStatus = auxTrkProjStatStatus;
	}

	/**
	 * Returns the stored Date itself, so changes to it alter this record's last-update value.
	 */
	public Date getAuxTrkProjStatLastUpdate() {
		return auxTrkProjStatLastUpdate;
	}

	public void setAuxTrkProjStatLastUpdate(Date auxTrkProjStatLastUpdate) {
		this.auxTrkProjStatLastUpdate = auxTrkProjStatLastUpdate;
	}

	public String getAuxTrkProjStatUpdatedBy() {
		return auxTrkProjStatUpdatedBy;
	}

	public void setAuxTrkProjStatUpdatedBy(String auxTrkProjStatUpdatedBy) {
		this.auxTrkProjStatUpdatedBy = auxTrkProjStatUpdatedBy;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

}
