package com.talbero.framework.ulc.server.application.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's UI event manager: keeps the events published since they were last taken
 * (the console prints them after a command).
 */
public class UiEventManager {

	private final List<EntityUiEvent> _events = new ArrayList<EntityUiEvent>();

	public synchronized void publishEvent(EntityUiEvent inEvent) {
		_events.add(inEvent);
	}

	public synchronized List<EntityUiEvent> takeEvents() {
		List<EntityUiEvent> events = new ArrayList<EntityUiEvent>(_events);
		_events.clear();
		return events;
	}
}
