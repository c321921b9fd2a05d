package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.framework.util.BizViolation;
import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's carrier visit (table argo_carrier_visit): a vessel, train or truck visit
 * of a facility.
 */
public class CarrierVisit extends HibernatingEntity {

	private Long cvGkey;
	private String cvId;
	private LocTypeEnum cvCarrierMode;
	private CarrierVisitPhaseEnum cvVisitPhase;
	private Date cvATA;
	private Date cvATD;
	private Facility cvFacility;
	private Facility cvNextFacility;
	private Complex cvComplex;
	private Operator cvOperator;
	private VesselVisitDetails cvCvd;

	public Serializable getPrimaryKey() {
		return cvGkey;
	}

	public static CarrierVisit loadByGkey(Serializable inGkey) {
		return (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inGkey);
	}

	public static CarrierVisit hydrate(Serializable inGkey) {
		return loadByGkey(inGkey);
	}

	public static CarrierVisit findCarrierVisitByGkey(Long inGkey) {
		return loadByGkey(inGkey);
	}

	/** The visit of this mode with this id at the facility, or null. */
	public static CarrierVisit findCarrierVisit(Facility inFacility, LocTypeEnum inMode, String inId) throws BizViolation {
		return find(inFacility, inMode, inId);
	}

	private static CarrierVisit find(Facility inFacility, LocTypeEnum inMode, String inId) {
		return (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvFacility"), inFacility))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvCarrierMode"), inMode))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvId"), inId)));
	}

	/** The vessel visit with this id, created (inbound, with its vessel visit details) where absent. */
	public static CarrierVisit findOrCreateVesselVisit(Facility inFacility, String inId) {
		CarrierVisit cv = find(inFacility, LocTypeEnum.VESSEL, inId);
		if (cv == null) {
			cv = create(inFacility, LocTypeEnum.VESSEL, inId);
			VesselVisitDetails vvd = new VesselVisitDetails();
			vvd.setCvdCv(cv);
			vvd.setCvdLifeCycleState(LifeCycleStateEnum.ACTIVE);
			HibernateApi.getInstance().save(vvd);
			cv.setCvCvd(vvd);
		}
		return cv;
	}

	public static CarrierVisit findOrCreateTrainVisit(Facility inFacility, String inId) {
		CarrierVisit cv = find(inFacility, LocTypeEnum.TRAIN, inId);
		return cv == null ? create(inFacility, LocTypeEnum.TRAIN, inId) : cv;
	}

	public static CarrierVisit findOrCreateActiveTruckVisit(Facility inFacility, String inId) {
		CarrierVisit cv = find(inFacility, LocTypeEnum.TRUCK, inId);
		return cv == null ? create(inFacility, LocTypeEnum.TRUCK, inId) : cv;
	}

	/** The complex's generic truck visit (id GEN_TRUCK), created where absent. */
	public static CarrierVisit getGenericTruckVisit(Complex inComplex) {
		CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("CarrierVisit")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvComplex"), inComplex))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cvId"), GEN_TRUCK)));
		if (cv == null) {
			cv = create(null, LocTypeEnum.TRUCK, GEN_TRUCK);
			cv.setCvComplex(inComplex);
		}
		return cv;
	}

	private static CarrierVisit create(Facility inFacility, LocTypeEnum inMode, String inId) {
		CarrierVisit cv = new CarrierVisit();
		cv.setCvId(inId);
		cv.setCvCarrierMode(inMode);
		cv.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		cv.setCvFacility(inFacility);
		if (inFacility != null) {
			cv.setCvComplex(inFacility.getFcyComplex());
			cv.setCvOperator(inFacility.getFcyComplex() == null ? null : inFacility.getFcyComplex().getCpxOperator());
		}
		HibernateApi.getInstance().save(cv);
		return cv;
	}

	public void safelyUpdateVisitPhase(CarrierVisitPhaseEnum inPhase) {
		setCvVisitPhase(inPhase);
	}

	public static final String GEN_TRUCK = "GEN_TRUCK";

	public Long getCvGkey() {
		return cvGkey;
	}

	public void setCvGkey(Long inCvGkey) {
		cvGkey = inCvGkey;
	}

	public String getCvId() {
		return cvId;
	}

	public void setCvId(String inCvId) {
		cvId = inCvId;
	}

	public LocTypeEnum getCvCarrierMode() {
		return cvCarrierMode;
	}

	public void setCvCarrierMode(LocTypeEnum inCvCarrierMode) {
		cvCarrierMode = inCvCarrierMode;
	}

	public CarrierVisitPhaseEnum getCvVisitPhase() {
		return cvVisitPhase;
	}

	public void setCvVisitPhase(CarrierVisitPhaseEnum inCvVisitPhase) {
		cvVisitPhase = inCvVisitPhase;
	}

	public Date getCvATA() {
		return cvATA;
	}

	public void setCvATA(Date inCvATA) {
		cvATA = inCvATA;
	}

	public Date getCvATD() {
		return cvATD;
	}

	public void setCvATD(Date inCvATD) {
		cvATD = inCvATD;
	}

	public Facility getCvFacility() {
		return cvFacility;
	}

	public void setCvFacility(Facility inCvFacility) {
		cvFacility = inCvFacility;
	}

	public Facility getCvNextFacility() {
		return cvNextFacility;
	}

	public void setCvNextFacility(Facility inCvNextFacility) {
		cvNextFacility = inCvNextFacility;
	}

	public Complex getCvComplex() {
		return cvComplex;
	}

	public void setCvComplex(Complex inCvComplex) {
		cvComplex = inCvComplex;
	}

	public Operator getCvOperator() {
		return cvOperator;
	}

	public void setCvOperator(Operator inCvOperator) {
		cvOperator = inCvOperator;
	}

	public VesselVisitDetails getCvCvd() {
		return cvCvd;
	}

	public void setCvCvd(VesselVisitDetails inCvCvd) {
		cvCvd = inCvCvd;
	}

	/** Whether the visit has arrived and not yet departed (phase ARRIVED, WORKING or COMPLETE). */
	public boolean isAtFacility() {
		return cvVisitPhase == CarrierVisitPhaseEnum.ARRIVED || cvVisitPhase == CarrierVisitPhaseEnum.WORKING
				|| cvVisitPhase == CarrierVisitPhaseEnum.COMPLETE;
	}

	/** Moves the visit to ARRIVED at the given time (now if null). */
	public void arriveToFacility(Date inArrivalTime) {
		setCvATA(inArrivalTime == null ? new Date() : inArrivalTime);
		setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
	}

	public static CarrierVisit findVesselVisit(Facility inFacility, String inId) {
		return find(inFacility, LocTypeEnum.VESSEL, inId);
	}

	/** Sets the visit's phase without the phase's side effects on its units. */
	public void skipToPhase(CarrierVisitPhaseEnum inPhase) {
		setCvVisitPhase(inPhase);
	}
}
