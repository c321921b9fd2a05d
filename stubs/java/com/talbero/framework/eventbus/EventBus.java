package com.talbero.framework.eventbus;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.message.MessageCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's event bus: it offers each posted host event to every registered
 * processor's filter (with a fresh property map) and hands the events a processor accepts to its
 * process, with the properties filter set, in one unit of work for the event's user. In process,
 * in registration order; the messages of each processor are returned.
 */
public class EventBus {

	private List<AbstractEventBusProcessor> _processors = new ArrayList<AbstractEventBusProcessor>();

	public void setProcessors(List<AbstractEventBusProcessor> inProcessors) {
		_processors = inProcessors;
	}

	public List<AbstractEventBusProcessor> getProcessors() {
		return _processors;
	}

	/** Posts one event; answers, per processor, whether its filter accepted the event. */
	public Map<AbstractEventBusProcessor, Boolean> post(final IBusEvent inEvent, MessageCollector inOutMessages) {
		Map<AbstractEventBusProcessor, Boolean> accepted = new HashMap<AbstractEventBusProcessor, Boolean>();
		for (final AbstractEventBusProcessor processor : _processors) {
			final Map<String, Object> properties = new HashMap<String, Object>();
			boolean accept = processor.filter(inEvent, properties);
			accepted.put(processor, accept);
			if (accept) {
				final MessageCollector messages = new PersistenceTemplate(inEvent.getUserContext()).invoke(new CarinaPersistenceCallback() {
					protected void doInTransaction() {
						processor.process(inEvent, properties, getMessageCollector());
					}
				});
				inOutMessages.getMessages().addAll(messages.getMessages());
			}
		}
		return accepted;
	}
}
