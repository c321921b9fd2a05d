package com.talbero.framework.eventbus;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.util.message.MessageCollector;

import java.util.Map;

/**
 * Stand-in for the host's event-bus processor base: the host's event bus offers each event to a
 * processor's filter and hands the events it accepts to process, with the properties filter set.
 */
public abstract class AbstractEventBusProcessor {

	public abstract boolean filter(IBusEvent inEvent, Map inProperties);

	public abstract void process(IBusEvent inEvent, Map inProperties, MessageCollector inOutMessageCollector);

	/** The bean id of a test component the host's test bus runs after this processor (none here). */
	public String getAfterTestComponentBeanId() {
		return null;
	}
}
