package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;

/**
 * Stand-in for the host's Operator entity (table argo_operator), one level of the scope operator, complex,
 * facility, yard.
 */
public class Operator extends HibernatingEntity {

	private Long oprGkey;
	private String oprId;
	private String oprName;

	public Serializable getPrimaryKey() {
		return oprGkey;
	}

	public String getId() {
		return oprId;
	}

	public static Operator loadByGkey(Serializable inGkey) {
		return (Operator) HibernateApi.getInstance().load(Operator.class, inGkey);
	}

	public static Operator hydrate(Serializable inGkey) {
		return loadByGkey(inGkey);
	}

	public static Operator findOperator(String inId) {
		return (Operator) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Operator")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("oprId"), inId)));
	}

	public Long getOprGkey() {
		return oprGkey;
	}

	public void setOprGkey(Long inOprGkey) {
		oprGkey = inOprGkey;
	}

	public String getOprId() {
		return oprId;
	}

	public void setOprId(String inOprId) {
		oprId = inOprId;
	}

	public String getOprName() {
		return oprName;
	}

	public void setOprName(String inOprName) {
		oprName = inOprName;
	}

	private java.util.Set<Complex> oprCpxSet;

	/** The complexes of this operator. */
	public java.util.Set<Complex> getOprCpxSet() {
		return oprCpxSet;
	}

	public void setOprCpxSet(java.util.Set<Complex> inOprCpxSet) {
		oprCpxSet = inOprCpxSet;
	}

	/** The operator's key as a business unit: its gkey. */
	public Long getBzuGkey() {
		return getOprGkey();
	}
}
