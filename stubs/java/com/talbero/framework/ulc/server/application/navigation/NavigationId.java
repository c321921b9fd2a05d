package com.talbero.framework.ulc.server.application.navigation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's navigation node id: one instance per id string.
 */
public class NavigationId {

	private static final Map<String, NavigationId> INSTANCES = new ConcurrentHashMap<String, NavigationId>();

	private final String _id;

	private NavigationId(String inId) {
		_id = inId;
	}

	public static NavigationId getInstance(String inId) {
		NavigationId id = INSTANCES.get(inId);
		if (id == null) {
			INSTANCES.put(inId, id = new NavigationId(inId));
		}
		return id;
	}

	public String getId() {
		return _id;
	}

	public String toString() {
		return _id;
	}
}
