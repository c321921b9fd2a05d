/*
 * Holds navigation node identifiers as static constants, each built once during class
 * initialisation by passing a fixed string key to NavigationId.getInstance.
 */
package com.talbero.mensa.zk.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * Convenience class for providing access to a set of navigation node IDs.
 *
 */
public abstract class MensaNavigationNodes
{

    /**
     * Being abstract and having only a private constructor, the class cannot be instantiated and
     * can only be subclassed from within itself, so it serves purely as a holder of these
     * constants.
     */
    private MensaNavigationNodes() {}

	/**
	 * The string key is the only input each constant is built from. The first two keys are
	 * upper-case, while the rest match their field names exactly.
	 */
	public static final NavigationId MENSA_APP = NavigationId.getInstance("MENSA_APP");
	public static final NavigationId MID_TABLES = NavigationId.getInstance( "MID_TABLES");
	public static final NavigationId MensaBackgroundJobs = NavigationId.getInstance("MensaBackgroundJobs");
	public static final NavigationId MoveRecordTable = NavigationId.getInstance("MoveRecordTable");
	public static final NavigationId VesselStatisticsTable = NavigationId.getInstance("VesselStatisticsTable");
	public static final NavigationId VesselCraneStatisticsTable = NavigationId.getInstance("VesselCraneStatisticsTable");
	public static final NavigationId CraneActivityTable = NavigationId.getInstance("CraneActivityTable");
	public static final NavigationId DatabaseSetUp = NavigationId.getInstance("DatabaseSetUp");
	public static final NavigationId MensaYardAreaCodes = NavigationId.getInstance( "MensaYardAreaCodes");
	public static final NavigationId MensaYardBlockTable = NavigationId.getInstance( "MensaYardBlockTable");
}
