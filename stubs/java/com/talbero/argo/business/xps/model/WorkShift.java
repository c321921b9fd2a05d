package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's work shift entity (table xps_workshift).
 */
public class WorkShift extends HibernatingEntity {

	private Long workshiftGkey;
	private Long workshiftPkey;
	private String workshiftName;
	private Long workshiftPowPkey;
	private Yard workshiftYard;

	public Serializable getPrimaryKey() {
		return workshiftGkey;
	}

	public Long getWorkshiftGkey() {
		return workshiftGkey;
	}

	public void setWorkshiftGkey(Long inWorkshiftGkey) {
		workshiftGkey = inWorkshiftGkey;
	}

	public Long getWorkshiftPkey() {
		return workshiftPkey;
	}

	public void setWorkshiftPkey(Long inWorkshiftPkey) {
		workshiftPkey = inWorkshiftPkey;
	}

	public String getWorkshiftName() {
		return workshiftName;
	}

	public void setWorkshiftName(String inWorkshiftName) {
		workshiftName = inWorkshiftName;
	}

	public Long getWorkshiftPowPkey() {
		return workshiftPowPkey;
	}

	public void setWorkshiftPowPkey(Long inWorkshiftPowPkey) {
		workshiftPowPkey = inWorkshiftPowPkey;
	}

	public Yard getWorkshiftYard() {
		return workshiftYard;
	}

	public void setWorkshiftYard(Yard inWorkshiftYard) {
		workshiftYard = inWorkshiftYard;
	}

	// the gkey of the shift's owner point of work (for the BI monitor's WorkShift tuplizer)
	private Long workshiftOwnerPow;
	/** The visit the shift works, the point of work that owns it (the same column as the shift's point of work) and its start. */
	private String workshiftVisit;
	private Long workshiftOwnerPowPkey;
	private java.util.Date workshiftStartTime;

	public String getWorkshiftVisit() {
		return workshiftVisit;
	}

	public void setWorkshiftVisit(String inWorkshiftVisit) {
		workshiftVisit = inWorkshiftVisit;
	}

	public Long getWorkshiftOwnerPowPkey() {
		return workshiftOwnerPowPkey;
	}

	public void setWorkshiftOwnerPowPkey(Long inWorkshiftOwnerPowPkey) {
		workshiftOwnerPowPkey = inWorkshiftOwnerPowPkey;
	}

	public java.util.Date getWorkshiftStartTime() {
		return workshiftStartTime;
	}

	public void setWorkshiftStartTime(java.util.Date inWorkshiftStartTime) {
		workshiftStartTime = inWorkshiftStartTime;
	}

	// the shift's name as the BI monitor suite finds it (the name column) and its length (not mapped)
	private String workshiftShiftName;
	private long workshiftDuration;

	public void setWorkshiftShiftName(String inName) {
		workshiftShiftName = inName;
		workshiftName = inName;
	}

	public void setWorkshiftDuration(long inDuration) {
		workshiftDuration = inDuration;
	}

	/** The point of work that owns the shift: its gkey and key. */
	public void updateWorkshiftOwnerPow(PointOfWork inPow) {
		workshiftOwnerPow = inPow.getPointofworkGkey();
		workshiftPowPkey = inPow.getPointofworkPkey();
	}
}
