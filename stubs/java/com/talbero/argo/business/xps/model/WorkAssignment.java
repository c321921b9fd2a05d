package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.atoms.WaMovePurposeEnum;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's work assignment entity (table xps_workassignment).
 */
public class WorkAssignment extends HibernatingEntity {

	private Long workassignmentGkey;
	private Long workassignmentPkey;
	private WaMovePurposeEnum workassignmentMovePurposeEnum;
	private Yard workassignmentYard;

	public Serializable getPrimaryKey() {
		return workassignmentGkey;
	}

	public static WorkAssignment hydrate(Serializable inGkey) {
		return (WorkAssignment) HibernateApi.getInstance().get(WorkAssignment.class, inGkey);
	}

	public static WorkAssignment findByPkey(Long inYardGkey, Long inPkey) {
		return (WorkAssignment) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("WorkAssignment")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("workassignmentYard"), inYardGkey))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("workassignmentPkey"), inPkey)));
	}

	public Long getWorkassignmentGkey() {
		return workassignmentGkey;
	}

	public void setWorkassignmentGkey(Long inWorkassignmentGkey) {
		workassignmentGkey = inWorkassignmentGkey;
	}

	public Long getWorkassignmentPkey() {
		return workassignmentPkey;
	}

	public void setWorkassignmentPkey(Long inWorkassignmentPkey) {
		workassignmentPkey = inWorkassignmentPkey;
	}

	public WaMovePurposeEnum getWorkassignmentMovePurposeEnum() {
		return workassignmentMovePurposeEnum;
	}

	public void setWorkassignmentMovePurposeEnum(WaMovePurposeEnum inWorkassignmentMovePurposeEnum) {
		workassignmentMovePurposeEnum = inWorkassignmentMovePurposeEnum;
	}

	public Yard getWorkassignmentYard() {
		return workassignmentYard;
	}

	public void setWorkassignmentYard(Yard inWorkassignmentYard) {
		workassignmentYard = inWorkassignmentYard;
	}
}
