package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;

/**
 * Stand-in for the host's Complex entity (table argo_complex), one level of the scope operator, complex,
 * facility, yard.
 */
public class Complex extends HibernatingEntity {

	private Long cpxGkey;
	private String cpxId;
	private String cpxName;
	private Operator cpxOperator;

	public Serializable getPrimaryKey() {
		return cpxGkey;
	}

	public String getId() {
		return cpxId;
	}

	/** The ids of this entity and the scopes above it, joined by "/". */
	public String getCpxPathName() {
		return getCpxOperator() == null ? cpxId : getCpxOperator().getId() + "/" + cpxId;
	}

	public static Complex loadByGkey(Serializable inGkey) {
		return (Complex) HibernateApi.getInstance().load(Complex.class, inGkey);
	}

	public static Complex hydrate(Serializable inGkey) {
		return loadByGkey(inGkey);
	}

	public static Complex findComplex(String inId, Operator inOperator) {
		return (Complex) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Complex")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cpxId"), inId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cpxOperator"), inOperator)));
	}

	public Long getCpxGkey() {
		return cpxGkey;
	}

	public void setCpxGkey(Long inCpxGkey) {
		cpxGkey = inCpxGkey;
	}

	public String getCpxId() {
		return cpxId;
	}

	public void setCpxId(String inCpxId) {
		cpxId = inCpxId;
	}

	public String getCpxName() {
		return cpxName;
	}

	public void setCpxName(String inCpxName) {
		cpxName = inCpxName;
	}

	public Operator getCpxOperator() {
		return cpxOperator;
	}

	public void setCpxOperator(Operator inCpxOperator) {
		cpxOperator = inCpxOperator;
	}
}
