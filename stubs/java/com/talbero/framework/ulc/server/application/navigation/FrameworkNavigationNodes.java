package com.talbero.framework.ulc.server.application.navigation;

/**
 * Stand-in for the host's navigation node ids of its own screens (dashboards, job groups).
 */
public abstract class FrameworkNavigationNodes {

	public static final NavigationId NODE_DASHBOARD = NavigationId.getInstance("NODE_DASHBOARD");
	public static final NavigationId NODE_CARINA_JOB_GROUPS = NavigationId.getInstance("NODE_CARINA_JOB_GROUPS");
}
