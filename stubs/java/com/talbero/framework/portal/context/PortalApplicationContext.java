package com.talbero.framework.portal.context;

import com.talbero.framework.business.Roastery;

/**
 * Stand-in for the host's portal application context: its bean look-up is the same Spring context
 * that backs Roastery.
 */
public class PortalApplicationContext {

	private PortalApplicationContext() {
	}

	public static Object getBean(String inBeanId) {
		return Roastery.getBean(inBeanId);
	}
}
