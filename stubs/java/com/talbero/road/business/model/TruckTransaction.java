package com.talbero.road.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.road.business.atoms.TranStatusEnum;
import com.talbero.road.business.atoms.TranSubTypeEnum;

import java.io.Serializable;

/**
 * Stand-in for the host's truck transaction entity (host table road_truck_transaction): a numbered transaction
 * of a truck visit, with its sub type, status and container number.
 */
public class TruckTransaction extends HibernatingEntity {

	private Long tranGkey;
	private TruckVisitDetails tranTruckVisit;
	private String tranNbr;
	private TranSubTypeEnum tranSubType;
	private TranStatusEnum tranStatus;
	private String tranCtrNbr;

	/** A new transaction of the visit, numbered inNbr (stored as text); saved. */
	public static TruckTransaction create(TruckVisitDetails inTvd, TranSubTypeEnum inSubType, Long inNbr) {
		TruckTransaction tran = new TruckTransaction();
		tran.setTranTruckVisit(inTvd);
		tran.setTranSubType(inSubType);
		tran.setTranNbr(String.valueOf(inNbr));
		HibernateApi.getInstance().save(tran);
		return tran;
	}

	public Serializable getPrimaryKey() {
		return tranGkey;
	}

	public Long getTranGkey() {
		return tranGkey;
	}

	public void setTranGkey(Long inGkey) {
		tranGkey = inGkey;
	}

	public TruckVisitDetails getTranTruckVisit() {
		return tranTruckVisit;
	}

	public void setTranTruckVisit(TruckVisitDetails inTvd) {
		tranTruckVisit = inTvd;
	}

	public String getTranNbr() {
		return tranNbr;
	}

	public void setTranNbr(String inNbr) {
		tranNbr = inNbr;
	}

	public TranSubTypeEnum getTranSubType() {
		return tranSubType;
	}

	public void setTranSubType(TranSubTypeEnum inSubType) {
		tranSubType = inSubType;
	}

	public TranStatusEnum getTranStatus() {
		return tranStatus;
	}

	public void setTranStatus(TranStatusEnum inStatus) {
		tranStatus = inStatus;
	}

	public String getTranCtrNbr() {
		return tranCtrNbr;
	}

	public void setTranCtrNbr(String inCtrNbr) {
		tranCtrNbr = inCtrNbr;
	}
}
