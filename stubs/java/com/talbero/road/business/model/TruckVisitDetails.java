package com.talbero.road.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.road.business.atoms.TruckVisitStatusEnum;

import java.io.Serializable;

/**
 * Stand-in for the host's truck visit entity (host table road_truck_visit_details, the same rows whose times
 * TruckVisitStats reads): the truck, its licence and driver, its gate, status and transaction count.
 */
public class TruckVisitDetails extends HibernatingEntity {

	private Long cvdGkey;
	private Long tvdtlsFacilityGkey;
	private Gate tvdtlsGate;
	private String tvdtlsTruckId;
	private String tvdtlsTruckLicenseNbr;
	private String tvdtlsDriverLicenseNbr;
	private TruckVisitStatusEnum tvdtlsStatus;
	private String tvdtlsFlexString01;
	private Long tvdtlsTransactionCount;

	/** A new visit (status OK) of the truck with this licence at the gate, in the thread's facility; saved. */
	public static TruckVisitDetails createTestVisit(String inTruckLicenseNbr, Gate inGate) {
		TruckVisitDetails tvd = new TruckVisitDetails();
		tvd.setTvdtlsTruckLicenseNbr(inTruckLicenseNbr);
		tvd.setTvdtlsGate(inGate);
		tvd.setTvdtlsFacilityGkey(ContextHelper.getThreadFacilityKey());
		tvd.setTvdtlsStatus(TruckVisitStatusEnum.OK);
		HibernateApi.getInstance().save(tvd);
		return tvd;
	}

	public Serializable getPrimaryKey() {
		return cvdGkey;
	}

	public Long getCvdGkey() {
		return cvdGkey;
	}

	public void setCvdGkey(Long inGkey) {
		cvdGkey = inGkey;
	}

	public Long getTvdtlsFacilityGkey() {
		return tvdtlsFacilityGkey;
	}

	public void setTvdtlsFacilityGkey(Long inGkey) {
		tvdtlsFacilityGkey = inGkey;
	}

	public Gate getTvdtlsGate() {
		return tvdtlsGate;
	}

	public void setTvdtlsGate(Gate inGate) {
		tvdtlsGate = inGate;
	}

	public String getTvdtlsTruckId() {
		return tvdtlsTruckId;
	}

	public void setTvdtlsTruckId(String inTruckId) {
		tvdtlsTruckId = inTruckId;
	}

	public String getTvdtlsTruckLicenseNbr() {
		return tvdtlsTruckLicenseNbr;
	}

	public void setTvdtlsTruckLicenseNbr(String inNbr) {
		tvdtlsTruckLicenseNbr = inNbr;
	}

	public String getTvdtlsDriverLicenseNbr() {
		return tvdtlsDriverLicenseNbr;
	}

	public void setTvdtlsDriverLicenseNbr(String inNbr) {
		tvdtlsDriverLicenseNbr = inNbr;
	}

	public TruckVisitStatusEnum getTvdtlsStatus() {
		return tvdtlsStatus;
	}

	public void setTvdtlsStatus(TruckVisitStatusEnum inStatus) {
		tvdtlsStatus = inStatus;
	}

	public String getTvdtlsFlexString01() {
		return tvdtlsFlexString01;
	}

	public void setTvdtlsFlexString01(String inValue) {
		tvdtlsFlexString01 = inValue;
	}

	public Long getTvdtlsTransactionCount() {
		return tvdtlsTransactionCount;
	}

	public void setTvdtlsTransactionCount(Long inCount) {
		tvdtlsTransactionCount = inCount;
	}
}
