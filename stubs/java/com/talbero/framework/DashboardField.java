package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's DashboardField metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class DashboardField {

	private DashboardField() {
	}

	public static final MetafieldId DASHBOARD_CREATOR = MetafieldIdFactory.valueOf("dashboardCreator");
	public static final MetafieldId DASHBOARD_DESCRIPTION = MetafieldIdFactory.valueOf("dashboardDescription");
	public static final MetafieldId DASHBOARD_GKEY = MetafieldIdFactory.valueOf("dashboardGkey");
	public static final MetafieldId DASHBOARD_NAME = MetafieldIdFactory.valueOf("dashboardName");
	public static final MetafieldId DASHBOARD_ROLE_GKEY = MetafieldIdFactory.valueOf("dashboardRoleGkey");
	public static final MetafieldId DASHBOARD_USER_GKEY = MetafieldIdFactory.valueOf("dashboardUserGkey");
	public static final MetafieldId GADGET_DASHBOARD = MetafieldIdFactory.valueOf("gadgetDashboard");
	public static final MetafieldId GADGET_ID = MetafieldIdFactory.valueOf("gadgetId");
	public static final MetafieldId GADGET_NAME = MetafieldIdFactory.valueOf("gadgetName");
	public static final MetafieldId GADGET_SOURCE = MetafieldIdFactory.valueOf("gadgetSource");
	public static final MetafieldId GADGET_STRING_PROPERTY = MetafieldIdFactory.valueOf("gadgetStringProperty");
	public static final MetafieldId GADGET_WND_PROPERTIES = MetafieldIdFactory.valueOf("gadgetWndProperties");
}
