package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's unit group entity (table ref_groups).
 */
public class Group extends HibernatingEntity {

	private Long grpGkey;
	private String grpId;

	public Serializable getPrimaryKey() {
		return grpGkey;
	}

	public static Group findOrCreateGroup(String inGrpId) {
		Group found = (Group) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("Group")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("grpId"), inGrpId)));
		if (found == null) {
			found = new Group();
			found.setGrpId(inGrpId);
			HibernateApi.getInstance().save(found);
		}
		return found;
	}

	public Long getGrpGkey() {
		return grpGkey;
	}

	public void setGrpGkey(Long inGrpGkey) {
		grpGkey = inGrpGkey;
	}

	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String inGrpId) {
		grpId = inGrpId;
	}
}
