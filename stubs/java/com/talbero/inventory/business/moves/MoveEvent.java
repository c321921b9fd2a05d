package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the host's move event entity (table inv_move_event): one completed unit move with its CHEs and times.
 */
public class MoveEvent extends HibernatingEntity {

	private Long evntGkey;
	private Yard evntYard;
	private CarrierVisit mveCarrier;
	private UnitFacilityVisit mveUfv;
	private WiMoveKindEnum mveMoveKind;
	private String mvePOW;
	private Che mveCheFetch;
	private Che mveCheCarry;
	private Che mveChePut;
	private Che mveCheQuayCrane;
	private String mveCheFetchLoginName;
	private String mveCheCarryLoginName;
	private String mveChePutLoginName;
	private LocPosition mveFromPosition;
	private LocPosition mveToPosition;
	private Long mveRehandleCount;
	private Date mveTimeDispatch;
	private Date mveTimeFetch;
	private Date mveTimeCarryComplete;
	private Date mveTimeCarryCheDispatch;
	private Date mveTimePut;
	private Boolean mveTwinFetch;
	private Boolean mveTwinCarry;
	private Boolean mveTwinPut;

	public Serializable getPrimaryKey() {
		return evntGkey;
	}

	public static boolean isQuayCrane(Che inChe) {
		return inChe != null && CheKindConsts.CRANE.equals(inChe.getCheKind());
	}

	public Long getEvntGkey() {
		return evntGkey;
	}

	public void setEvntGkey(Long inEvntGkey) {
		evntGkey = inEvntGkey;
	}

	public Yard getEvntYard() {
		return evntYard;
	}

	public void setEvntYard(Yard inEvntYard) {
		evntYard = inEvntYard;
	}

	public CarrierVisit getMveCarrier() {
		return mveCarrier;
	}

	public void setMveCarrier(CarrierVisit inMveCarrier) {
		mveCarrier = inMveCarrier;
	}

	public UnitFacilityVisit getMveUfv() {
		return mveUfv;
	}

	public void setMveUfv(UnitFacilityVisit inMveUfv) {
		mveUfv = inMveUfv;
	}

	public WiMoveKindEnum getMveMoveKind() {
		return mveMoveKind;
	}

	public void setMveMoveKind(WiMoveKindEnum inMveMoveKind) {
		mveMoveKind = inMveMoveKind;
	}

	public String getMvePOW() {
		return mvePOW;
	}

	public void setMvePOW(String inMvePOW) {
		mvePOW = inMvePOW;
	}

	public Che getMveCheFetch() {
		return mveCheFetch;
	}

	public void setMveCheFetch(Che inMveCheFetch) {
		mveCheFetch = inMveCheFetch;
	}

	public Che getMveCheCarry() {
		return mveCheCarry;
	}

	public void setMveCheCarry(Che inMveCheCarry) {
		mveCheCarry = inMveCheCarry;
	}

	public Che getMveChePut() {
		return mveChePut;
	}

	public void setMveChePut(Che inMveChePut) {
		mveChePut = inMveChePut;
	}

	public Che getMveCheQuayCrane() {
		return mveCheQuayCrane;
	}

	public void setMveCheQuayCrane(Che inMveCheQuayCrane) {
		mveCheQuayCrane = inMveCheQuayCrane;
	}

	public String getMveCheFetchLoginName() {
		return mveCheFetchLoginName;
	}

	public void setMveCheFetchLoginName(String inMveCheFetchLoginName) {
		mveCheFetchLoginName = inMveCheFetchLoginName;
	}

	public String getMveCheCarryLoginName() {
		return mveCheCarryLoginName;
	}

	public void setMveCheCarryLoginName(String inMveCheCarryLoginName) {
		mveCheCarryLoginName = inMveCheCarryLoginName;
	}

	public String getMveChePutLoginName() {
		return mveChePutLoginName;
	}

	public void setMveChePutLoginName(String inMveChePutLoginName) {
		mveChePutLoginName = inMveChePutLoginName;
	}

	public LocPosition getMveFromPosition() {
		return mveFromPosition;
	}

