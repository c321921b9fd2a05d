package com.talbero.inventory.business.moves;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the host's work instruction entity (table inv_wi).
 */
public class WorkInstruction extends HibernatingEntity {

	private Long wiGkey;
	private Long wiWorkAssignmentPkey;
	private Boolean wiIsTandemWithNext;
	private Boolean wiIsTandemWithPrevious;

	public Serializable getPrimaryKey() {
		return wiGkey;
	}

	public static List<WorkInstruction> findAssociatedWorkInstruction(Long inWorkAssignmentPkey) {
		return HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("WorkInstruction")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("wiWorkAssignmentPkey"), inWorkAssignmentPkey)));
	}

	public Long getWiGkey() {
		return wiGkey;
	}

	public void setWiGkey(Long inWiGkey) {
		wiGkey = inWiGkey;
	}

	public Long getWiWorkAssignmentPkey() {
		return wiWorkAssignmentPkey;
	}

	public void setWiWorkAssignmentPkey(Long inWiWorkAssignmentPkey) {
		wiWorkAssignmentPkey = inWiWorkAssignmentPkey;
	}

	public Boolean getWiIsTandemWithNext() {
		return wiIsTandemWithNext;
	}

	public void setWiIsTandemWithNext(Boolean inWiIsTandemWithNext) {
		wiIsTandemWithNext = inWiIsTandemWithNext;
	}

	public Boolean getWiIsTandemWithPrevious() {
		return wiIsTandemWithPrevious;
	}

	public void setWiIsTandemWithPrevious(Boolean inWiIsTandemWithPrevious) {
		wiIsTandemWithPrevious = inWiIsTandemWithPrevious;
	}

	/** Where the unit is carried (vessel visit), the move, and its fetch CHE and discharge time (the crane rhythm's discharges). */
	private com.talbero.argo.business.atoms.LocTypeEnum wiCarrierLocType;
	private String wiCarrierLocId;
	private com.talbero.argo.business.atoms.WiMoveKindEnum wiMoveKind;
	private com.talbero.argo.business.atoms.WiMoveStageEnum wiMoveStage;
	private Long mvhsFetchCheIndex;
	private java.util.Date mvhsTimeDischarge;

	public com.talbero.argo.business.atoms.LocTypeEnum getWiCarrierLocType() {
		return wiCarrierLocType;
	}

	public void setWiCarrierLocType(com.talbero.argo.business.atoms.LocTypeEnum inWiCarrierLocType) {
		wiCarrierLocType = inWiCarrierLocType;
	}

	public String getWiCarrierLocId() {
		return wiCarrierLocId;
	}

	public void setWiCarrierLocId(String inWiCarrierLocId) {
		wiCarrierLocId = inWiCarrierLocId;
	}

	public com.talbero.argo.business.atoms.WiMoveKindEnum getWiMoveKind() {
		return wiMoveKind;
	}

	public void setWiMoveKind(com.talbero.argo.business.atoms.WiMoveKindEnum inWiMoveKind) {
		wiMoveKind = inWiMoveKind;
	}

	public com.talbero.argo.business.atoms.WiMoveStageEnum getWiMoveStage() {
		return wiMoveStage;
	}

	public void setWiMoveStage(com.talbero.argo.business.atoms.WiMoveStageEnum inWiMoveStage) {
		wiMoveStage = inWiMoveStage;
	}

	public Long getMvhsFetchCheIndex() {
		return mvhsFetchCheIndex;
	}

	public void setMvhsFetchCheIndex(Long inMvhsFetchCheIndex) {
		mvhsFetchCheIndex = inMvhsFetchCheIndex;
	}

	public java.util.Date getMvhsTimeDischarge() {
		return mvhsTimeDischarge;
	}

	public void setMvhsTimeDischarge(java.util.Date inMvhsTimeDischarge) {
		mvhsTimeDischarge = inMvhsTimeDischarge;
	}

	// The move a work instruction stands for: its unit, kind, stage and time.
	private UnitFacilityVisit wiUfv;
	private Date wiEstimatedMoveTime;

	public UnitFacilityVisit getWiUfv() {
		return wiUfv;
	}

	public void setWiUfv(UnitFacilityVisit inWiUfv) {
		wiUfv = inWiUfv;
	}

	public Date getWiEstimatedMoveTime() {
		return wiEstimatedMoveTime;
	}

	public void setWiEstimatedMoveTime(Date inWiEstimatedMoveTime) {
		wiEstimatedMoveTime = inWiEstimatedMoveTime;
	}

	// What else the statistics query of the move history, in queries only (mapped by field).
	private com.talbero.argo.business.atoms.WiMoveStageEnum wiConfirmedMoveStage;
	private Long wiWqPkey;
	private Date mvhsTimeFetch;
	private Long mvhsFetchCheId;
	private Long mvhsPowPkey;
	private Boolean mvhsTwinFetch;

	// A planned instruction: its key, its yard visit and its order in its queue.
	private Long wiPkey;
	private com.talbero.inventory.business.units.UnitYardVisit wiUyv;
	private Double wiQueueOrder;

	/**
	 * A new planned work instruction of the yard visit's unit, at that order in the queue; the last
	 * argument (the moves it stands for, always one here) is not kept.
	 */
	public static WorkInstruction createWorkInstruction(com.talbero.inventory.business.units.UnitYardVisit inUyv, double inQueueOrder,
	                                                    WorkQueue inWq, int inMoveCount) {
		WorkInstruction wi = new WorkInstruction();
		wi.wiUyv = inUyv;
		wi.setWiUfv(inUyv.getUyvUfv());
		wi.wiQueueOrder = inQueueOrder;
		wi.wiWqPkey = inWq.getWqPkey();
		wi.setWiMoveStage(WiMoveStageEnum.PLANNED);
		HibernateApi.getInstance().save(wi);
		return wi;
	}

	public void setWiPkey(Long inWiPkey) {
		wiPkey = inWiPkey;
	}

	// the BI monitor suite's instruction to a position: its position, put and carry-complete times
	private com.talbero.argo.business.model.LocPosition wiPosition;
	private Date mvhsTimePut;
	private Date mvhsTimeCarryComplete;

	public static WorkInstruction hydrate(Long inGkey) {
		return (WorkInstruction) HibernateApi.getInstance().load(WorkInstruction.class, inGkey);
	}

	/** A new planned instruction of the yard visit's unit at that move number in the queue, to the position. */
	public static WorkInstruction createWorkInstructionToPosition(com.talbero.inventory.business.units.UnitYardVisit inUyv,
	                                                              double inMoveNumber, WorkQueue inWq,
	                                                              com.talbero.argo.business.model.LocPosition inPosition) {
		WorkInstruction wi = createWorkInstruction(inUyv, inMoveNumber, inWq, 1);
		wi.updateWiPosition(inPosition);
		return wi;
	}

	/** The work queue of the instruction's queue key, else null. */
	public WorkQueue getWiWorkQueue() {
		List queues = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("WorkQueue")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("wqPkey"), wiWqPkey)));
		return queues.isEmpty() ? null : (WorkQueue) queues.get(0);
	}

	public void setEstimatedMoveTime(Date inTime) {
		setWiEstimatedMoveTime(inTime);
	}

	public void updateWiPosition(com.talbero.argo.business.model.LocPosition inPosition) {
		wiPosition = inPosition;
	}

	/** A move number just before this instruction's. */
	public double calculateNewWiMoveNumberPrev() {
		return (wiQueueOrder == null ? 0 : wiQueueOrder) - 1;
	}

	/** A move number just after this instruction's. */
	public double calculateNewWiMoveNumberNext() {
		return (wiQueueOrder == null ? 0 : wiQueueOrder) + 1;
	}

	public Date getMvhsTimeFetch() {
		return mvhsTimeFetch;
	}

	public Date getMvhsTimePut() {
		return mvhsTimePut;
	}

	public void setMvhsTimePut(Date inTime) {
		mvhsTimePut = inTime;
	}

	public Date getMvhsTimeCarryComplete() {
		return mvhsTimeCarryComplete;
	}

	public void setMvhsTimeCarryComplete(Date inTime) {
		mvhsTimeCarryComplete = inTime;
	}
}
