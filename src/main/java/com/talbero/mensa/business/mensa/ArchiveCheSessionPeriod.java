/*
 * Stores an archived CHE session period as values: start and end times, a Long duration, a period
 * type enum, the owning session's gkey and the archive date. setArCspCheSession reduces a
 * CheSession to its gkey, and onArchive stamps the archive date with the current time.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.mensa.business.atoms.CheSessionPeriodTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * A CheSessionPeriod copied on purge; its session is kept as a key.
 */
public class ArchiveCheSessionPeriod extends HibernatingEntity implements Serializable, IArchiveLifeCycle {

	public Serializable getPrimaryKey() {
		return getArCspGkey();
	}

	/**
	 * Equal only to itself, or to another ArchiveCheSessionPeriod carrying the same non-null gkey.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArCspGkey();
		if (key == null || !(inThat instanceof ArchiveCheSessionPeriod)) {
			return false;
		}
		return key.equals(((ArchiveCheSessionPeriod) inThat).getArCspGkey());
	}

	/**
	 * Gkey 7 hashes to 7. With no gkey the identity hash is used, so the hash changes when the key
	 * is set.
	 */
	public int hashCode() {
		Object key = getArCspGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getArCspGkey() {
		return arCspGkey;
	}

	public void setArCspGkey(Long inArCspGkey) {
		arCspGkey = inArCspGkey;
	}

	public Date getArCspStartTime() {
		return arCspStartTime;
	}

	public void setArCspStartTime(Date inArCspStartTime) {
		arCspStartTime = inArCspStartTime;
	}

	public Date getArCspEndTime() {
		return arCspEndTime;
	}

	public void setArCspEndTime(Date inArCspEndTime) {
		arCspEndTime = inArCspEndTime;
	}

	/**
	 * The duration is stored as given; nothing here derives it from the start and end times.
	 */
	public Long getArCspDuration() {
		return arCspDuration;
	}

	public void setArCspDuration(Long inArCspDuration) {
		arCspDuration = inArCspDuration;
	}

	public CheSessionPeriodTypeEnum getArCspPeriodType() {
		return arCspPeriodType;
	}

	public void setArCspPeriodType(CheSessionPeriodTypeEnum inArCspPeriodType) {
		arCspPeriodType = inArCspPeriodType;
	}

	public Long getArCspCheSessionGkey() {
		return arCspCheSessionGkey;
	}

	public void setArCspCheSessionGkey(Long inArCspCheSessionGkey) {
		arCspCheSessionGkey = inArCspCheSessionGkey;
	}

	public Date getArCspArchiveDate() {
		return arCspArchiveDate;
	}

	public void setArCspArchiveDate(Date inArCspArchiveDate) {
		arCspArchiveDate = inArCspArchiveDate;
	}

	/**
	 * Keeps only the gkey, so the archive row holds no reference to the CheSession object.
	 */
	public void setArCspCheSession(CheSession inCheSession) {
		setArCspCheSessionGkey(inCheSession.getCsesGkey());
	}

	public void onArchive(HibernatingEntity inEntity) {
		setArCspArchiveDate(new Date());
	}

	private Long arCspGkey;
	private Date arCspStartTime;
	private Date arCspEndTime;
	private Long arCspDuration;
	private CheSessionPeriodTypeEnum arCspPeriodType;
	private Long arCspCheSessionGkey;
	private Date arCspArchiveDate;
}
