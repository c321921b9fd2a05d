package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import java.io.Serializable;

/**
 * Stand-in for the host's Yard entity (table argo_yard), one level of the scope operator, complex,
 * facility, yard.
 */
public class Yard extends HibernatingEntity {

	private Long yrdGkey;
	private String yrdId;
	private String yrdName;
	private Facility yrdFacility;
	private LifeCycleStateEnum yrdLifeCycleState;

	public Serializable getPrimaryKey() {
		return yrdGkey;
	}

	public String getId() {
		return yrdId;
	}

	/** The ids of this entity and the scopes above it, joined by "/". */
	public String getYrdPathName() {
		return getYrdFacility() == null ? yrdId : getYrdFacility().getId() + "/" + yrdId;
	}

	public static Yard loadByGkey(Serializable inGkey) {
		return (Yard) HibernateApi.getInstance().load(Yard.class, inGkey);
	}

	public static Yard hydrate(Serializable inGkey) {
		return loadByGkey(inGkey);
	}

	public static Yard findYard(String inId, Facility inFacility) {
		return (Yard) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Yard")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("yrdId"), inId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("yrdFacility"), inFacility)));
	}

	public Long getYrdGkey() {
		return yrdGkey;
	}

	public void setYrdGkey(Long inYrdGkey) {
		yrdGkey = inYrdGkey;
	}

	public String getYrdId() {
		return yrdId;
	}

	public void setYrdId(String inYrdId) {
		yrdId = inYrdId;
	}

	public String getYrdName() {
		return yrdName;
	}

	public void setYrdName(String inYrdName) {
		yrdName = inYrdName;
	}

	public Facility getYrdFacility() {
		return yrdFacility;
	}

	public void setYrdFacility(Facility inYrdFacility) {
		yrdFacility = inYrdFacility;
	}

	public LifeCycleStateEnum getYrdLifeCycleState() {
		return yrdLifeCycleState;
	}

	public void setYrdLifeCycleState(LifeCycleStateEnum inYrdLifeCycleState) {
		yrdLifeCycleState = inYrdLifeCycleState;
	}

	// the yard's bin model (gkey) and the host's import state (for the BI monitor's yard block bootstrap)
	private Long yrdBinModel;
	private com.talbero.argo.business.atoms.XpsImportStateEnum yrdXpsImportState;

	/** The same text for the same yard (a job name the dashboard job builds from its yard). */
	public String toString() {
		return "Yard[" + getPrimaryKey() + "]";
	}
}
