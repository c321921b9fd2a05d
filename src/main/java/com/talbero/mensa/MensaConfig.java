/*
 * Declares Mensa's settings as public static constants built from the framework's LongConfig,
 * StringConfig and BooleanConfig types, grouped by the second constructor string: SPARCS, PURGE,
 * CHEMETRICS, DASHBOARD, JOBS, DATAMART or BI_MONITOR. Each constant passes its own field name as
 * the third argument and a three-digit sequence string that is unique within its group, so a new
 * entry in a group should take the next free number. In every LongConfig here, the first of the
 * three long arguments lies between the second and the third, inclusive.
 */
package com.talbero.mensa;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;

//--------------------------------------------------------------------------
/**
 *       Configuration parameters for Mensa
 *
 */
public class MensaConfig {
	/**
	 * Private and empty, so the class is never instantiated and the settings are reached only
	 * through the static fields.
	 */
	private MensaConfig() {

	}

	/**
	 * Sequence 003 in SPARCS, with the long triple 5, 1, 20, so the first value falls inside the
	 * other two.
	 */
	public static final LongConfig SPARCS_STATISTICS_SERVER_HARVEST_FREQ = new LongConfig("MEN"
		,"SPARCS"
		,"SPARCS_STATISTICS_SERVER_HARVEST_FREQ"
		,"003"
		,5L
		,1L
		,20L
		,5
		,1
		,null
		,"1.4"
		,null
		,null
		,null);

	public static final LongConfig SPARCS_STATISTICS_SERVER_REQUEST_DELAY = new LongConfig("MEN"
		,"SPARCS"
		,"SPARCS_STATISTICS_SERVER_REQUEST_DELAY"
		,"004"
		,100L
		,0L
		,2000L
		,5
		,1
		,null
		,"1.4"
		,null
		,null
		,null);

	/**
	 * The first and third long values are both 90, so the first sits at the top of the 45 to 90
	 * span.
	 */
	public static final LongConfig ARCH_PURGE_MENSA_CUT_OFF = new LongConfig("MEN"
		,"PURGE"
		,"ARCH_PURGE_MENSA_CUT_OFF"
		,"001"
		,90L
		,45L
		,90L
		,5
		,1
		,null
		,"1.8"
		,null
		,null
		,null);

	/**
	 * The products evaluate to 240, 5 and 240, and sequence 001 does not clash with the PURGE
	 * entry because the group differs.
	 */
	public static final LongConfig CHE_METRICS_FOR_MINUTES_AGO = new LongConfig("MEN"
		, "CHEMETRICS"
		, "CHE_METRICS_FOR_MINUTES_AGO"
		, "001"
		, 4 * 60L
		, 1 * 5L
		, 4 * 60L
		, 5
		, 1
		, null
		, "2.0"
		, null
		, null
		, null);

	/**
	 * Evaluates to 5, 5 and 120, so here the first value equals the second.
	 */
	public static final LongConfig AUTO_CREATE_DASHBOARD_FREQUENCY = new LongConfig("MEN"
		,"DASHBOARD"
		,"AUTO_CREATE_DASHBOARD_FREQUENCY"
		,"001"
		,5L
		,5L
		,2 * 60L
		,5
		,1
		,null
		,"1.9"
		,null
		,null
		,null);
	
	/**
	 * Evaluates to 60, 0 and 240, with the 0 coming from 0 * 60L.
	 */
	public static final LongConfig VSL_DATA_DISPLAY_PERIOD = new LongConfig("MEN"
		,"DASHBOARD"
		,"VSL_DATA_DISPLAY_PERIOD"
		,"002"
		,1 * 60L
		,0 * 60L
		,4 * 60L
		,5
		,1
		,null
		,"1.9"
		,null
		,null
		,null);

	/**
	 * After the sequence, a StringConfig takes a string value, the number 9999 and a boolean,
	 * where a LongConfig takes its three longs.
	 */
	public static final StringConfig AUTO_CREATE_DASHBOARD_ROLE = new StringConfig("MEN"
		,"DASHBOARD"
		,"AUTO_CREATE_DASHBOARD_ROLE"
		,"003"
		,""
		,9999
		,false
		,5
		,1
		,null
		,"1.9"
		,null
		,null
		,null);

