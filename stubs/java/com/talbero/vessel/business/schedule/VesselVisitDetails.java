package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.operation.Vessel;
import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's vessel visit details (table vsl_vessel_visit_details). The vvd* properties
 * repeat the carrier-visit-details ones and the visit's and vessel's, under the names the vessel
 * fields give them.
 */
public class VesselVisitDetails extends VisitDetails {

	private Long cvdGkey;
	private CarrierVisit cvdCv;
	private Date cvdETA;
	private Date cvdETD;
	private LifeCycleStateEnum cvdLifeCycleState;
	private CarrierService cvdService;
	private Vessel vvdVessel;
	private Date vvdTimeStartWork;
	private Date vvdTimeEndWork;
	private Long vvdGkey;
	private CarrierVisit vvdCv;
	private Date vvdETA;
	private Date vvdETD;
	private CarrierService vvdService;
	private Date vvdATA;
	private Date vvdATD;
	private CarrierVisitPhaseEnum vvdVisitPhase;
	private String vvdVesselName;

	public Serializable getPrimaryKey() {
		return cvdGkey;
	}

	public static VesselVisitDetails hydrate(Serializable inGkey) {
		return (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, inGkey);
	}

	public Long getCvdGkey() {
		return cvdGkey;
	}

	public void setCvdGkey(Long inCvdGkey) {
		cvdGkey = inCvdGkey;
	}

	public CarrierVisit getCvdCv() {
		return cvdCv;
	}

	public void setCvdCv(CarrierVisit inCvdCv) {
		cvdCv = inCvdCv;
	}

	public Date getCvdETA() {
		return cvdETA;
	}

	public void setCvdETA(Date inCvdETA) {
		cvdETA = inCvdETA;
	}

	public Date getCvdETD() {
		return cvdETD;
	}

	public void setCvdETD(Date inCvdETD) {
		cvdETD = inCvdETD;
	}

	public LifeCycleStateEnum getCvdLifeCycleState() {
		return cvdLifeCycleState;
	}

	public void setCvdLifeCycleState(LifeCycleStateEnum inCvdLifeCycleState) {
		cvdLifeCycleState = inCvdLifeCycleState;
	}

	public CarrierService getCvdService() {
		return cvdService;
	}

	public void setCvdService(CarrierService inCvdService) {
		cvdService = inCvdService;
	}

	public Vessel getVvdVessel() {
		return vvdVessel;
	}

	public void setVvdVessel(Vessel inVvdVessel) {
		vvdVessel = inVvdVessel;
	}

	public Date getVvdTimeStartWork() {
		return vvdTimeStartWork;
	}

	public void setVvdTimeStartWork(Date inVvdTimeStartWork) {
		vvdTimeStartWork = inVvdTimeStartWork;
	}

	public Date getVvdTimeEndWork() {
		return vvdTimeEndWork;
	}

	public void setVvdTimeEndWork(Date inVvdTimeEndWork) {
		vvdTimeEndWork = inVvdTimeEndWork;
	}

	public Long getVvdGkey() {
		return vvdGkey;
	}

	public void setVvdGkey(Long inVvdGkey) {
		vvdGkey = inVvdGkey;
	}

	public CarrierVisit getVvdCv() {
		return vvdCv;
	}

	public void setVvdCv(CarrierVisit inVvdCv) {
		vvdCv = inVvdCv;
	}

	public Date getVvdETA() {
		return vvdETA;
	}

	public void setVvdETA(Date inVvdETA) {
		vvdETA = inVvdETA;
	}

	public Date getVvdETD() {
		return vvdETD;
	}

	public void setVvdETD(Date inVvdETD) {
		vvdETD = inVvdETD;
	}

	public CarrierService getVvdService() {
		return vvdService;
	}

	public void setVvdService(CarrierService inVvdService) {
		vvdService = inVvdService;
	}

	public Date getVvdATA() {
		return vvdATA;
	}

	public void setVvdATA(Date inVvdATA) {
		vvdATA = inVvdATA;
	}

	public Date getVvdATD() {
		return vvdATD;
	}

	public void setVvdATD(Date inVvdATD) {
		vvdATD = inVvdATD;
	}

	public CarrierVisitPhaseEnum getVvdVisitPhase() {
		return vvdVisitPhase;
	}

	public void setVvdVisitPhase(CarrierVisitPhaseEnum inVvdVisitPhase) {
		vvdVisitPhase = inVvdVisitPhase;
	}

	public String getVvdVesselName() {
		return vvdVesselName;
	}

	public void setVvdVesselName(String inVvdVesselName) {
		vvdVesselName = inVvdVesselName;
	}

	/**
	 * The details of the vessel visit with this id at the facility (visit and details created where
	 * absent), with its vessel and service set. Itinerary, voyage numbers and version are not kept here.
	 */
	public static VesselVisitDetails findOrCreateVesselVisitDetails(com.talbero.argo.business.model.Facility inFacility, String inId,
			Vessel inVessel, CarrierService inService, com.talbero.argo.business.reference.CarrierItinerary inItinerary,
			String inIbVoyage, String inObVoyage, String inVersion) {
		VesselVisitDetails vvd = CarrierVisit.findOrCreateVesselVisit(inFacility, inId).getCvCvd();
		vvd.setVvdVessel(inVessel);
		vvd.setCvdService(inService);
		return vvd;
	}
}
