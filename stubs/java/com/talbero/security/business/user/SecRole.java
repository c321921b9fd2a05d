package com.talbero.security.business.user;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host's security role entity (table sec_roles), with its description, creator and users.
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

	private String roleDescription;
	private String roleCreator;
	private Set roleBuserList = new HashSet();

	/** Names the role (the name column, which roleSecName reads too). */
	public void setRoleSecName(String inName) {
		roleSecName = inName;
		roleName = inName;
	}

	public String getRoleDescription() {
		return roleDescription;
	}

	public void setRoleDescription(String inDescription) {
		roleDescription = inDescription;
	}

	public String getRoleCreator() {
		return roleCreator;
	}

	public void setRoleCreator(String inCreator) {
		roleCreator = inCreator;
	}

	public Set getRoleBuserList() {
		return roleBuserList;
	}

	public void setRoleBuserList(Set inUsers) {
		roleBuserList = inUsers;
	}
}
