package com.talbero.argo.business.gadgetdata;

import com.talbero.argo.ContextHelper;
import com.talbero.community.bento.BentoAttribute;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.MetricLevelEnum;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.IGadgetDataSource;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.InventoryStatistics;
import com.talbero.road.business.RoadStatisticsPea;
import com.talbero.road.business.api.RoadStatistics;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the host's data source of its own statistics gadgets (units, dwell, facility TEUs,
 * trucks): answers a criteria node by its name from the host statistics (beans inventoryStatistics
 * and roadStatistics), in a unit of work of the user, as a bento node with a DATA node of 32-bit
 * counts (trucks in yard: the map of counts by band and status).
 */
public class HostGadgetDataSource implements IGadgetDataSource {

	public Object fetchGadgetData(final BentoNode inCriteria, UserContext inUserContext, Date inEarliestAcceptableTimestamp) throws IOException {
		final Object[] result = new Object[1];
		MessageCollector messages = new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				result[0] = answer(inCriteria);
			}
		});
		if (messages.hasError()) {
			throw new IOException(messages.toString());
		}
		return result[0];
	}

	private static Object answer(BentoNode inCriteria) {
		InventoryStatistics inventory = (InventoryStatistics) Roastery.getBean("inventoryStatistics");
		String name = inCriteria.getName();
		if ("units-in-yard".equals(name)) {
			return counts(inventory.calcUnitsInFacilityByCategory());
		} else if ("yard-dwell".equals(name)) {
			return counts(inventory.calcImportDwell());
		} else if ("facility-teu".equals(name)) {
			Object teus = inventory.calcFacilityTeus().get(MetricLevelEnum.METRIC_VALUE);
			Map map = new HashMap();
			map.put("TEU", teus);
			return counts(map);
		} else if ("truck-turn-time".equals(name)) {
			return counts(((RoadStatistics) Roastery.getBean("roadStatistics")).calcTruckTurnTimes());
		} else if ("trucks-in-yard".equals(name)) {
			Map params = new HashMap();
			for (Iterator it = inCriteria.getAttributesIterator(); it.hasNext(); ) {
				BentoAttribute attribute = (BentoAttribute) it.next();
				params.put(attribute.getName(), attribute.getValueAsObject());
			}
			return ((RoadStatisticsPea) Roastery.getBean("roadStatistics")).calcTrucksInYard(params);
		}
		throw new IllegalArgumentException("no host statistics for " + name + " (facility " + ContextHelper.getThreadFacilityId() + ")");
	}

	private static BentoNode counts(Map inCounts) {
		BentoNode node = new BentoNode("statistics");
		BentoNode data = new BentoNode("DATA");
		for (Object entry : inCounts.entrySet()) {
			Map.Entry count = (Map.Entry) entry;
			data.addInteger(String.valueOf(count.getKey()), count.getValue() == null ? 0 : ((Number) count.getValue()).intValue());
		}
		node.addNode(data);
		return node;
	}
}
