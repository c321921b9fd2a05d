package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's N4EntityScoper: registry of each entity's scope paths (facility, complex, operator) and horizon field.
 */
public class N4EntityScoper {

	private final Map<Class, MetafieldId[]> _criteria = new HashMap<Class, MetafieldId[]>();
	private final Map<Class, MetafieldId> _horizons = new HashMap<Class, MetafieldId>();

	public void registerCriteria(Class inClass, MetafieldId inFacilityPath, MetafieldId inComplexPath, MetafieldId inOperatorPath) {
		_criteria.put(inClass, new MetafieldId[]{inFacilityPath, inComplexPath, inOperatorPath});
	}

	public void registerHorizonRule(Class inClass, MetafieldId inField, MetafieldId inOtherField, HorizonRule.HorizonType inType) {
		_horizons.put(inClass, inField);
	}

	public MetafieldId[] getCriteria(Class inClass) {
		return _criteria.get(inClass);
	}

	/** A bound of queries by a time field. */
	public static class HorizonRule {

		public enum HorizonType { TIMESTAMP }
	}
}
