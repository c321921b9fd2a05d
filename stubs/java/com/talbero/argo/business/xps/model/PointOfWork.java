package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's point of work entity (table xps_pointofwork).
 */
public class PointOfWork extends HibernatingEntity {

	private Long pointofworkGkey;
	private Long pointofworkPkey;
	private String pointofworkName;
	private Yard pointofworkYard;

	public Serializable getPrimaryKey() {
		return pointofworkGkey;
	}

	public Long getPointofworkGkey() {
		return pointofworkGkey;
	}

	public void setPointofworkGkey(Long inPointofworkGkey) {
		pointofworkGkey = inPointofworkGkey;
	}

	public Long getPointofworkPkey() {
		return pointofworkPkey;
	}

	public void setPointofworkPkey(Long inPointofworkPkey) {
		pointofworkPkey = inPointofworkPkey;
	}

	public String getPointofworkName() {
		return pointofworkName;
	}

	public void setPointofworkName(String inPointofworkName) {
		pointofworkName = inPointofworkName;
	}

	public Yard getPointofworkYard() {
		return pointofworkYard;
	}

	public void setPointofworkYard(Yard inPointofworkYard) {
		pointofworkYard = inPointofworkYard;
	}

	// what the BI monitor suite sets on a point of work (not mapped: the suite reads none back)
	private com.talbero.argo.business.atoms.PowDispatchModeEnum pointofworkDispatchModeEnum;
	private ChePool pointofworkOwnerPool;
	private Long pointofworkPushRate;
	private Long pointofworkCheId;

	public static PointOfWork hydrate(Long inGkey) {
		return (PointOfWork) com.talbero.framework.persistence.HibernateApi.getInstance().load(PointOfWork.class, inGkey);
	}

	/** The point of work of that name in the yard of that key, else null. */
	public static PointOfWork findPointOfWorkByName(String inName, Serializable inYardGkey) {
		return (PointOfWork) com.talbero.framework.persistence.HibernateApi.getInstance().getUniqueEntityByDomainQuery(
				com.talbero.framework.portal.QueryUtils.createDomainQuery("PointOfWork")
						.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
								com.talbero.framework.metafields.MetafieldIdFactory.valueOf("pointofworkName"), inName))
						.addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.eq(
								com.talbero.framework.metafields.MetafieldIdFactory.valueOf("pointofworkYard"), inYardGkey)));
	}

	public void setPointofworkDispatchModeEnum(com.talbero.argo.business.atoms.PowDispatchModeEnum inMode) {
		pointofworkDispatchModeEnum = inMode;
	}

	public void updatePointofworkOwnerPool(ChePool inPool) {
		pointofworkOwnerPool = inPool;
	}

	public void setPointofworkPushRate(Long inPushRate) {
		pointofworkPushRate = inPushRate;
	}

	public void setPointofworkCheId(Long inCheId) {
		pointofworkCheId = inCheId;
	}
}
