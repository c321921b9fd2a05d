package com.talbero.framework.configuration.dashboard;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's dashboard entity (host table frm_dashboard, the rows the dashboard delegate writes):
 * name, description, creator's user id, role and user.
 */
public class Dashboard extends HibernatingEntity {

	private Long dashboardGkey;
	private String dashboardName;
	private String dashboardDescription;
	private String dashboardCreator;
	private Long dashboardRoleGkey;
	private Long dashboardUserGkey;

	public Serializable getPrimaryKey() {
		return dashboardGkey;
	}

	public Long getDashboardGkey() {
		return dashboardGkey;
	}

	public void setDashboardGkey(Long inValue) {
		dashboardGkey = inValue;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String inValue) {
		dashboardName = inValue;
	}

	public String getDashboardDescription() {
		return dashboardDescription;
	}

	public void setDashboardDescription(String inValue) {
		dashboardDescription = inValue;
	}

	public String getDashboardCreator() {
		return dashboardCreator;
	}

	public void setDashboardCreator(String inValue) {
		dashboardCreator = inValue;
	}

	public Long getDashboardRoleGkey() {
		return dashboardRoleGkey;
	}

	public void setDashboardRoleGkey(Long inValue) {
		dashboardRoleGkey = inValue;
	}

	public Long getDashboardUserGkey() {
		return dashboardUserGkey;
	}

	public void setDashboardUserGkey(Long inValue) {
		dashboardUserGkey = inValue;
	}
}
