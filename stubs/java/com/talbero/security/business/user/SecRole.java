package com.talbero.security.business.user;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Stand-in for the host's security role entity (table sec_roles).
 */
public class SecRole extends HibernatingEntity {

	private Long roleGkey;
	private String roleName;

	public Serializable getPrimaryKey() {
		return roleGkey;
	}

	public Long getRoleGkey() {
		return roleGkey;
	}

	public void setRoleGkey(Long inRoleGkey) {
		roleGkey = inRoleGkey;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String inRoleName) {
		roleName = inRoleName;
	}

	// The role's name under the field id the dashboard job queries (mapped by field, on the name column).
	private String roleSecName;
}
