package com.talbero.inventory.business.api;

import java.util.Map;

/**
 * Stand-in for the host's inventory statistics (bean inventoryStatistics).
 */
public interface InventoryStatistics {

	/** Units in the yard of the user's facility, by unit category. */
	Map calcUnitsInFacilityByCategory();

	/** Import units in the yard of the user's facility, by days since they came in. */
	Map calcImportDwell();

	/** The TEUs in the yard of the user's facility (MetricLevelEnum.METRIC_VALUE) and the facility's TEU levels. */
	Map<Object, Object> calcFacilityTeus();
}