    /**
     * A BooleanConfig takes a single boolean after the sequence string, and both this entry and
     * VSL_SHOW_ALL_CRANES pass true.
     */
    public static final BooleanConfig VSL_USE_ESTIMATED_TIME = new BooleanConfig("MEN"
                                                                        ,"DASHBOARD"
                                                                        ,"VSL_USE_ESTIMATED_TIME"
                                                                        ,"004"
                                                                        ,true
                                                                        ,5
                                                                        ,1
                                                                        ,null
                                                                        ,"2.1"
                                                                        ,null
                                                                        ,null
                                                                        ,null);

    public static final BooleanConfig VSL_SHOW_ALL_CRANES = new BooleanConfig("MEN"
                                                                        ,"DASHBOARD"
                                                                        ,"VSL_SHOW_ALL_CRANES"
                                                                        ,"005"
                                                                        ,true
                                                                        ,5
                                                                        ,1
                                                                        ,null
                                                                        ,"2.3"
                                                                        ,null
                                                                        ,null
                                                                        ,null);

	/**
	 * JOBS sequences 001 to 005 run in declaration order from here to
	 * EC_EVENT_IMPORTER_PROCESSED_FILE_PATH.
	 */
	public static final LongConfig VESSEL_STATISTICS_JOB_FREQUENCY = new LongConfig("MEN"
		,"JOBS"
		,"VESSEL_STATISTICS_JOB_FREQUENCY"
		,"001"
		, 1L
		, 1L
		, 10L
		,5
		,1
		,null
		,"2.1"
		,null
		,null
		,null);

	public static final LongConfig CHE_STATISTICS_JOB_FREQUENCY = new LongConfig("MEN"
		,"JOBS"
		,"CHE_STATISTICS_JOB_FREQUENCY"
		,"002"
		, 5L
		, 5L
		, 60L
		,5
		,1
		,null
		,"2.1"
		,null
		,null
		,null);

	public static final LongConfig EC_EVENT_IMPORTER_JOB_FREQUENCY = new LongConfig("MEN"
		, "JOBS"
		, "EC_EVENT_IMPORTER_JOB_FREQUENCY"
		, "003"
		, 5L
		, 5L
		, 60L
		, 5
		, 1
		, null
		, "2.2"
		, null
		, null
		, null);

	/**
	 * This entry and the next pass different path strings, /importFile and /processedFile, with
	 * the same 9999 and false as the other StringConfig.
	 */
	public static final StringConfig EC_EVENT_IMPORTER_FILE_PATH = new StringConfig("MEN"
		, "JOBS"
		, "EC_EVENT_IMPORTER_FILE_PATH"
		, "004"
		, "/importFile"
		, 9999
		, false
		, 5
		, 1
		, null
		, "2.2"
		, null
		, null
		, null);

	public static final StringConfig EC_EVENT_IMPORTER_PROCESSED_FILE_PATH = new StringConfig("MEN"
		, "JOBS"
		, "EC_EVENT_IMPORTER_PROCESSED_FILE_PATH"
		, "005"
		, "/processedFile"
		, 9999
		, false
		, 5
		, 1
		, null
		, "2.2"
		, null
		, null
		, null);



    /**
     * Evaluates to 48, 2 and 240 from the multiplications by 24L.
     */
    public static final LongConfig MONITOR_MOVES_EXTRACT_LATENCY = new LongConfig("MEN"
                          , "DATAMART"
                          , "MONITOR_MOVES_EXTRACT_LATENCY"
                          , "001"
                          , 2 * 24L
                          , 2L
                          , 10 * 24L
                          , 5
                          , 1
                          , null
                          , "1.9"
		                  , null
		                  , null
                          , null);

	/**
	 * The only BooleanConfig here that passes false.
	 */
	public static final BooleanConfig BI_MONITOR_SWITCH = new BooleanConfig("MEN"
		, "BI_MONITOR"
		, "BI_MONITOR_SWITCH"
		, "001"
		, false
		, 5
		, 1
		, null
		, "2.5"
		, null
		, null
		, null);

}
