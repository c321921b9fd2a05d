package com.talbero.argo.ulc.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * Stand-in for the host's navigation node ids of its screens (the background jobs monitor).
 */
public abstract class ArgoNavigationNodes {

	public static final NavigationId QuartzJobsMonitor = NavigationId.getInstance("QuartzJobsMonitor");
}
