package com.talbero.framework;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.dashboard.IDashboardDelegate;

/**
 * Stand-in for the host's bean shortcuts: the dashboard delegate is bean dashboardDelegate.
 */
public class FrameworkBeanUtils {

	public static IDashboardDelegate getDashboardDelegate() {
		return (IDashboardDelegate) Roastery.getBean("dashboardDelegate");
	}
}
