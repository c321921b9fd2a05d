package com.talbero.argo.business.security;

import com.talbero.argo.business.model.Operator;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.business.user.SecRole;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host's security role (host table argo_sec_roles beside sec_roles): a role of an operator
 * with the ids of its privileges (host table sec_role_privs).
 */
public class ArgoSecRole extends SecRole {

	private Operator argroleOperator;
	private Set argrolePrivileges = new HashSet();

	/** The role named inRoleId, or null. */
	public static ArgoSecRole findArgoSecRole(String inRoleId) {
		List roles = HibernateApi.getInstance().getCurrentSession().createQuery("from ArgoSecRole where roleName = ?")
				.setParameter(0, inRoleId).list();
		return roles.isEmpty() ? null : (ArgoSecRole) roles.get(0);
	}

	/** The role named inRoleId; created (and saved) when there is none. */
	public static ArgoSecRole findOrCreateSecRole(String inRoleId) {
		ArgoSecRole role = findArgoSecRole(inRoleId);
		if (role == null) {
			role = new ArgoSecRole();
			role.setRoleSecName(inRoleId);
			HibernateApi.getInstance().save(role);
		}
		return role;
	}

	public void addPrivilege(IPrivilege inPrivilege) {
		argrolePrivileges.add(inPrivilege.getId());
	}

	public Operator getArgroleOperator() {
		return argroleOperator;
	}

	public void setArgroleOperator(Operator inValue) {
		argroleOperator = inValue;
	}

	public Set getArgrolePrivileges() {
		return argrolePrivileges;
	}

	public void setArgrolePrivileges(Set inValue) {
		argrolePrivileges = inValue;
	}
}
