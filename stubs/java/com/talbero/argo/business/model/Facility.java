package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import java.io.Serializable;

/**
 * Stand-in for the host's Facility entity (table argo_facility), one level of the scope operator, complex,
 * facility, yard.
 */
public class Facility extends HibernatingEntity {

	private Long fcyGkey;
	private String fcyId;
	private String fcyName;
	private Complex fcyComplex;
	private LifeCycleStateEnum fcyLifeCycleState;
	private Long fcyTeuGreen;
	private Long fcyTeuYellow;
	private Long fcyTeuRed;

	public Serializable getPrimaryKey() {
		return fcyGkey;
	}

	public String getId() {
		return fcyId;
	}

	/** The ids of this entity and the scopes above it, joined by "/". */
	public String getFcyPathName() {
		return getFcyComplex() == null ? fcyId : getFcyComplex().getId() + "/" + fcyId;
	}

	public static Facility loadByGkey(Serializable inGkey) {
		return (Facility) HibernateApi.getInstance().load(Facility.class, inGkey);
	}

	public static Facility hydrate(Serializable inGkey) {
		return loadByGkey(inGkey);
	}

	public static Facility findFacility(String inId, Complex inComplex) {
		return (Facility) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Facility")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("fcyId"), inId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("fcyComplex"), inComplex)));
	}

	public Long getFcyGkey() {
		return fcyGkey;
	}

	public void setFcyGkey(Long inFcyGkey) {
		fcyGkey = inFcyGkey;
	}

	public String getFcyId() {
		return fcyId;
	}

	public void setFcyId(String inFcyId) {
		fcyId = inFcyId;
	}

	public String getFcyName() {
		return fcyName;
	}

	public void setFcyName(String inFcyName) {
		fcyName = inFcyName;
	}

	public Complex getFcyComplex() {
		return fcyComplex;
	}

	public void setFcyComplex(Complex inFcyComplex) {
		fcyComplex = inFcyComplex;
	}

	public LifeCycleStateEnum getFcyLifeCycleState() {
		return fcyLifeCycleState;
	}

	public void setFcyLifeCycleState(LifeCycleStateEnum inFcyLifeCycleState) {
		fcyLifeCycleState = inFcyLifeCycleState;
	}

	public Long getFcyTeuGreen() {
		return fcyTeuGreen;
	}

	public void setFcyTeuGreen(Long inFcyTeuGreen) {
		fcyTeuGreen = inFcyTeuGreen;
	}

	public Long getFcyTeuYellow() {
		return fcyTeuYellow;
	}

	public void setFcyTeuYellow(Long inFcyTeuYellow) {
		fcyTeuYellow = inFcyTeuYellow;
	}

	public Long getFcyTeuRed() {
		return fcyTeuRed;
	}

	public void setFcyTeuRed(Long inFcyTeuRed) {
		fcyTeuRed = inFcyTeuRed;
	}

	/** The facility's first active yard; a violation when it has none. */
	public Yard getActiveYard() throws com.talbero.framework.util.BizViolation {
		java.util.List yards = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Yard")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("yrdFacility"), getFcyGkey()))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("yrdLifeCycleState"), LifeCycleStateEnum.ACTIVE)));
		if (yards.isEmpty()) {
			throw com.talbero.framework.util.BizViolation.create(com.talbero.framework.util.internationalization.PropertyKeyFactory.valueOf("NO_ACTIVE_YARD"), null, getFcyId());
		}
		return (Yard) yards.get(0);
	}
}
