package com.talbero.argo.business.api;

import com.talbero.community.bento.BentoNode;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's gadget data cache (bean gadgetDataCache): results held in memory by criteria and facility,
 * answered while stored no earlier than the caller accepts.
 */
public class GadgetDataCache implements IGadgetDataCache {

	private final Map<String, Object[]> _results = new ConcurrentHashMap<String, Object[]>();

	public Object getCachedResult(BentoNode inCriteria, String inFacilityKey, Date inEarliestAcceptableTimestamp) {
		Object[] entry = _results.get(inCriteria + "@" + inFacilityKey);
		return entry == null || ((Date) entry[0]).before(inEarliestAcceptableTimestamp) ? null : entry[1];
	}

	public void storeResult(BentoNode inCriteria, String inFacilityKey, Object inResult) {
		_results.put(inCriteria + "@" + inFacilityKey, new Object[]{new Date(), inResult});
	}
}
