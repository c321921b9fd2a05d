package com.talbero.framework.query.presentation;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

/**
 * Stand-in for the host's screen query helpers: an entity's field values by its key.
 */
public class QueryUtils {

	private QueryUtils() {
	}

	public static ValueObject retrieveValueObjectForEntity(RequestContext inContext, String inEntityName, Serializable inKey, MetafieldIdList inFields) {
		ValueObject values = ViewHelper.getEntityFieldValues(inEntityName, inKey, inFields, false);
		values.setEntityPrimaryKey(inKey);
		return values;
	}
}
