/*
 * Holds one archived CHE operator action as plain values: the action enum and its time, the CHE's
 * id, short name, operating mode, Pow and Pool, and the operator's gkey, id and name, plus an
 * archive date. Identity rests on the gkey alone: getPrimaryKey, equals and hashCode all read it.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.CheOperatorActionEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for the ArchiveCheOperatorStatistics entity: an operator action copied on purge.
 */
public abstract class ArchiveCheOperatorStatisticsHbr extends HibernatingEntity implements Serializable {

	public Serializable getPrimaryKey() {
		return getArCosGkey();
	}

	/**
	 * Two instances are equal only when they are the same object, or when both carry the same
	 * non-null gkey. An instance without a gkey equals only itself. Any subclass passes the
	 * instanceof test, so two subclass rows that both have gkey 42 are equal.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArCosGkey();
		if (key == null || !(inThat instanceof ArchiveCheOperatorStatisticsHbr)) {
			return false;
		}
		return key.equals(((ArchiveCheOperatorStatisticsHbr) inThat).getArCosGkey());
	}

	/**
	 * Uses the identity hash while the gkey is null and the key's hash afterwards, so the value
	 * changes once, when a gkey is assigned. For example, gkey 42 gives 42.
	 */
	public int hashCode() {
		Object key = getArCosGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getArCosGkey() {
		return arCosGkey;
	}

	public void setArCosGkey(Long inArCosGkey) {
		arCosGkey = inArCosGkey;
	}

	public CheOperatorActionEnum getArCosOperatorAction() {
		return arCosOperatorAction;
	}

	public void setArCosOperatorAction(CheOperatorActionEnum inArCosOperatorAction) {
		arCosOperatorAction = inArCosOperatorAction;
	}

	public Date getArCosActionTime() {
		return arCosActionTime;
	}

	public void setArCosActionTime(Date inArCosActionTime) {
		arCosActionTime = inArCosActionTime;
	}

	public Long getArCosCheId() {
		return arCosCheId;
	}

	public void setArCosCheId(Long inArCosCheId) {
		arCosCheId = inArCosCheId;
	}

	public String getArCosCheShortName() {
		return arCosCheShortName;
	}

	public void setArCosCheShortName(String inArCosCheShortName) {
		arCosCheShortName = inArCosCheShortName;
	}

	/**
	 * Operating mode, Pow and Pool are stored as Long codes rather than enums, so this class
	 * checks no range.
	 */
	public Long getArCosCheOpMode() {
		return arCosCheOpMode;
	}

	public void setArCosCheOpMode(Long inArCosCheOpMode) {
		arCosCheOpMode = inArCosCheOpMode;
	}

	public Long getArCosChePow() {
		return arCosChePow;
	}

	public void setArCosChePow(Long inArCosChePow) {
		arCosChePow = inArCosChePow;
	}

	public Long getArCosChePool() {
		return arCosChePool;
	}

	public void setArCosChePool(Long inArCosChePool) {
		arCosChePool = inArCosChePool;
	}

	public Long getArCosCheOperatorGkey() {
		return arCosCheOperatorGkey;
	}

	public void setArCosCheOperatorGkey(Long inArCosCheOperatorGkey) {
		arCosCheOperatorGkey = inArCosCheOperatorGkey;
	}

	public String getArCosCheOperatorId() {
		return arCosCheOperatorId;
	}

	public void setArCosCheOperatorId(String inArCosCheOperatorId) {
		arCosCheOperatorId = inArCosCheOperatorId;
	}

	public String getArCosCheOperatorName() {
		return arCosCheOperatorName;
	}

	public void setArCosCheOperatorName(String inArCosCheOperatorName) {
		arCosCheOperatorName = inArCosCheOperatorName;
	}

	/**
	 * Nothing in this class sets the archive date. Unlike the archive classes that implement
	 * IArchiveLifeCycle, it has no onArchive to stamp it.
	 */
	public Date getArCosArchiveDate() {
		return arCosArchiveDate;
	}

	public void setArCosArchiveDate(Date inArCosArchiveDate) {
		arCosArchiveDate = inArCosArchiveDate;
	}

	private Long arCosGkey;
	private CheOperatorActionEnum arCosOperatorAction;
	private Date arCosActionTime;
	private Long arCosCheId;
	private String arCosCheShortName;
	private Long arCosCheOpMode;
	private Long arCosChePow;
	private Long arCosChePool;
	private Long arCosCheOperatorGkey;
	private String arCosCheOperatorId;
	private String arCosCheOperatorName;
	private Date arCosArchiveDate;
}
