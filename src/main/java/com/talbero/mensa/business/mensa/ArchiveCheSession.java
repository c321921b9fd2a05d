/*
 * Stores an archived CHE session as plain values: login and logout times, the CHE's id and short
 * name, the operator's gkey, id and name, and the archive date. The two entity-taking setters copy
 * values out of a Che and an EcUser, so the row holds no reference to either. onArchive stamps the
 * archive date when it is called.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.EcUser;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.io.Serializable;
import java.util.Date;

/**
 * A CheSession copied on purge; the ChE and operator are kept as values.
 */
public class ArchiveCheSession extends HibernatingEntity implements Serializable, IArchiveLifeCycle {

	public Serializable getPrimaryKey() {
		return getArCsesGkey();
	}

	/**
	 * Equal only to itself, or to another ArchiveCheSession with the same non-null gkey.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArCsesGkey();
		if (key == null || !(inThat instanceof ArchiveCheSession)) {
			return false;
		}
		return key.equals(((ArchiveCheSession) inThat).getArCsesGkey());
	}

	/**
	 * Identity hash until a gkey is set, then the key's hash, so the value changes once, at
	 * assignment.
	 */
	public int hashCode() {
		Object key = getArCsesGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getArCsesGkey() {
		return arCsesGkey;
	}

	public void setArCsesGkey(Long inArCsesGkey) {
		arCsesGkey = inArCsesGkey;
	}

	public Date getArCsesLoginTime() {
		return arCsesLoginTime;
	}

	public void setArCsesLoginTime(Date inArCsesLoginTime) {
		arCsesLoginTime = inArCsesLoginTime;
	}

	public Date getArCsesLogoutTime() {
		return arCsesLogoutTime;
	}

	public void setArCsesLogoutTime(Date inArCsesLogoutTime) {
		arCsesLogoutTime = inArCsesLogoutTime;
	}

	public Long getArCsesCheOperatorGkey() {
		return arCsesCheOperatorGkey;
	}

	public void setArCsesCheOperatorGkey(Long inArCsesCheOperatorGkey) {
		arCsesCheOperatorGkey = inArCsesCheOperatorGkey;
	}

	public String getArCsesCheOperatorId() {
		return arCsesCheOperatorId;
	}

	public void setArCsesCheOperatorId(String inArCsesCheOperatorId) {
		arCsesCheOperatorId = inArCsesCheOperatorId;
	}

	public String getArCsesCheOperatorName() {
		return arCsesCheOperatorName;
	}

	public void setArCsesCheOperatorName(String inArCsesCheOperatorName) {
		arCsesCheOperatorName = inArCsesCheOperatorName;
	}

	public Long getArCsesCheId() {
		return arCsesCheId;
	}

	public void setArCsesCheId(Long inArCsesCheId) {
		arCsesCheId = inArCsesCheId;
	}

	public String getArCsesCheShortName() {
		return arCsesCheShortName;
	}

	public void setArCsesCheShortName(String inArCsesCheShortName) {
		arCsesCheShortName = inArCsesCheShortName;
	}

	public Date getArCsesArchiveDate() {
		return arCsesArchiveDate;
	}

	public void setArCsesArchiveDate(Date inArCsesArchiveDate) {
		arCsesArchiveDate = inArCsesArchiveDate;
	}

	/**
	 * Copies only the CHE id and short name. A null Che throws NullPointerException before either
	 * field is set.
	 */
	public void setArCsesChe(Che inChe) {
		setArCsesCheId(inChe.getCheId());
		setArCsesCheShortName(inChe.getCheShortName());
	}

	/**
	 * Sets the gkey, the user id and the name in that order. A null EcUser fails on the first
	 * call, so nothing is changed.
	 */
	public void setArCsesCheOperator(EcUser inCheOperator) {
		setArCsesCheOperatorGkey(inCheOperator.getEcuserGkey());
		setArCsesCheOperatorId(inCheOperator.getEcuserUserId());
		setArCsesCheOperatorName(inCheOperator.getEcuserName());
	}

	/**
	 * Ignores the archived entity and records the current time, so the date is when onArchive ran,
	 * not when the session ended.
	 */
	public void onArchive(HibernatingEntity inEntity) {
		setArCsesArchiveDate(new Date());
	}

	private Long arCsesGkey;
	private Date arCsesLoginTime;
	private Date arCsesLogoutTime;
	private Long arCsesCheOperatorGkey;
	private String arCsesCheOperatorId;
	private String arCsesCheOperatorName;
	private Long arCsesCheId;
	private String arCsesCheShortName;
	private Date arCsesArchiveDate;
}
