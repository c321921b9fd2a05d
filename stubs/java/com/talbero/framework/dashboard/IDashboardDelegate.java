package com.talbero.framework.dashboard;

import com.talbero.framework.configuration.dashboard.GadgetWndView;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the host's dashboard delegate: create, read, lay out and delete dashboards.
 */
public interface IDashboardDelegate {

	BizResponse createDashboard(ValueObject inDashboard, UserContext inUserContext);

	BizResponse retrieveDashboard(Serializable inGkey, UserContext inUserContext);

	BizResponse retrieveAllDashboards(UserContext inUserContext);

	BizResponse deleteDashboard(UserContext inUserContext, Long inGkey);

	void updateDashboardLayout(UserContext inUserContext, MessageCollector inCollector, Long inGkey, Map<Serializable, GadgetWndView> inLayout);
}
