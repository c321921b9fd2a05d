package com.talbero.framework.dashboard.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

/**
 * Stand-in for the host's gadget manager (bean gadgetManager).
 */
public interface IGadgetManager {

	ValueObject retrieveGadgetDefaultValues(String inGadgetId, UserContext inUserContext);

	Serializable createGadget(Serializable inDashboardGkey, ValueObject inGadget, UserContext inUserContext);
}
