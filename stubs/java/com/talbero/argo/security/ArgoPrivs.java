package com.talbero.argo.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

/**
 * Stand-in for the host's privileges, with those the module's dashboard suite grants a role.
 */
public class ArgoPrivs {

	private ArgoPrivs() {
	}

	public static final IPrivilege ORGANIZATIONS_VIEW = PrivilegeFactory.valueOf("ORGANIZATIONS_VIEW");
	public static final IPrivilege ALLOW_VESSEL_TRAIN_MULTIFACILITY_EDIT = PrivilegeFactory.valueOf("ALLOW_VESSEL_TRAIN_MULTIFACILITY_EDIT");
}
