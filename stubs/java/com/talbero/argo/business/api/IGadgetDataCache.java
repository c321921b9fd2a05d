package com.talbero.argo.business.api;

import com.talbero.community.bento.BentoNode;

import java.util.Date;

/**
 * Stand-in for the host's gadget data cache (bean gadgetDataCache): results by criteria and facility.
 */
public interface IGadgetDataCache {

	Object getCachedResult(BentoNode inCriteria, String inFacilityKey, Date inEarliestAcceptableTimestamp);

	void storeResult(BentoNode inCriteria, String inFacilityKey, Object inResult);
}
