package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;

/**
 * Stand-in for the host's LineOperator: the shipping line business unit (role LINEOP).
 */
public class LineOperator extends ScopedBizUnit {

	public static LineOperator findOrCreateLineOperator(String inId) {
		LineOperator line = (LineOperator) HibernateApi.getInstance().getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("LineOperator")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bzuId"), inId)));
		if (line == null) {
			line = new LineOperator();
			line.setBzuId(inId);
			line.setBzuName(inId);
			HibernateApi.getInstance().save(line);
		}
		return line;
	}
}
