/*
 * Holds an archived snapshot of one yard block's slot statistics as plain values: slot and unit
 * counts, the extraction time, the area code, and the block's id and type stored as copies rather
 * than as a reference. Identity rests only on the generated key arYbsGkey, which getPrimaryKey,
 * equals and hashCode all read. setArYbsYardBlock flattens a YardBlock into its id and type, and
 * onArchive stamps the archive date with the current time.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.mensa.business.atoms.BlockTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * A YardBlockStatistics row copied on purge; its block is kept as id and type.
 */
public class ArchiveYardBlockStatistics extends HibernatingEntity implements Serializable, IArchiveLifeCycle {

	/**
	 * Returns arYbsGkey, which is null on a new instance until setArYbsGkey is called.
	 */
	public Serializable getPrimaryKey() {
		return getArYbsGkey();
	}

	/**
	 * Equal only to itself or to an ArchiveYardBlockStatistics with the same non-null key. While
	 * the key is null, two instances holding identical statistics are still unequal.
	 */
	public boolean equals(Object inThat) {
		if (this == inThat) {
			return true;
		}
		Object key = getArYbsGkey();
		if (key == null || !(inThat instanceof ArchiveYardBlockStatistics)) {
			return false;
		}
		return key.equals(((ArchiveYardBlockStatistics) inThat).getArYbsGkey());
	}

	/**
	 * Agrees with equals by falling back to the identity hash while the key is null. The hash
	 * therefore changes when the key is first set, so an instance added to a HashSet or used as a
	 * HashMap key before that will not be found afterwards.
	 */
	public int hashCode() {
		Object key = getArYbsGkey();
		return key == null ? System.identityHashCode(this) : key.hashCode();
	}

	public Long getArYbsGkey() {
		return arYbsGkey;
	}

	public void setArYbsGkey(Long inArYbsGkey) {
		arYbsGkey = inArYbsGkey;
	}

	public Date getArYbsTimeExtracted() {
		return arYbsTimeExtracted;
	}

	public void setArYbsTimeExtracted(Date inArYbsTimeExtracted) {
		arYbsTimeExtracted = inArYbsTimeExtracted;
	}

	public String getArYbsTime() {
		return arYbsTime;
	}

	public void setArYbsTime(String inArYbsTime) {
		arYbsTime = inArYbsTime;
	}

	public Long getArYbsTotalSlots() {
		return arYbsTotalSlots;
	}

	public void setArYbsTotalSlots(Long inArYbsTotalSlots) {
		arYbsTotalSlots = inArYbsTotalSlots;
	}

	public Long getArYbsUsedSlots() {
		return arYbsUsedSlots;
	}

	public void setArYbsUsedSlots(Long inArYbsUsedSlots) {
		arYbsUsedSlots = inArYbsUsedSlots;
	}

	public Long getArYbsUsableSlots() {
		return arYbsUsableSlots;
	}

	public void setArYbsUsableSlots(Long inArYbsUsableSlots) {
		arYbsUsableSlots = inArYbsUsableSlots;
	}

	public Long getArYbsTotalReeferSlots() {
		return arYbsTotalReeferSlots;
	}

	public void setArYbsTotalReeferSlots(Long inArYbsTotalReeferSlots) {
		arYbsTotalReeferSlots = inArYbsTotalReeferSlots;
	}

	public Long getArYbsUsableReeferSlots() {
		return arYbsUsableReeferSlots;
	}

	public void setArYbsUsableReeferSlots(Long inArYbsUsableReeferSlots) {
		arYbsUsableReeferSlots = inArYbsUsableReeferSlots;
	}

	public Long getArYbsUsedReeferSlots() {
		return arYbsUsedReeferSlots;
	}

	public void setArYbsUsedReeferSlots(Long inArYbsUsedReeferSlots) {
		arYbsUsedReeferSlots = inArYbsUsedReeferSlots;
	}

	public Long getArYbsCurrentUnits() {
		return arYbsCurrentUnits;
	}

	public void setArYbsCurrentUnits(Long inArYbsCurrentUnits) {
		arYbsCurrentUnits = inArYbsCurrentUnits;
	}

	public Long getArYbsCurrentSlots() {
		return arYbsCurrentSlots;
	}

	public void setArYbsCurrentSlots(Long inArYbsCurrentSlots) {
		arYbsCurrentSlots = inArYbsCurrentSlots;
	}

	public Long getArYbsPlannedUnits() {
		return arYbsPlannedUnits;
	}

	public void setArYbsPlannedUnits(Long inArYbsPlannedUnits) {
		arYbsPlannedUnits = inArYbsPlannedUnits;
	}

	public Long getArYbsPlannedSlots() {
		return arYbsPlannedSlots;
	}

	public void setArYbsPlannedSlots(Long inArYbsPlannedSlots) {
		arYbsPlannedSlots = inArYbsPlannedSlots;
	}

	public String getArYbsAreaCode() {
		return arYbsAreaCode;
	}

	public void setArYbsAreaCode(String inArYbsAreaCode) {
		arYbsAreaCode = inArYbsAreaCode;
	}

	public String getArYbsYardBlockId() {
		return arYbsYardBlockId;
	}

	public void setArYbsYardBlockId(String inArYbsYardBlockId) {
		arYbsYardBlockId = inArYbsYardBlockId;
	}

	public BlockTypeEnum getArYbsYardBlockType() {
		return arYbsYardBlockType;
	}

	public void setArYbsYardBlockType(BlockTypeEnum inArYbsYardBlockType) {
		arYbsYardBlockType = inArYbsYardBlockType;
	}

	public Date getArYbsArchiveDate() {
		return arYbsArchiveDate;
	}

	public void setArYbsArchiveDate(Date inArYbsArchiveDate) {
		arYbsArchiveDate = inArYbsArchiveDate;
	}

	/**
	 * Copies only the block id and type and keeps no reference to inYardBlock. A null argument
	 * throws NullPointerException before either field is set.
	 */
	public void setArYbsYardBlock(YardBlock inYardBlock) {
		setArYbsYardBlockId(inYardBlock.getYbBlockId());
		setArYbsYardBlockType(inYardBlock.getYbBlockType());
	}

	/**
	 * Overwrites the archive date with the current time on every call; inEntity is not read.
	 */
	public void onArchive(HibernatingEntity inEntity) {
		setArYbsArchiveDate(new Date());
	}

	private Long arYbsGkey;
	private Date arYbsTimeExtracted;
	private String arYbsTime;
	/**
	 * The counts are Long wrappers, so null (nothing recorded) stays distinct from 0. No rule here
	 * relates them: used slots larger than total slots, or reefer counts above the plain counts,
	 * are stored as given.
	 */
	private Long arYbsTotalSlots;
	private Long arYbsUsedSlots;
	private Long arYbsUsableSlots;
	private Long arYbsTotalReeferSlots;
	private Long arYbsUsableReeferSlots;
	private Long arYbsUsedReeferSlots;
	private Long arYbsCurrentUnits;
	private Long arYbsCurrentSlots;
	private Long arYbsPlannedUnits;
	private Long arYbsPlannedSlots;
	private String arYbsAreaCode;
	private String arYbsYardBlockId;
	/**
	 * Holds a copy of the block's type taken at the same time as arYbsYardBlockId, so both reflect
	 * the block as it was when setArYbsYardBlock ran.
	 */
	private BlockTypeEnum arYbsYardBlockType;
	private Date arYbsArchiveDate;
}