	public void setMveFromPosition(LocPosition inMveFromPosition) {
		mveFromPosition = inMveFromPosition;
	}

	public LocPosition getMveToPosition() {
		return mveToPosition;
	}

	public void setMveToPosition(LocPosition inMveToPosition) {
		mveToPosition = inMveToPosition;
	}

	public Long getMveRehandleCount() {
		return mveRehandleCount;
	}

	public void setMveRehandleCount(Long inMveRehandleCount) {
		mveRehandleCount = inMveRehandleCount;
	}

	public Date getMveTimeDispatch() {
		return mveTimeDispatch;
	}

	public void setMveTimeDispatch(Date inMveTimeDispatch) {
		mveTimeDispatch = inMveTimeDispatch;
	}

	public Date getMveTimeFetch() {
		return mveTimeFetch;
	}

	public void setMveTimeFetch(Date inMveTimeFetch) {
		mveTimeFetch = inMveTimeFetch;
	}

	public Date getMveTimeCarryComplete() {
		return mveTimeCarryComplete;
	}

	public void setMveTimeCarryComplete(Date inMveTimeCarryComplete) {
		mveTimeCarryComplete = inMveTimeCarryComplete;
	}

	public Date getMveTimeCarryCheDispatch() {
		return mveTimeCarryCheDispatch;
	}

	public void setMveTimeCarryCheDispatch(Date inMveTimeCarryCheDispatch) {
		mveTimeCarryCheDispatch = inMveTimeCarryCheDispatch;
	}

	public Date getMveTimePut() {
		return mveTimePut;
	}

	public void setMveTimePut(Date inMveTimePut) {
		mveTimePut = inMveTimePut;
	}

	public Boolean getMveTwinFetch() {
		return mveTwinFetch;
	}

	public void setMveTwinFetch(Boolean inMveTwinFetch) {
		mveTwinFetch = inMveTwinFetch;
	}

	public Boolean getMveTwinCarry() {
		return mveTwinCarry;
	}

	public void setMveTwinCarry(Boolean inMveTwinCarry) {
		mveTwinCarry = inMveTwinCarry;
	}

	public Boolean getMveTwinPut() {
		return mveTwinPut;
	}

	public void setMveTwinPut(Boolean inMveTwinPut) {
		mveTwinPut = inMveTwinPut;
	}

	/** Whether the CHE statistics have taken this move (column processed). */
	private Boolean mveProcessed;

	public Boolean getMveProcessed() {
		return mveProcessed;
	}

	public void setMveProcessed(Boolean inMveProcessed) {
		mveProcessed = inMveProcessed;
	}

	/** The CHE of the yard (by gkey) with this short name, else null. */
	public static Che resolveCheByShortName(String inShortName, Long inYardGkey) {
		return (Che) com.talbero.framework.persistence.HibernateApi.getInstance().getUniqueEntityByDomainQuery(
				com.talbero.framework.portal.QueryUtils.createDomainQuery("Che")
				.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
						com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cheShortName"), inShortName))
				.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
						com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cheYard"), inYardGkey)));
	}

	// The QC's discharge time and the carry CHE's ready times at fetch and put.
	private Date mveTimeDischarge;
	private Date mveTimeCarryCheFetchReady;
	private Date mveTimeCarryChePutReady;

	public Date getMveTimeDischarge() {
		return mveTimeDischarge;
	}

	public void setMveTimeDischarge(Date inMveTimeDischarge) {
		mveTimeDischarge = inMveTimeDischarge;
	}

	public Date getMveTimeCarryCheFetchReady() {
		return mveTimeCarryCheFetchReady;
	}

	public void setMveTimeCarryCheFetchReady(Date inMveTimeCarryCheFetchReady) {
		mveTimeCarryCheFetchReady = inMveTimeCarryCheFetchReady;
	}

	public Date getMveTimeCarryChePutReady() {
		return mveTimeCarryChePutReady;
	}

	public void setMveTimeCarryChePutReady(Date inMveTimeCarryChePutReady) {
		mveTimeCarryChePutReady = inMveTimeCarryChePutReady;
	}
}
