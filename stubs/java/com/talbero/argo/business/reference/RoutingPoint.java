package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * Stand-in for the host's routing point (port) entity (table ref_routing_point).
 */
public class RoutingPoint extends HibernatingEntity {

	private Long pointGkey;
	private String pointId;
	private String pointUnlocId;

	public Serializable getPrimaryKey() {
		return pointGkey;
	}

	public static RoutingPoint findOrCreateRoutingPoint(String inPointId, String inUnlocId) {
		RoutingPoint found = (RoutingPoint) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("RoutingPoint")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("pointId"), inPointId)));
		if (found == null) {
			found = new RoutingPoint();
			found.setPointId(inPointId);
			found.setPointUnlocId(inUnlocId);
			HibernateApi.getInstance().save(found);
		}
		return found;
	}

	public Long getPointGkey() {
		return pointGkey;
	}

	public void setPointGkey(Long inPointGkey) {
		pointGkey = inPointGkey;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String inPointId) {
		pointId = inPointId;
	}

	public String getPointUnlocId() {
		return pointUnlocId;
	}

	public void setPointUnlocId(String inPointUnlocId) {
		pointUnlocId = inPointUnlocId;
	}
}
