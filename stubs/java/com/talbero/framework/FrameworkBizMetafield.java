package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Stand-in for the host's FrameworkBizMetafield metafield ids, with the constants the module uses. A field id is the
 * camel case of the constant's name, the property name of the stand-in host entity that holds it.
 */
public class FrameworkBizMetafield {

	private FrameworkBizMetafield() {
	}

	public static final MetafieldId DASHBOARD_GADGET_MAP = MetafieldIdFactory.valueOf("dashboardGadgetMap");
	public static final MetafieldId GADGET_PROPERTY_VALUE_MAP = MetafieldIdFactory.valueOf("gadgetPropertyValueMap");
	public static final MetafieldId GADGET_REFRESH_PERIOD_IN_SECONDS = MetafieldIdFactory.valueOf("gadgetRefreshPeriodInSeconds");
}
