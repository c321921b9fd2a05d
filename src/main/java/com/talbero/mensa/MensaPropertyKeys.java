/*
 * Holds only public static final property keys, each created once at class load by
 * PropertyKeyFactory.valueOf, so code refers to each label or message through one shared constant
 * rather than a string typed at each use. The constants group by prefix into area-code messages,
 * importer errors, gadget headers and names, job-launch commands, purge descriptions and truck KPI
 * labels.
 */
package com.talbero.mensa;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * The module's resource keys: labels, messages, gadget names and job commands. A key is the
 * constant's name.
 */
public class MensaPropertyKeys {

	/**
	 * Private and empty so the class cannot be instantiated; only its static keys are used.
	 */
	private MensaPropertyKeys() {
	}

	/**
	 * The literal given to valueOf is the key itself, so the resource entries must spell it
	 * exactly; renaming the constant alone keeps the key, while changing the literal breaks the
	 * link to existing entries.
	 */
	public static final PropertyKey AREA_CODE_HAS_REFERENCING_YARD_BLOCKS = PropertyKeyFactory.valueOf("AREA_CODE_HAS_REFERENCING_YARD_BLOCKS");
	public static final PropertyKey AREA_CODE_WITH_ID_ALREADY_EXIST = PropertyKeyFactory.valueOf("AREA_CODE_WITH_ID_ALREADY_EXIST");
	public static final PropertyKey ASSIGN_YARD_BLOCKS_TO_AREA = PropertyKeyFactory.valueOf("ASSIGN_YARD_BLOCKS_TO_AREA");
	public static final PropertyKey BIMONITOR_CONFIGURATION_ERROR = PropertyKeyFactory.valueOf("BIMONITOR_CONFIGURATION_ERROR");
	public static final PropertyKey CHE_STATS_INFO = PropertyKeyFactory.valueOf("CHE_STATS_INFO");
	/**
	 * EC_EVENT_IMPORTER_FILE_DIR_NOT_FOUND and EC_EVENT_IMPORTER_NO_FILE_FOUND are two separate
	 * keys, so the importer's two failure cases can carry different texts.
	 */
	public static final PropertyKey EC_EVENT_IMPORTER_FILE_DIR_NOT_FOUND = PropertyKeyFactory.valueOf("EC_EVENT_IMPORTER_FILE_DIR_NOT_FOUND");
	public static final PropertyKey EC_EVENT_IMPORTER_NO_FILE_FOUND = PropertyKeyFactory.valueOf("EC_EVENT_IMPORTER_NO_FILE_FOUND");
	/**
	 * GADGET_HEADER_ keys and GADGET_NAME_ keys are separate sets, so a gadget name and a column
	 * header with similar words still use different entries.
	 */
	public static final PropertyKey GADGET_HEADER_AREA_CODES = PropertyKeyFactory.valueOf("GADGET_HEADER_AREA_CODES");
	public static final PropertyKey GADGET_HEADER_CRANES = PropertyKeyFactory.valueOf("GADGET_HEADER_CRANES");
	public static final PropertyKey GADGET_NAME_ASC_SUMMARY = PropertyKeyFactory.valueOf("GADGET_NAME_ASC_SUMMARY");
	public static final PropertyKey GADGET_NAME_CRANE_DETAILS = PropertyKeyFactory.valueOf("GADGET_NAME_CRANE_DETAILS");
	public static final PropertyKey GADGET_NAME_CRANE_MOVES_TABLE = PropertyKeyFactory.valueOf("GADGET_NAME_CRANE_MOVES_TABLE");
	public static final PropertyKey GADGET_NAME_CRANE_RHYTHM = PropertyKeyFactory.valueOf("GADGET_NAME_CRANE_RHYTHM");
	public static final PropertyKey GADGET_NAME_CRANE_WORKED_LAST_HOUR = PropertyKeyFactory.valueOf("GADGET_NAME_CRANE_WORKED_LAST_HOUR");
	public static final PropertyKey GADGET_NAME_VESSELS_ALONGSIDE = PropertyKeyFactory.valueOf("GADGET_NAME_VESSELS_ALONGSIDE");
	/**
	 * The key string keeps the lower-case 's' of GADGET_NAME_VESSEL_KPIs; a lookup that differs in
	 * case is a different string.
	 */
	public static final PropertyKey GADGET_NAME_VESSEL_KPIs = PropertyKeyFactory.valueOf("GADGET_NAME_VESSEL_KPIs");
	public static final PropertyKey GADGET_NAME_VESSEL_METRICS_TABLE = PropertyKeyFactory.valueOf("GADGET_NAME_VESSEL_METRICS_TABLE");
	public static final PropertyKey GADGET_NAME_YARD_UTILIZATION = PropertyKeyFactory.valueOf("GADGET_NAME_YARD_UTILIZATION");
	public static final PropertyKey HALT_MONITOR_JOB = PropertyKeyFactory.valueOf("HALT_MONITOR_JOB");
	public static final PropertyKey INITIALIZE_PTC = PropertyKeyFactory.valueOf("INITIALIZE_PTC");
	public static final PropertyKey INIT_REPORTS = PropertyKeyFactory.valueOf("INIT_REPORTS");
	/**
	 * The double underscore after LABEL is part of the key string, so the resource entry needs it
	 * too.
	 */
	public static final PropertyKey LABEL__GLOBAL_SEARCH_NOT_SUPPORTED = PropertyKeyFactory.valueOf("LABEL__GLOBAL_SEARCH_NOT_SUPPORTED");
	/**
	 * The LAUNCH_ keys are listed alphabetically with the others, not grouped by job;
	 * MENSA_LAUNCH_PURGE_JOB carries a different prefix and sorts further down.
	 */
	public static final PropertyKey LAUNCH_CHE_STATISTICS_JOB = PropertyKeyFactory.valueOf("LAUNCH_CHE_STATISTICS_JOB");
	public static final PropertyKey LAUNCH_EC_EVENT_IMPORTER_JOB = PropertyKeyFactory.valueOf("LAUNCH_EC_EVENT_IMPORTER_JOB");
	public static final PropertyKey LAUNCH_HARVEST_JOB = PropertyKeyFactory.valueOf("LAUNCH_HARVEST_JOB");
	public static final PropertyKey LAUNCH_REFRESH_DASHBOARD_JOB = PropertyKeyFactory.valueOf("LAUNCH_REFRESH_DASHBOARD_JOB");
	public static final PropertyKey LAUNCH_SECONDARY_STATISTICS_JOB = PropertyKeyFactory.valueOf("LAUNCH_SECONDARY_STATISTICS_JOB");
	public static final PropertyKey LAUNCH_TRUCK_VISITS_TABLE = PropertyKeyFactory.valueOf("LAUNCH_TRUCK_VISITS_TABLE");
	public static final PropertyKey LAUNCH_VESSEL_STATISTICS_JOB = PropertyKeyFactory.valueOf("LAUNCH_VESSEL_STATISTICS_JOB");
	public static final PropertyKey LAUNCH_XPS_DATA_HARVESTER_JOB = PropertyKeyFactory.valueOf("LAUNCH_XPS_DATA_HARVESTER_JOB");
	public static final PropertyKey LAUNCH_YARD_UTILIZATION_JOB = PropertyKeyFactory.valueOf("LAUNCH_YARD_UTILIZATION_JOB");
	public static final PropertyKey MENSA_LAUNCH_PURGE_JOB = PropertyKeyFactory.valueOf("MENSA_LAUNCH_PURGE_JOB");
	public static final PropertyKey MENSA_STATISTICS_CONNECTION_PROBLEMS = PropertyKeyFactory.valueOf("MENSA_STATISTICS_CONNECTION_PROBLEMS");
	/**
	 * Each PURGE_DESCRIPTION_ key is its own entry; a new purge description needs both a constant
	 * here and a matching resource entry.
	 */
	public static final PropertyKey PURGE_DESCRIPTION_CARRIER_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_CARRIER_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_CHE_MOVE_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_CHE_MOVE_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_CHE_OPERATOR_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_CHE_OPERATOR_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_CHE_SESSION = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_CHE_SESSION");
	public static final PropertyKey PURGE_DESCRIPTION_CHE_SESSION_PERIOD = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_CHE_SESSION_PERIOD");
	public static final PropertyKey PURGE_DESCRIPTION_CHE_TRIP_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_CHE_TRIP_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_EQUIPMENT_BLOCK_VISIT = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_EQUIPMENT_BLOCK_VISIT");
	public static final PropertyKey PURGE_DESCRIPTION_SECONDARY_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_SECONDARY_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_VESSEL_CRANE_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_VESSEL_CRANE_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_YARD_BLOCK = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_YARD_BLOCK");
	public static final PropertyKey PURGE_DESCRIPTION_YARD_BLOCK_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_YARD_BLOCK_STATISTICS");
	public static final PropertyKey PURGE_DESCRIPTION_YARD_TIER_STATISTICS = PropertyKeyFactory.valueOf("PURGE_DESCRIPTION_YARD_TIER_STATISTICS");
	/**
	 * The five TRUCKS_KPI_ keys share a prefix only; each is a separate entry, so a new truck KPI
	 * label needs a new constant and a new resource entry.
	 */
	public static final PropertyKey TRUCKS_KPI_TROUBLE_VISITS = PropertyKeyFactory.valueOf("TRUCKS_KPI_TROUBLE_VISITS");
	public static final PropertyKey TRUCKS_KPI_TRUCKS_ENTERED = PropertyKeyFactory.valueOf("TRUCKS_KPI_TRUCKS_ENTERED");
	public static final PropertyKey TRUCKS_KPI_TRUCKS_IN_YARD = PropertyKeyFactory.valueOf("TRUCKS_KPI_TRUCKS_IN_YARD");
	public static final PropertyKey TRUCKS_KPI_TRUCKS_OF_LONG_STAY = PropertyKeyFactory.valueOf("TRUCKS_KPI_TRUCKS_OF_LONG_STAY");
	public static final PropertyKey TRUCKS_KPI_TURN_TIME = PropertyKeyFactory.valueOf("TRUCKS_KPI_TURN_TIME");
}
