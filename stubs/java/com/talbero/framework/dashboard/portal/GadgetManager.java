package com.talbero.framework.dashboard.portal;

import com.talbero.framework.DashboardField;
import com.talbero.framework.FrameworkBizMetafield;
import com.talbero.framework.dashboard.DashboardDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

/**
 * Stand-in for the host's gadget manager (bean gadgetManager): gadgets of a dashboard in the host table frm_gadget,
 * through the dashboard delegate. A gadget's default values are its id only (the host's gadget catalogue is absent).
 */
public class GadgetManager implements IGadgetManager {

	private DashboardDelegate _dashboards;

	public void setDashboardDelegate(DashboardDelegate inDashboards) {
		_dashboards = inDashboards;
	}

	public ValueObject retrieveGadgetDefaultValues(String inGadgetId, UserContext inUserContext) {
		ValueObject values = new ValueObject("Gadget");
		values.setFieldValue(DashboardField.GADGET_ID, inGadgetId);
		return values;
	}

	public Serializable createGadget(Serializable inDashboardGkey, ValueObject inGadget, UserContext inUserContext) {
		return _dashboards.insert("insert into frm_gadget (dashboard_gkey, gadget_id, name, properties, layout) values (?, ?, ?, ?, ?)",
				inDashboardGkey, inGadget.getFieldValue(DashboardField.GADGET_ID), inGadget.getFieldValue(DashboardField.GADGET_NAME),
				String.valueOf(inGadget.getFieldValue(FrameworkBizMetafield.GADGET_PROPERTY_VALUE_MAP)),
				String.valueOf(inGadget.getFieldValue(DashboardField.GADGET_WND_PROPERTIES)));
	}
}
