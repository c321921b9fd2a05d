package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * @see ArchiveSecondaryStatistics
 * 
 *
 */
public abstract class ArchiveSecondaryStatisticsHbr extends HibernatingEntity implements Serializable {

	/*
	 * Primary-Key
	 * 
	 * @see com.talbero.framework.persistence.HibernatingEntity#getPrimaryKey()
	 */
	private Long arSecsGkey;

	/**
	 * Returns the generated gkey, which stays null until the row has been given a key.
	 */
	public Serializable getPrimaryKey() {
		return getArSecsGkey();
	}

	/**
	 * Two instances are equal only when both have a gkey and the gkeys match. An instance with no
	 * key is equal only to itself.
	 */
	public boolean equals(Object arg0) {
		if (this == arg0) {
			return true;
		}
		Object myKey = getArSecsGkey();
		if (myKey == null) {
			return false;
		}
		// This check also returns false when arg0 is null.
		if (! (arg0 instanceof ArchiveSecondaryStatisticsHbr)) {
			return false;
		}
		ArchiveSecondaryStatisticsHbr that = (ArchiveSecondaryStatisticsHbr) arg0;
		return myKey.equals(that.getArSecsGkey());
	}

	/**
	 * Uses the identity hash while the gkey is null, matching equals. The hash changes once the
	 * gkey is assigned.
	 */
	public int hashCode() {
		Object myKey = getArSecsGkey();
		return myKey == null ? System.identityHashCode(this) : myKey.hashCode();
	}

	//--------------------------------------------
	// KEY
	//--------------------------------------------

	/* Gkey for the actual row */
	public Long getArSecsGkey() {
		return arSecsGkey;
	}

	public void setArSecsGkey(Long arSecsGkey) {
		this.arSecsGkey = arSecsGkey;
	}

	private String arSecsStatisticsName;
	private String arSecsOwnerEntity;
	private Date arSecsTimestamp;
	/**
	 * A boxed Double, so a missing value is null rather than zero.
	 */
	private Double arSecsValue;
	private Date arSecsArchiveDate;
	private Long arSecsOriginalGkey;

	//--------------------------------------------
	// ACCESSORS
	//--------------------------------------------

	/* The name of the SecondaryStatistics record */
	public String getArSecsStatisticsName() {
		return arSecsStatisticsName;
	}

	public void setArSecsStatisticsName(String arSecsStatisticsName) {
		this.arSecsStatisticsName = arSecsStatisticsName;
	}

	/* The entity that owns this record */
	public String getArSecsOwnerEntity() {
		return arSecsOwnerEntity;
	}

	public void setArSecsOwnerEntity(String arSecsOwnerEntity) {
		this.arSecsOwnerEntity = arSecsOwnerEntity;
	}

	/* The date this record occurred */
	public Date getArSecsTimestamp() {
		return arSecsTimestamp;
	}

	public void setArSecsTimestamp(Date arSecsTimestamp) {
		this.arSecsTimestamp = arSecsTimestamp;
	}

	/* The value for this statistics record */
	public Double getArSecsValue() {
		return arSecsValue;
	}

	public void setArSecsValue(Double arSecsValue) {
		this.arSecsValue = arSecsValue;
	}

	/* Indicates the date that this record was archived */
	public Date getArSecsArchiveDate() {
		return arSecsArchiveDate;
	}

	public void setArSecsArchiveDate(Date arSecsArchiveDate) {
		this.arSecsArchiveDate = arSecsArchiveDate;
	}

	/* The gKey of the system row that this record is an archived clone of */
	public Long getArSecsOriginalGkey() {
		return arSecsOriginalGkey;
	}

	/**
	 * This is separate from the primary key and plays no part in equals or hashCode.
	 */
	public void setArSecsOriginalGkey(Long arSecsOriginalGkey) {
		this.arSecsOriginalGkey = arSecsOriginalGkey;
	}

}
