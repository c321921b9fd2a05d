package com.talbero.xpscache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's register of its cached entity classes and their entity type numbers; here
 * a map of the classes registered so far.
 */
public class XpsDbManagerId {

	private static final Map<Class, Integer> ENTITY_TYPES = new HashMap<Class, Integer>();

	public static synchronized void registerEntity(Class inEntityClass, int inEntityType) {
		ENTITY_TYPES.put(inEntityClass, inEntityType);
	}
}
