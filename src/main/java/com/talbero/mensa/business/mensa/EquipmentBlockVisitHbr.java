/*
 * Holds the persistent fields of a unit's visit to a yard block and identifies the visit by its
 * gkey. The subclass EquipmentBlockVisit creates and updates these visits through the protected
 * setters.
 */
package com.talbero.mensa.business.mensa;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.mensa.business.atoms.MoveDirectionEnum;

import java.io.Serializable;
import java.util.Date;

public abstract class EquipmentBlockVisitHbr extends HibernatingEntity implements Serializable {

    private Long ebvGkey;

    /**
     * Matched against the move's unit id when looking up visits.
     */
    private String ebvEquipment;

    private Date ebvTimeIn;

    /**
     * Null while the visit is open; the lookup queries in EquipmentBlockVisit find only visits
     * with a null time out.
     */
    private Date ebvTimeOut;

    /**
     * Starts at 1, or at 2 for a same-block move on creation, and grows by one per later move.
     */
    private Long ebvMoveCount;

    private MoveDirectionEnum ebvCheMoveDirection;

    private Yard ebvYard;

    private YardBlock ebvBlock;

    /**
     * The move that created this visit, set from the move's gkey.
     */
    private CheMoveStatistics ebvCms;



    public Serializable getPrimaryKey() {
		return getEbvGkey();
	}

	/**
	 * Once a gkey is assigned, two visits are equal when their gkeys match; a visit with no gkey
	 * equals only itself.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		Object id = getEbvGkey();
		if (id == null)
			return false;
		if (!(other instanceof EquipmentBlockVisitHbr))
			return false;
		EquipmentBlockVisitHbr that = (EquipmentBlockVisitHbr) other;
		return id.equals(that.getEbvGkey());
	}

	/**
	 * Falls back to the identity hash until a gkey exists, so the hash changes when the gkey is
	 * assigned.
	 */
	public int hashCode() {
		Object id = getEbvGkey();
		if (id == null)
			return System.identityHashCode(this);
		return id.hashCode();
	}

	/**
	 * Gkey.
	 */

    public Long getEbvGkey() {
        return this.ebvGkey;
    }

    protected void setEbvGkey(Long ebvGkey) {
        this.ebvGkey = ebvGkey;
    }
	/**
	 * Equipment id.
	 */

    public String getEbvEquipment() {
        return this.ebvEquipment;
    }

    protected void setEbvEquipment(String ebvEquipment) {
        this.ebvEquipment = ebvEquipment;
    }
	/**
	 * Time the container entered a block.
	 */

    public Date getEbvTimeIn() {
        return this.ebvTimeIn;
    }

    protected void setEbvTimeIn(Date ebvTimeIn) {
        this.ebvTimeIn = ebvTimeIn;
    }
	/**
	 * Time the container left a block.
	 */

    public Date getEbvTimeOut() {
        return this.ebvTimeOut;
    }

    protected void setEbvTimeOut(Date ebvTimeOut) {
        this.ebvTimeOut = ebvTimeOut;
    }
	/**
	 * Number of moves for this equipment in this block visit.
	 */

    public Long getEbvMoveCount() {
        return this.ebvMoveCount;
    }

    protected void setEbvMoveCount(Long ebvMoveCount) {
        this.ebvMoveCount = ebvMoveCount;
    }
	/**
	 * Move direction for this equipment.
	 */

    public MoveDirectionEnum getEbvCheMoveDirection() {
        return this.ebvCheMoveDirection;
    }

    protected void setEbvCheMoveDirection(MoveDirectionEnum ebvCheMoveDirection) {
        this.ebvCheMoveDirection = ebvCheMoveDirection;
    }
	/**
	 * Yard where this container is in block.
	 */

    public Yard getEbvYard() {
        return this.ebvYard;
    }

    protected void setEbvYard(Yard ebvYard) {
        this.ebvYard = ebvYard;
    }
	/**
	 * Block where this container is in yard.
	 */

    public YardBlock getEbvBlock() {
        return this.ebvBlock;
    }

    protected void setEbvBlock(YardBlock ebvBlock) {
        this.ebvBlock = ebvBlock;
    }
	/**
	 * Move where this container is in yard.
	 */

    public CheMoveStatistics getEbvCms() {
        return this.ebvCms;
    }

    protected void setEbvCms(CheMoveStatistics ebvCms) {
        this.ebvCms = ebvCms;
    }

}
