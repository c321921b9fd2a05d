package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's entity set (named scope set) entity (table frm_entity_set).
 */
public class EntitySet extends HibernatingEntity {

	private Long ensetGkey;
	private String ensetName;

	public Serializable getPrimaryKey() {
		return ensetGkey;
	}

	public static EntitySet findEntitySet(String inName) {
		return (EntitySet) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("EntitySet")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("ensetName"), inName)));
	}

	public Long getEnsetGkey() {
		return ensetGkey;
	}

	public void setEnsetGkey(Long inEnsetGkey) {
		ensetGkey = inEnsetGkey;
	}

	public String getEnsetName() {
		return ensetName;
	}

	public void setEnsetName(String inEnsetName) {
		ensetName = inEnsetName;
	}

	/** The set of this name, created where absent (sets are not kept per operator here). */
	public static EntitySet findOrCreateEntitySet(String inName, com.talbero.argo.business.model.Operator inOperator) {
		EntitySet set = findEntitySet(inName);
		if (set == null) {
			set = new EntitySet();
			set.setEnsetName(inName);
			HibernateApi.getInstance().save(set);
		}
		return set;
	}
}
