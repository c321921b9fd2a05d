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

	// The move a work instruction stands for: its unit, kind, stage and time.
	private UnitFacilityVisit wiUfv;
	private WiMoveKindEnum wiMoveKind;
	private WiMoveStageEnum wiMoveStage;
	private Date wiEstimatedMoveTime;

	public UnitFacilityVisit getWiUfv() {
		return wiUfv;
	}

	public void setWiUfv(UnitFacilityVisit inWiUfv) {
		wiUfv = inWiUfv;
	}

	public WiMoveKindEnum getWiMoveKind() {
		return wiMoveKind;
	}

	public void setWiMoveKind(WiMoveKindEnum inWiMoveKind) {
		wiMoveKind = inWiMoveKind;
	}

	public WiMoveStageEnum getWiMoveStage() {
		return wiMoveStage;
	}

	public void setWiMoveStage(WiMoveStageEnum inWiMoveStage) {
		wiMoveStage = inWiMoveStage;
	}

	public Date getWiEstimatedMoveTime() {
		return wiEstimatedMoveTime;
	}

	public void setWiEstimatedMoveTime(Date inWiEstimatedMoveTime) {
		wiEstimatedMoveTime = inWiEstimatedMoveTime;
	}
}
