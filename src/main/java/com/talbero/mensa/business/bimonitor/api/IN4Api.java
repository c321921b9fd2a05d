/*
 * Looks up complexes for a bus event as key-to-value maps, and a crane delay type gkey from its
 * id.
 */
package com.talbero.mensa.business.bimonitor.api;

import com.talbero.framework.events.eventbus.IBusEvent;
import java.util.List;
import java.util.Map;

/**
 * Queries on host reference data.
 */
public interface IN4Api {

    List<Map<String, Object>> getComplexes(IBusEvent inEvent);

    Long getCraneDelayTypeGkeyByDelayTypeId(String inDelayTypeId);
}
