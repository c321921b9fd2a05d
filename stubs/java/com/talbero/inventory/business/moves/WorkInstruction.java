package com.talbero.inventory.business.moves;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host's work instruction entity (table inv_wi), with the move-history fields the statistics query.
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

	// What the statistics read of a work instruction and its move history, in queries only (mapped by field).
	private com.talbero.argo.business.atoms.LocTypeEnum wiCarrierLocType;
	private String wiCarrierLocId;
	private com.talbero.argo.business.atoms.WiMoveKindEnum wiMoveKind;
	private com.talbero.argo.business.atoms.WiMoveStageEnum wiMoveStage;
	private com.talbero.argo.business.atoms.WiMoveStageEnum wiConfirmedMoveStage;
	private Long wiWqPkey;
	private java.util.Date mvhsTimeDischarge;
	private java.util.Date mvhsTimeFetch;
	private Long mvhsFetchCheIndex;
	private Long mvhsFetchCheId;
	private Long mvhsPowPkey;
	private Boolean mvhsTwinFetch;
}
