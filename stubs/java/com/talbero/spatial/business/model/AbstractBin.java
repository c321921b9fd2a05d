package com.talbero.spatial.business.model;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/**
 * Stand-in for the host's spatial bin (table spatial_bin): a named yard area (block, row, slot...)
 * inside its parent bin. Kinds of bin are subclasses, told apart by the column bin_class.
 */
public abstract class AbstractBin extends HibernatingEntity {

	private Long abnGkey;
	private String abnName;
	private String abnSubType;
	private LifeCycleStateEnum abnLifeCycleState;
	private AbstractBin abnParentBin;
	private Long abnZIndexMax;

	public Serializable getPrimaryKey() {
		return abnGkey;
	}

	public Long getAbnGkey() {
		return abnGkey;
	}

	public void setAbnGkey(Long inAbnGkey) {
		abnGkey = inAbnGkey;
	}

	public String getAbnName() {
		return abnName;
	}

	public void setAbnName(String inAbnName) {
		abnName = inAbnName;
	}

	public String getAbnSubType() {
		return abnSubType;
	}

	public void setAbnSubType(String inAbnSubType) {
		abnSubType = inAbnSubType;
	}

	public LifeCycleStateEnum getAbnLifeCycleState() {
		return abnLifeCycleState;
	}

	public void setAbnLifeCycleState(LifeCycleStateEnum inAbnLifeCycleState) {
		abnLifeCycleState = inAbnLifeCycleState;
	}

	public AbstractBin getAbnParentBin() {
		return abnParentBin;
	}

	public void setAbnParentBin(AbstractBin inAbnParentBin) {
		abnParentBin = inAbnParentBin;
	}

	public Long getAbnZIndexMax() {
		return abnZIndexMax;
	}

	public void setAbnZIndexMax(Long inAbnZIndexMax) {
		abnZIndexMax = inAbnZIndexMax;
	}
}
