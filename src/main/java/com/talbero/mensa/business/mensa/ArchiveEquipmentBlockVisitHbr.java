/*
 * Holds the stored columns of an archived equipment block visit as plain strings, Longs, dates and
 * an enum rather than links to live entities. Identity rests only on the row gkey: getPrimaryKey,
 * equals and hashCode each read it through getArEbvGkey. ArchiveEquipmentBlockVisit adds overloads
 * that turn a Yard, YardBlock or CheMoveStatistics into these id fields, and stamps the archive
 * date in onArchive.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * @see ArchiveEquipmentBlockVisit
 * 
 *
 */
public abstract class ArchiveEquipmentBlockVisitHbr extends HibernatingEntity implements Serializable {

	/*
	 * Primary-Key
	 * 
	 * @see com.talbero.framework.persistence.HibernatingEntity#getPrimaryKey()
	 */

	private Long arEbvGkey;

	public Serializable getPrimaryKey() {
		return getArEbvGkey();
	}

	public boolean equals(Object arg0) {
		if (this == arg0) {
			return true;
		}
		Object myKey = getArEbvGkey();
		// With no gkey yet, an instance equals only itself, so two unsaved rows never count as the
		// same record.
		if (myKey == null) {
			return false;
		}
		// Matching on the abstract base type lets any subclass instance with the same gkey compare
		// equal.
		if (! (arg0 instanceof ArchiveEquipmentBlockVisitHbr)) {
			return false;
		}
		ArchiveEquipmentBlockVisitHbr that = (ArchiveEquipmentBlockVisitHbr) arg0;
		return myKey.equals(that.getArEbvGkey());
	}

	public int hashCode() {
		Object myKey = getArEbvGkey();
		// Before a gkey is set this uses the identity hash; once the key is assigned the hash
		// changes, so an unsaved instance placed in a hash-based collection will no longer be
		// found there after the save.
		return myKey == null ? System.identityHashCode(this) : myKey.hashCode();
	}

	//--------------------------------------------
	// KEY
	//--------------------------------------------

	/* Gkey for the actual row */
	public Long getArEbvGkey() {
		return arEbvGkey;
	}

	public void setArEbvGkey(Long arEbvGkey) {
		this.arEbvGkey = arEbvGkey;
	}

	private String arEbvYard;
	private String arEbvBlock;
	/**
	 * Only the gkey of the CheMoveStatistics row is kept here; the subclass overload copies it
	 * from the entity.
	 */
	private Long arEbvCms;
	private String arEbvEquipment;
	private Date arEbvTimeIn;
	private Date arEbvTimeOut;
	private Long arEbvMoveCount;
	private MoveDirectionEnum arEbvCheMoveDirection;
	private Date arEbvArchiveDate;
	private Long arEbvOriginalGkey;

	//--------------------------------------------
	// ACCESSORS
	//--------------------------------------------

	/* Yard protocol */
	public String getArEbvYard() {
		return arEbvYard;
	}

	/**
	 * The subclass overload taking a Yard calls this with the yard id.
	 */
	public void setArEbvYard(String arEbvYard) {
		this.arEbvYard = arEbvYard;
	}

	/* The block identifier */
	public String getArEbvBlock() {
		return arEbvBlock;
	}

	/**
	 * The subclass overload taking a YardBlock calls this with its block id.
	 */
	public void setArEbvBlock(String arEbvBlock) {
		this.arEbvBlock = arEbvBlock;
	}

	/* The GKey for the accompanying CheMoveStatistics */
	public Long getArEbvCms() {
		return arEbvCms;
	}

	public void setArEbvCms(Long arEbvCms) {
		this.arEbvCms = arEbvCms;
	}

	/* the equipment identifier */
	public String getArEbvEquipment() {
		return arEbvEquipment;
	}

	public void setArEbvEquipment(String arEbvEquipment) {
		this.arEbvEquipment = arEbvEquipment;
	}

	/* The Date this block visit started */
	public Date getArEbvTimeIn() {
		return arEbvTimeIn;
	}

	public void setArEbvTimeIn(Date arEbvTimeIn) {
		this.arEbvTimeIn = arEbvTimeIn;
	}

	/* The Date the block visit ended */
	public Date getArEbvTimeOut() {
		return arEbvTimeOut;
	}

	public void setArEbvTimeOut(Date arEbvTimeOut) {
		this.arEbvTimeOut = arEbvTimeOut;
	}

	/* The move count */
	public Long getArEbvMoveCount() {
		return arEbvMoveCount;
	}

	public void setArEbvMoveCount(Long arEbvMoveCount) {
		this.arEbvMoveCount = arEbvMoveCount;
	}

	/* The CHE move directoin */
	public MoveDirectionEnum getArEbvCheMoveDirection() {
		return arEbvCheMoveDirection;
	}

	public void setArEbvCheMoveDirection(MoveDirectionEnum arEbvCheMoveDirection) {
		this.arEbvCheMoveDirection = arEbvCheMoveDirection;
	}

	/* Indicates the date that this record was archived */
	public Date getArEbvArchiveDate() {
		return arEbvArchiveDate;
	}

	public void setArEbvArchiveDate(Date arEbvArchiveDate) {
		this.arEbvArchiveDate = arEbvArchiveDate;
	}

	/* The gKey of the system row that this record is an archived clone of */
	public Long getArEbvOriginalGkey() {
		return arEbvOriginalGkey;
	}

	public void setArEbvOriginalGkey(Long arEbvOriginalGkey) {
		this.arEbvOriginalGkey = arEbvOriginalGkey;
	}

}
