/*
 * Holds the navigation identifiers of the Mensa screens as shared constants. Each is obtained once
 * from NavigationId.getInstance with a key string spelled exactly like the field name.
 */
package com.talbero.mensa.ulc.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

public abstract class MensaNavigationNodes {

	/**
	 * Because the class is abstract and its only constructor is private, it cannot be instantiated
	 * or extended from outside, so it serves purely as a holder of static fields.
	 */
	private MensaNavigationNodes() {  }

	/**
	 * MENSA ROOT SCREEN
	 */
	public static final NavigationId MENSA_APP = NavigationId.getInstance("MENSA_APP");

	public static final NavigationId MID_TABLES = NavigationId.getInstance("MID_TABLES");

	public static final NavigationId MensaBackgroundJobs = NavigationId.getInstance("MensaBackgroundJobs");

	public static final NavigationId MoveRecordTable = NavigationId.getInstance("MoveRecordTable");

	public static final NavigationId VesselStatisticsTable = NavigationId.getInstance("VesselStatisticsTable");

	public static final NavigationId VesselCraneStatisticsTable = NavigationId.getInstance("VesselCraneStatisticsTable");

	/**
	 * Changing a key string changes the identifier obtained, even if the field name stays the
	 * same.
	 */
	public static final NavigationId CraneActivityTable      = NavigationId.getInstance("CraneActivityTable");
	public static final NavigationId DatabaseSetUp           = NavigationId.getInstance("DatabaseSetUp");
	public static final NavigationId MensaYardAreaCodes      = NavigationId.getInstance("MensaYardAreaCodes");
	public static final NavigationId MensaYardBlockTable     = NavigationId.getInstance("MensaYardBlockTable");
	public static final NavigationId CraneDelayTypes         = NavigationId.getInstance("CraneDelayTypes");

}
