package com.talbero.framework.events.eventbus;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;

/**
 * Stand-in for the host's event-bus event: a change to one host entity (event type key, entity
 * name, primary-key field) with the changed field values, posted by the user context that made it.
 */
public interface IBusEvent {

	UserContext getUserContext();

	String getEventType();

	String getPrimaryEntityName();

	MetafieldId getPrimaryKeyField();

	/** The value of the primary-key field among the event's fields. */
	Serializable getEntityPrimaryKey();

	/** The fields the event carries. */
	MetafieldIdList getFields();

	boolean isFieldPresent(MetafieldId inFieldId);

	Object getFieldValue(MetafieldId inFieldId);
}
