package com.talbero.xpscache.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;

/**
 * Stand-in for the host's generator of cached entities' primary keys: the next key of an entity in a yard, one
 * past the largest key its rows of that yard hold (the entity type number is not kept).
 */
public class XpsPkeyGenerator {

	public static Long generate(int inEntityType, String inEntityName, MetafieldId inPkeyField, MetafieldId inYardField,
	                            Long inYardGkey) {
		Object max = HibernateApi.getInstance().getCurrentSession().createQuery("select max(e." + inPkeyField.getFieldId()
				+ ") from " + inEntityName + " e where e." + inYardField.getFieldId() + ".id = ?")
				.setLong(0, inYardGkey).uniqueResult();
		return max == null ? 1L : ((Number) max).longValue() + 1;
	}
}
