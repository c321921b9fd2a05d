/*
 * Stores an archived CHE status interval as values: start and end times, a Long duration, the
 * status type enum, the CHE's id and short name, a separate name field, and the archive date.
 * setArChestatChe copies values from a Che, and onArchive stamps the archive date. Identity and
 * hashing follow the gkey, as in the other archive rows.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.mensa.business.atoms.CheStatusTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * A CheStatus copied on purge; the ChE is kept as values.
 */
public class ArchiveCheStatus extends HibernatingEntity implements Serializable, IArchiveLifeCycle {

	public Serializable getPrimaryKey() {
		return getArChestatGkey();
	}

	/**
	 * Equal only to itself, or to another ArchiveCheStatus whose gkey is non-null and equal to
	 * this one's.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArChestatGkey();
		if (key == null || !(inThat instanceof ArchiveCheStatus)) {
			return false;
		}
		return key.equals(((ArchiveCheStatus) inThat).getArChestatGkey());
	}

	/**
	 * A gkey of 4294967296 hashes to 1, because Long folds its high and low 32 bits together.
	 * While the gkey is null, the identity hash is used.
	 */
	public int hashCode() {
		Object key = getArChestatGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getArChestatGkey() {
		return arChestatGkey;
	}

	public void setArChestatGkey(Long inArChestatGkey) {
		arChestatGkey = inArChestatGkey;
	}

	/**
	 * The name field is separate from the short name, and setArChestatChe does not fill it; only
	 * its own setter writes it.
	 */
	public String getArChestatCheName() {
		return arChestatCheName;
	}

	public void setArChestatCheName(String inArChestatCheName) {
		arChestatCheName = inArChestatCheName;
	}

	public Date getArChestatStartTime() {
		return arChestatStartTime;
	}

	public void setArChestatStartTime(Date inArChestatStartTime) {
		arChestatStartTime = inArChestatStartTime;
	}

	public Date getArChestatEndTime() {
		return arChestatEndTime;
	}

	public void setArChestatEndTime(Date inArChestatEndTime) {
		arChestatEndTime = inArChestatEndTime;
	}

	public Long getArChestatDuration() {
		return arChestatDuration;
	}

	public void setArChestatDuration(Long inArChestatDuration) {
		arChestatDuration = inArChestatDuration;
	}

	public CheStatusTypeEnum getArChestatStatusType() {
		return arChestatStatusType;
	}

	public void setArChestatStatusType(CheStatusTypeEnum inArChestatStatusType) {
		arChestatStatusType = inArChestatStatusType;
	}

	public Long getArChestatCheId() {
		return arChestatCheId;
	}

	public void setArChestatCheId(Long inArChestatCheId) {
		arChestatCheId = inArChestatCheId;
	}

	public String getArChestatCheShortName() {
		return arChestatCheShortName;
	}

	public void setArChestatCheShortName(String inArChestatCheShortName) {
		arChestatCheShortName = inArChestatCheShortName;
	}

	public Date getArChestatArchiveDate() {
		return arChestatArchiveDate;
	}

	public void setArChestatArchiveDate(Date inArChestatArchiveDate) {
		arChestatArchiveDate = inArChestatArchiveDate;
	}

	/**
	 * Copies only the id and the short name. A null Che throws NullPointerException at the first
	 * call, before anything is stored.
	 */
	public void setArChestatChe(Che inChe) {
		setArChestatCheId(inChe.getCheId());
		setArChestatCheShortName(inChe.getCheShortName());
	}

	/**
	 * The inEntity argument is not read; the stored date is the time of this call.
	 */
	public void onArchive(HibernatingEntity inEntity) {
		setArChestatArchiveDate(new Date());
	}

	private Long arChestatGkey;
	private String arChestatCheName;
	private Date arChestatStartTime;
	private Date arChestatEndTime;
	private Long arChestatDuration;
	private CheStatusTypeEnum arChestatStatusType;
	private Long arChestatCheId;
	private String arChestatCheShortName;
	private Date arChestatArchiveDate;
}
